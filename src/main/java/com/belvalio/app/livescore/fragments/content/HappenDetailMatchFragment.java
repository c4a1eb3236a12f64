package com.belvalio.app.livescore.fragments.content;

import android.os.AsyncTask;
import android.os.Bundle;

import com.belvalio.app.livescore.R;
import com.belvalio.app.livescore.abstracts.ContentDetailMatchFragment;
import com.belvalio.app.livescore.adapters.HappenDetailMatchRecyclerViewAdapter;
import com.belvalio.app.livescore.interfaces.OnParseHappenDetailMatchCompleteListener;
import com.belvalio.app.livescore.interfaces.TypeObject;
import com.belvalio.app.livescore.models.CauThu;
import com.belvalio.app.livescore.models.DetailMatchSoccer;
import com.belvalio.app.livescore.utils.OtherUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

// Tab diễn biến của trang chi tiết trận đấu
public class HappenDetailMatchFragment extends ContentDetailMatchFragment implements OnParseHappenDetailMatchCompleteListener {

    private HappenDetailMatchRecyclerViewAdapter adapter;
    private List<TypeObject> listHappen;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The adapter holds this same list instance, so later updates clear and refill it in place
        // rather than replacing it; assigning a new list would leave the adapter showing stale
        // rows.
        listHappen = new ArrayList<>();
        adapter = new HappenDetailMatchRecyclerViewAdapter(getContext(), listHappen);
    }

    @Override
    protected int getPosition() {
        return 0;
    }

    @Override
    public void onStart() {
        super.onStart();
        rcvContent.setAdapter(adapter);
        parseHappen();
    }

    /**
     * Runs the parse off the main thread on the shared pool; does nothing until detailMatchSoccer
     * is set, so the tab stays empty until data arrives.
     */
    private void parseHappen() {
        if (listHappen == null) listHappen = new ArrayList<>();
        if (detailMatchSoccer != null) {
            ParseHappenDetailMatch parseHappenDetailMatch = new ParseHappenDetailMatch();
            parseHappenDetailMatch.setOnParseHappenDetailMatchCompleteListener(this);
            parseHappenDetailMatch.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, detailMatchSoccer);
        }
    }

    @Override
    public void upDate(Bundle bundle) {
        super.upDate(bundle);
        parseHappen();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        adapter = null;
        // Clearing and nulling the list makes a parse finishing after destroy skip its update,
        // because the completion callback checks for a null list first.
        listHappen.clear();
        listHappen = null;
    }

    @Override
    public void onParseHappenDetailMatchComplete(List<HappenMatch> listHappen) {
        // A null list means the fragment was destroyed while the task ran, so the result is
        // dropped.
        if (this.listHappen != null) {
            this.listHappen.clear();
            this.listHappen.addAll(listHappen);
            // Header and end rows are added only when there is at least one event, so a match with
            // no events shows an empty list rather than a lone header.
            if (listHappen.size() > 0) {
                // Dòng tiêu đề
                HappenMatch tieude = new HappenMatch();
                // Row types are negative codes read by the adapter: -6 header, -7 full-time row,
                // -2/-3 goals for team A/B, -4/-5 cards for A/B, -8/-9 substitutions for A/B.
                tieude.setType(-6);
                this.listHappen.add(0, tieude);
                // The end row appears only for the finished states "FT", "AET" and "AP"; any other
                // status, including a live minute, leaves it out.
                if (detailMatchSoccer.getThoiGianTranDau().equals("FT") || detailMatchSoccer.getThoiGianTranDau().equals("AET") || detailMatchSoccer.getThoiGianTranDau().equals("AP")) {
                    // Dòng kết thúc trận đấu
                    HappenMatch ketThuc = new HappenMatch();
                    ketThuc.setType(-7);
                    this.listHappen.add(ketThuc);
                }
            }
            adapter.notifyDataSetChanged();
        }
    }


    /**
     * Builds one event list from goals, cards and substitutions, sorted by minute; the fragment is
     * passed in as listener so the result goes back on the main thread.
     */
    private class ParseHappenDetailMatch extends AsyncTask<DetailMatchSoccer, Void, List<HappenMatch>> {

        private OnParseHappenDetailMatchCompleteListener onParseHappenDetailMatchCompleteListener;

        public void setOnParseHappenDetailMatchCompleteListener(OnParseHappenDetailMatchCompleteListener onParseHappenDetailMatchCompleteListener) {
            this.onParseHappenDetailMatchCompleteListener = onParseHappenDetailMatchCompleteListener;
        }

        @Override
        protected List<HappenMatch> doInBackground(DetailMatchSoccer... detailMatchSoccers) {
            List<HappenMatch> listHappen = new ArrayList<>();
            DetailMatchSoccer detailMatchSoccer = detailMatchSoccers[0];
            String thongTinBanThangDoiA = detailMatchSoccer.getThongTinBanThangDoiA();
            String thongTinBanThangDoiB = detailMatchSoccer.getThongTinBanThangDoiB();
            String thongTinTheDoiA = detailMatchSoccer.getThongTinTheDoiA();
            String thongTinTheDoiB = detailMatchSoccer.getThongTinTheDoiB();
            listHappen.addAll(parseThongTinTranDau(HappenType.BAN_THANG, thongTinBanThangDoiA, thongTinBanThangDoiB));
            listHappen.addAll(parseThongTinTranDau(HappenType.THE, thongTinTheDoiA, thongTinTheDoiB));
            List<ThayNguoi> listThayNguois = parseThongTinThayNguoi(detailMatchSoccer.getDoiHinhDoiA(), detailMatchSoccer.getDoiHinhDoiB());
            if (listThayNguois != null) listHappen.addAll(listThayNguois);
            // The sort is stable, so events in the same minute keep their insertion order: goals,
            // then cards, then substitutions, alternating A then B.
            Collections.sort(listHappen);
            return listHappen;
        }

        @Override
        protected void onPostExecute(List<HappenMatch> happenMatches) {
            super.onPostExecute(happenMatches);
            if (this.onParseHappenDetailMatchCompleteListener != null) {
                this.onParseHappenDetailMatchCompleteListener.onParseHappenDetailMatchComplete(happenMatches);
            }
        }

        /**
         * Phân tích thông tin thay người của hai đội
         *
         * @param doiA Thông tin thay người cầu thủ đội A
         * @param doiB Thông tin thay người cầu thủ đội B
         * @return List thông tin thay người cầu thủ của 2 đội
         */
        private List<ThayNguoi> parseThongTinThayNguoi(String doiA, String doiB) {
            // Returns null when team A's lineup has no "|" or the part count is neither 3 nor 4;
            // the caller checks for null before adding.
            List<ThayNguoi> listThayNguois = null;
            if (doiA.contains("|")) {
                String[] doiHinhDoiA = doiA.split("\\|");
                String[] doiHinhDoiB = doiB.split("\\|");
                checkDoiHinh(doiHinhDoiA, doiHinhDoiB);
                int maxNguoi = doiHinhDoiA.length >= doiHinhDoiB.length ? doiHinhDoiA.length : doiHinhDoiB.length;
                // With 3 parts substitutions sit in part 2; with 4 parts they can also sit in part
                // 3, which is used only if it contains "&".
                switch (maxNguoi) {
                    case 3:
                        listThayNguois = checkParseDoiHinhThayNguoi(doiHinhDoiA, doiHinhDoiB);
                        break;
                    case 4:
                        listThayNguois = checkParseDoiHinhThayNguoi(doiHinhDoiA, doiHinhDoiB);
                        String thayNguoiDoiA = doiHinhDoiA.length > 3 ? doiHinhDoiA[3] : "";
                        String thayNguoiDoiB = doiHinhDoiB.length > 3 ? doiHinhDoiB[3] : "";
                        if (thayNguoiDoiA.indexOf("&") < 0) thayNguoiDoiA = "";
                        if (thayNguoiDoiB.indexOf("&") < 0) thayNguoiDoiB = "";
                        listThayNguois.addAll(parseDoiHinhThayNguoi(thayNguoiDoiA, thayNguoiDoiB));
                        break;
                }
            }
            return listThayNguois;
        }

        /**
         * Kiểm tra thông tin thay người có không
         *
         * @param doiA Thông tin cầu thủ đội A
         * @param doiB Thông tin cầu thủ đội B
         * @return List thông tin thay người cầu thủ của 2 đội
         */
        private List<ThayNguoi> checkParseDoiHinhThayNguoi(String[] doiA, String[] doiB) {
            List<ThayNguoi> listThayNguois = new ArrayList<>();
            // Team A must have at least 3 parts; a team B with fewer parts is read as having no
            // substitutions.
            if (doiA.length > 2) {
                String thayNguoiDoiB = doiB.length > 2 ? doiB[2] : "";
                if (doiA[2].contains("&") || thayNguoiDoiB.contains("&")) {
                    listThayNguois.addAll(parseDoiHinhThayNguoi(doiA[2], thayNguoiDoiB));
                }
            }
            return listThayNguois;
        }

        /**
         * Chép đội hình hai đội vào hai mảng cùng độ dài (mảng chép không được dùng tiếp)
         *
         * @param doiA Thông tin cầu thủ đội A
         * @param doiB Thông tin cầu thủ đội B
         */
        private void checkDoiHinh(String[] doiA, String[] doiB) {
            // The padded arrays are local and discarded, so the arrays the caller uses keep their
            // original lengths.
            int maxDoiHinh = doiA.length >= doiB.length ? doiA.length : doiB.length;
            String[] arrderA = new String[maxDoiHinh];
            String[] arrderB = new String[maxDoiHinh];
            for (int i = 0; i < maxDoiHinh; i++) {
                arrderA[i] = "";
                arrderB[i] = "";
                if (i < doiA.length) {
                    arrderA[i] = doiA[i];
                }
                if (i < doiB.length) {
                    arrderB[i] = doiB[i];
                }
            }
        }

        /**
         * Phân tích thông tin của trận đấu
         *
         * @param typeHappen Loại phân tích (Bàn thắng, Thẻ,...)
         * @param doiA       Thông tin cầu thủ đội A
         * @param doiB       Thông tin cầu thủ đội B
         * @return List thông tin của trận đấu
         */
        private List<HappenMatch> parseThongTinTranDau(HappenType typeHappen, String doiA, String doiB) {
            List<HappenMatch> listHappen = new ArrayList<>();
            String[] arrderDoiA = null, arrderDoiB = null;
            if (doiA != null && !doiA.equals("null") && !doiA.isEmpty()) {
                arrderDoiA = doiA.split(",");
            }
            if (doiB != null && !doiB.equals("null") && !doiB.isEmpty()) {
                arrderDoiB = doiB.split(",");
            }
            // -1 marks a team with no data; if both are -1 the loop never runs and an empty list
            // is returned.
            int lengthA = -1, lengthB = -1;
            if (arrderDoiA != null) lengthA = arrderDoiA.length;
            if (arrderDoiB != null) lengthB = arrderDoiB.length;
            int maxLength = lengthA >= lengthB ? lengthA : lengthB;
            // Interleaves the two teams by index: A[0], B[0], A[1], B[1], and so on; the later
            // sort sets the final order.
            for (int i = 0; i < maxLength; i++) {
                if (i < lengthA) {
                    HappenMatch happenMatch = null;
                    switch (typeHappen) {
                        case BAN_THANG:
                            happenMatch = parseThongTinBanThang(arrderDoiA[i]);
                            happenMatch.setType(-2);
                            break;
                        case THE:
                            happenMatch = parseThongTinThe(arrderDoiA[i]);
                            happenMatch.setType(-4);
                            break;
                    }
                    listHappen.add(happenMatch);
                }
                if (i < lengthB) {
                    HappenMatch happenMatch = null;
                    switch (typeHappen) {
                        case BAN_THANG:
                            happenMatch = parseThongTinBanThang(arrderDoiB[i]);
                            happenMatch.setType(-3);
                            break;
                        case THE:
                            happenMatch = parseThongTinThe(arrderDoiB[i]);
                            happenMatch.setType(-5);
                            break;
                    }
                    listHappen.add(happenMatch);
                }
            }
            return listHappen;
        }

        /**
         * Phân tích thông tin bàn thắng của trận đấu
         *
         * @param string Thông tin bàn thắng
         * @return Thông tin bàn thắng
         */
        private HappenMatch parseThongTinBanThang(String string) {
            String[] chuoi = checkEvent(string);
            HappenMatch happenMatch = new HappenMatch();
            happenMatch.setTimeEvent(Integer.parseInt(checkSoPhutThayNguoi(chuoi[0].trim())));
            happenMatch.setName(chuoi[1]);
            happenMatch.setIconActionCauThu(R.drawable.ic_ball_gradient);
            return happenMatch;
        }

        /**
         * Đảm bảo thông tin của bàn thắng đầy đủ
         *
         * @param string Thông tin của sự kiện trong trận đấu (bàn thắng, thẻ,...)
         * @return Mảng thông tin của sự kiện trong trận đấu
         */
        private String[] checkEvent(String string) {
            // Expects "minute name", e.g. "45 Nguyen" gives time 45 and name "Nguyen"; a stoppage
            // minute such as "90+2" counts as 92, as for substitutions. A name with spaces gives
            // more than two parts, and only part 1 is kept.
            String[] chuoi = string.split(" ");
            switch (chuoi.length) {
                case 0:
                    chuoi = new String[]{"-1", ""};
                    break;
                // A lone token is treated as a minute with no name; if it is not a number it
                // becomes the name with minute -1, so it sorts before every timed event.
                case 1:
                    try {
                        int timeEvent = Integer.parseInt(checkSoPhutThayNguoi(chuoi[0].trim()));
                        chuoi = new String[]{String.valueOf(timeEvent), ""};
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        chuoi = new String[]{String.valueOf(-1), string.trim()};
                    }
                    break;
            }
            return chuoi;
        }

        /**
         * Thông tin phạm lỗi của cầu thủ trong trận đấu
         *
         * @param string Thông tin phạm lỗi
         * @return Thông tin phạm lỗi
         */
        private HappenMatch parseThongTinThe(String string) {
            String[] chuoi = checkEvent(string);
            HappenMatch happenMatch = new HappenMatch();
            happenMatch.setTimeEvent(Integer.parseInt(checkSoPhutThayNguoi(chuoi[0].trim())));
            // The red-card branch runs second and wins when both tags are present; any entry
            // without "TD" is shown as a yellow card.
            if (string.contains("TV")) {
                chuoi[1] = chuoi[1].replace("(TV)", "");
                happenMatch.setName(chuoi[1]);
                happenMatch.setIconActionCauThu(R.drawable.ic_card_yellou);
            }
            if (string.contains("TD")) {
                chuoi[1] = chuoi[1].replace("(TD)", "");
                happenMatch.setName(chuoi[1]);
                happenMatch.setIconActionCauThu(R.drawable.ic_card_red);
            } else {
                chuoi[1] = chuoi[1].replace("(TV)", "");
                happenMatch.setName(chuoi[1]);
                happenMatch.setIconActionCauThu(R.drawable.ic_card_yellou);
            }
            return happenMatch;
        }
    }

    /**
     * Each entry has the form "minute&in&out" with players written as "number_name", e.g.
     * "60&9_An&11_Binh" gives minute 60, 9 An in, 11 Binh out.
     */
    private List<ThayNguoi> parseDoiHinhThayNguoi(String thayNguoiDoiA, String thayNguoiDoiB) {
        List<ThayNguoi> listDoiHinhThayNguoi = new ArrayList<>();
        String[] arrayDoiA = new String[0];
        String[] arrayDoiB = new String[0];
        if (!thayNguoiDoiA.isEmpty()) {
            arrayDoiA = thayNguoiDoiA.split(",");
        }
        if (!thayNguoiDoiB.isEmpty()) {
            arrayDoiB = thayNguoiDoiB.split(",");
        }

        int length1 = arrayDoiA.length;
        int length2 = arrayDoiB.length;
        int length = length1 < length2 ? length2 : length1;
        OtherUtils otherUtils = OtherUtils.getInstance();
        for (int i = 0; i < length; i++) {
            String tenCauThuRa = "";
            if (i < length1) {
                ThayNguoi thayNguoi = new ThayNguoi();
                thayNguoi.setType(-8);
                String[] strings = arrayDoiA[i].split("&");
                String thoiGianThayNguoi = checkSoPhutThayNguoi(strings[0]);
                int phut = Integer.parseInt(thoiGianThayNguoi);
                thayNguoi.setTimeEvent(phut);
                String[] stringCauThuVao = strings[1].split("_");
                thayNguoi.setTenCauThuVao(stringCauThuVao[1]);
                int soCauThuVao = Integer.parseInt(stringCauThuVao[0]);
                thayNguoi.setSoCauThuVao(soCauThuVao);

                String[] stringCauThuRa = strings[2].split("_");
                // Team A reads the outgoing name per entry; team B reuses tenCauThuRa across loop
                // passes, but it is reset to "" at the start of every iteration.
                thayNguoi.setTenCauThuRa(stringCauThuRa.length > 1 ? stringCauThuRa[1] : "");
                int soCauThuRa = otherUtils.convertStringToInteger(stringCauThuRa[0]);
                thayNguoi.setSoCauThuRa(soCauThuRa);

                // When the outgoing part is not a number, the raw text is used as the player name.
                if (soCauThuRa == -1) {
                    thayNguoi.setTenCauThuRa(stringCauThuRa[0]);
                }
                listDoiHinhThayNguoi.add(thayNguoi);
            }
            if (i < length2) {
                ThayNguoi thayNguoi = new ThayNguoi();
                thayNguoi.setType(-9);
                String[] strings = arrayDoiB[i].split("&");
                String thoiGianThayNguoi = checkSoPhutThayNguoi(strings[0]);
                int phut = Integer.parseInt(thoiGianThayNguoi);
                thayNguoi.setTimeEvent(phut);
                String[] stringCauThuVao = strings[1].split("_");
                thayNguoi.setTenCauThuVao(stringCauThuVao[1]);
                int soCauThuVao = Integer.parseInt(stringCauThuVao[0]);
                thayNguoi.setSoCauThuVao(soCauThuVao);

                String[] stringCauThuRa = strings[2].split("_");
                if (stringCauThuRa.length > 1) tenCauThuRa = stringCauThuRa[1];
                thayNguoi.setTenCauThuRa(tenCauThuRa);
                int soCauThuRa = otherUtils.convertStringToInteger(stringCauThuRa[0]);
                thayNguoi.setSoCauThuRa(soCauThuRa);

                if (soCauThuRa == -1) {
                    thayNguoi.setTenCauThuRa(stringCauThuRa[0]);
                }
                listDoiHinhThayNguoi.add(thayNguoi);
            }
        }
        return listDoiHinhThayNguoi;
    }

    /**
     * Đảm bảo thông tin thay người là số phút được đá
     *
     * @param timeThayNguoi Thông tin thay người (00+00)
     * @return Số phút được đá
     */
    private String checkSoPhutThayNguoi(String timeThayNguoi) {
        String time = timeThayNguoi;
        if (timeThayNguoi.contains("+")) {
            String[] strings = timeThayNguoi.split("\\+");
            int parInt1 = Integer.parseInt(strings[0]);
            int parInt2 = Integer.parseInt(strings[1]);
            time = parInt1 + parInt2 + "";
        }
        return time;
    }

    /**
     * Keeps its own type field instead of the inherited one; getType and setType are overridden to
     * use it.
     */
    public class ThayNguoi extends HappenMatch {
        private CauThu cauThuVao;
        private CauThu cauThuRa;
        private int Type;

        public ThayNguoi() {
            super();
            this.cauThuRa = new CauThu();
            this.cauThuVao = new CauThu();
        }

        public void setTenCauThuVao(String tenCauThu) {
            this.cauThuVao.setName(tenCauThu);
        }

        public void setSoCauThuVao(int soCauThu) {
            this.cauThuVao.setNumber(soCauThu);
        }

        public void setTenCauThuRa(String tenCauThu) {
            this.cauThuRa.setName(tenCauThu);
        }

        public void setSoCauThuRa(int soCauThu) {
            this.cauThuRa.setNumber(soCauThu);
        }

        /**
         * Thông tin cầu thủ vào sân
         *
         * @return Thông tin cầu thủ vào sân
         */
        public CauThu getCauThuVao() {
            return cauThuVao;
        }

        /**
         * thông tin cầu thủu ra sân
         *
         * @return Thông tin cầu thủ ra sân
         */
        public CauThu getCauThuRa() {
            return cauThuRa;
        }

        @Override
        public void setType(int type) {
            this.Type = type;
        }

        @Override
        public int getType() {
            return Type;
        }
    }

    public class HappenMatch extends CauThu implements Comparable<HappenMatch> {

        private int TimeEvent;
        private int IconActionCauThu;

        /**
         * Thời gian xảy ra sự kiện
         *
         * @return Thời gian xảy ra sự kiện
         */
        public int getTimeEvent() {
            return TimeEvent;
        }

        public void setTimeEvent(int timeEvent) {
            this.TimeEvent = timeEvent;
        }

        /**
         * Icon sự kiện xảy ra của cầu thủ (bàn thắng, thẻ,...)
         *
         * @return Id icon sự kiện xảy ra
         */
        public int getIconActionCauThu() {
            return IconActionCauThu;
        }

        public void setIconActionCauThu(int iconActionCauThu) {
            this.IconActionCauThu = iconActionCauThu;
        }

        @Override
        public int compareTo(HappenMatch o) {
            // Subtracts minutes to order events ascending; minutes are small, so the difference
            // cannot overflow.
            return this.TimeEvent - o.getTimeEvent();
        }
    }

    private enum HappenType {
        BAN_THANG, THE
    }
}
