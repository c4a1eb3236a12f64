/*
 * Turns a match's raw line-up text into display rows and shows them in two lists: a two-column
 * grid of starting players and a linear list of substitutes, coaches and substitutions. onCreate
 * builds both adapters over two lists that the fragment owns. onStart attaches the adapters and
 * starts a background ParseLineUpTask on detailMatchSoccer, and upDate starts one again. The task
 * splits the team A and team B strings into TypeObject rows tagged by type code: 0 and 1 for
 * players of each side, -1 separator, -2 header, -3 paired player or coach row, -4 paired
 * substitution. onPostExecute hands the rows back through OnParseLineUpCompleteListener, which
 * refills the owned lists in place and notifies both adapters.
 */
package com.belvalio.app.livescore.fragments.content;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belvalio.app.livescore.R;
import com.belvalio.app.livescore.abstracts.ContentDetailMatchFragment;
import com.belvalio.app.livescore.abstracts.Soccer;
import com.belvalio.app.livescore.adapters.LineUpMainDetailMatchRecyclerViewAdapter;
import com.belvalio.app.livescore.adapters.LineUpSubDetailMatchRecyclerViewAdapter;
import com.belvalio.app.livescore.interfaces.OnParseLineUpCompleteListener;
import com.belvalio.app.livescore.interfaces.TypeObject;
import com.belvalio.app.livescore.models.CauThu;
import com.belvalio.app.livescore.models.CauThuTranDau;
import com.belvalio.app.livescore.models.DetailMatchSoccer;
import com.belvalio.app.livescore.utils.OtherUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class LineUpDetailMatchFragment extends ContentDetailMatchFragment implements OnParseLineUpCompleteListener {


    /**
     * Picks, in parseThongTinTheBanThang, whether each comma-separated entry goes through the goal
     * parser or the card parser.
     */
    private static enum HappenType {
        BAN_THANG,
        THE
    }

    /**
     * Grid for the starting line-up; the substitute list uses rcvContent, which is inherited from
     * ContentDetailMatchFragment.
     */
    private RecyclerView rcvLineUp;

    private LineUpSubDetailMatchRecyclerViewAdapter adapterSub;
    private LineUpMainDetailMatchRecyclerViewAdapter adapterMain;

    /**
     * Both lists are handed to the adapters once in onCreate and are never reassigned;
     * onParseLineUpComplete clears and refills these same instances.
     */
    private List<TypeObject> listDoiHinhSub;
    private List<TypeObject> listDoiHinhMain;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        listDoiHinhSub = new ArrayList<>();
        listDoiHinhMain = new ArrayList<>();
        // The adapters are built here, before any view exists, so that onStart can attach them
        // each time it runs.
        adapterSub = new LineUpSubDetailMatchRecyclerViewAdapter(getContext(), listDoiHinhSub);
        adapterMain = new LineUpMainDetailMatchRecyclerViewAdapter(getContext(), listDoiHinhMain);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_detail_match_line_up, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // rcvContent, the base-class field, holds the substitute, coach and substitution rows.
        rcvContent = view.findViewById(R.id.fragment_detail_match_line_up_rcvSub);
        rcvLineUp = view.findViewById(R.id.fragment_detail_match_line_up_rcvLineUp);

        rcvContent.setLayoutManager(new LinearLayoutManager(getContext()));
        // Two spans per row; the main list puts all team A rows first, then a separator row, then
        // team B rows.
        rcvLineUp.setLayoutManager(new GridLayoutManager(getContext(), 2));

        view.setBackgroundResource(R.color.colorBackground3);

    }


    @Override
    public void onStart() {
        super.onStart();
        // Adapters are attached and a parse is started on every start, so returning to the
        // fragment reparses the current match data.
        rcvContent.setAdapter(adapterSub);
        rcvLineUp.setAdapter(adapterMain);

        parseDoiHinh();
    }

    private void parseDoiHinh() {
        // detailMatchSoccer belongs to the base class; while it is null nothing is parsed and the
        // lists keep their previous rows.
        if(detailMatchSoccer != null) {
            ParseLineUpTask parseLineUpTask = new ParseLineUpTask(getContext());
            parseLineUpTask.setOnParseLineUpCompleteListener(this);
            // THREAD_POOL_EXECUTOR lets tasks run in parallel rather than one after another; each
            // call starts a new task, so when tasks overlap the one that finishes last decides
            // what is shown.
            parseLineUpTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, detailMatchSoccer);
        }
    }

    @Override
    public void upDate(Bundle bundle) {
        // Once the base class has handled the bundle, parsing runs again against whatever
        // detailMatchSoccer now holds.
        super.upDate(bundle);
        parseDoiHinh();
    }


    @Override
    public void onParseLineUpComplete(List<TypeObject> listLineUpMain, List<TypeObject> listLineUpSub) {
        if(listLineUpMain != null) {
            listDoiHinhMain.clear();
            listDoiHinhMain.addAll(listLineUpMain);
        }
        if(listLineUpSub != null) {
            listDoiHinhSub.clear();
            listDoiHinhSub.addAll(listLineUpSub);
        }

        adapterMain.notifyDataSetChanged();
        adapterSub.notifyDataSetChanged();
    }

    @Override
    protected int getPosition() {
        // Fixed index this fragment reports to the base class.
        return 1;
    }

    /**
     * Parses on a worker thread and keeps its results in fields rather than in the AsyncTask
     * result type, so that onPostExecute can pass both lists at once. context is used only to look
     * up header titles.
     */
    private class ParseLineUpTask extends AsyncTask<DetailMatchSoccer, Void, Void> {

        /**
         * Keys of the map that every parse path returns; the main list goes under the first key,
         * the side list under the second.
         */
        private static final String LIST_LINE_UP_MAIN = "line_up_main";
        private static final String LIST_LINE_UP_SUB  = "line_up_sub";
        private Context context;
        private OnParseLineUpCompleteListener onParseLineUpCompleteListener;
        private List<TypeObject> listLineUpMain;
        private List<TypeObject> listLineUpSub;
        public ParseLineUpTask(Context context) {
            this.context = context;
        }
        public void setOnParseLineUpCompleteListener(OnParseLineUpCompleteListener onParseLineUpCompleteListener) {
            this.onParseLineUpCompleteListener = onParseLineUpCompleteListener;
        }

        @Override
        protected Void doInBackground(DetailMatchSoccer... soccers) {
            // Any exception during parsing is printed and swallowed, which leaves both result
            // fields null; the listener is still called, so the UI simply keeps its old rows.
            try {
                DetailMatchSoccer detailMatchSoccer = soccers[0];
                HashMap<String, List<TypeObject>> mapLineUp = parseDoihinh(detailMatchSoccer.getDoiHinhDoiA(), detailMatchSoccer.getDoiHinhDoiB());
                if (mapLineUp != null) {
                    // A map without the substitute key, as parseDoiHinhThieu returns, leaves
                    // listLineUpSub null here.
                    listLineUpMain = mapLineUp.get(LIST_LINE_UP_MAIN);
                    listLineUpSub = mapLineUp.get(LIST_LINE_UP_SUB);
                }
            }catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // The listener is the fragment, set before execution; this call runs on the main
            // thread.
            if(onParseLineUpCompleteListener != null) {
                onParseLineUpCompleteListener.onParseLineUpComplete(listLineUpMain, listLineUpSub);
            }
        }


        //Ham phan tich thong tin the va ban thang
        private void parseThongTinTheBanThang(HappenType happenType, String rawA, String rawB) {
            // Splits each side's raw text on commas; null, the literal text "null" or an empty
            // string leaves the array null and its size -1. The loop runs to the larger size and
            // uses each side only while i is below its own size, so entries alternate A then B.
            // For example, A "a,b,c" with B null gives sizes 3 and -1 and three passes using only
            // A.
            String arrRawA[] = null;
            String arrRawB[] = null;
            if (rawA != null && !rawA.equals("null") && !rawA.isEmpty()) {
                arrRawA = rawA.split(",");
            }
            if (rawB != null && !rawB.equals("null") && !rawB.isEmpty()) {
                arrRawB = rawB.split(",");
            }
            int sizeA = -1;
            int sizeB = -1;
            if (arrRawA != null) {
                sizeA = arrRawA.length;
            }
            if (arrRawB != null) {
                sizeB = arrRawB.length;
            }
            int maxSize = sizeA < sizeB ? sizeB : sizeA;

            for (int i = 0; i < maxSize; i++) {
                if(i < sizeA) {
                    switch (happenType) {
                        case BAN_THANG:
                            //cap nhat ban thang
                            checkPutBanThang(getThongTinBanThang(arrRawA[i]));
                            break;
                        case THE:
                            //cap nhat the
                            checkPutThe(getThongTinThe(arrRawA[i]));
                            break;
                    }
                }
                if(i < sizeB){
                    switch (happenType) {
                        case BAN_THANG:
                            //cap nhat ban thang
                            checkPutBanThang(getThongTinBanThang(arrRawB[i]));
                            break;
                        case THE:
                            //cap nhat the
                            checkPutThe(getThongTinThe(arrRawB[i]));
                            break;
                    }
                }
            }
        }

        /**
         * Splits one event on spaces. An all-space string splits to nothing and becomes {"-1",""}.
         * A single numeric token becomes {number,""}, with leading zeros dropped ("07" gives "7").
         * A single non-numeric token becomes {"-1", trimmed text}. Two or more tokens come back as
         * split, so "10 Nam" gives {"10","Nam"}, while " 7" gives {"","7"}.
         */
        private String [] checkEvent(String rawHappen) {
            String arrResult[] = rawHappen.split(" ");
            switch (arrResult.length){
                case 0:arrResult = new String[]{"-1",""};break;
                case 1:{
                    try{
                        arrResult = new String[]{String.valueOf(Integer.parseInt(arrResult[0].trim())),""};
                    }catch (Exception e) {
                        e.printStackTrace();
                        arrResult = new String[]{String.valueOf(-1),rawHappen.trim()};
                    }
                }break;
            }
            return arrResult;
        }

        /**
         * Returns {name, type, number}: the type is "TD" when the raw text contains "TD" and "TV"
         * otherwise, and the "(TV)" or "(TD)" marker is removed from the name. For example, "5
         * Minh(TD)" gives {"Minh","TD","5"} and "5 Minh(TV)" gives {"Minh","TV","5"}.
         */
        private String[] getThongTinThe(String rawType) {
            String[] arrResult = checkEvent(rawType);
            String Type = "TV";
            String SoCauThu = arrResult[0].trim();
            String TenCauThu = arrResult[1];
            if (rawType.contains("TV")) {
                TenCauThu = arrResult[1].replace("(TV)","");
                Type = "TV";
            }
            if (rawType.contains("TD")) {
                TenCauThu = TenCauThu.replace("(TD)","");
                Type = "TD";
            } else {
                TenCauThu = arrResult[1].replace("(TV)","");
            }
            return new String[] {TenCauThu, Type, SoCauThu};
        }

        /**
         * Returns {name, number}, in the reverse of checkEvent's order.
         */
        private String[] getThongTinBanThang(String rawType) {
            String[] arrResult = checkEvent(rawType);
            String TenCauThu = arrResult[1];
            String SoCauThu = arrResult[0].trim();
            return new String[] {TenCauThu, SoCauThu};
        }

        //Ham kiem tra doi hinh
        private HashMap<String, List<TypeObject>> parseDoihinh(String rawA, String rawB) {
            // A "|" in team A's text selects the full format, where each side is split into
            // sections, and team B is split the same way whether or not it has one. checkDoiHinh
            // then pads both sides to equal length. Without "|" the short comma list format is
            // used. Trailing empty sections are dropped by split, so "a|" yields a single section.
            HashMap<String, List<TypeObject>> result = null;
            if (rawA.contains("|")) {
                String arrRawA[] = rawA.split("\\|");
                String arrRawB[] = rawB.split("\\|");

                String arrRaw[][] = checkDoiHinh(arrRawA, arrRawB);
                result = parseDoiHinhDayDu(arrRaw[0],
                        arrRaw[1]);

            } else {
                result = parseDoiHinhThieu(rawA, rawB);
            }

            return result;
        }

        private HashMap<String, List<TypeObject>> parseDoiHinhDayDu(String[] arrRawA,
                                                                    String[] arrRawB) {
            HashMap<String, List<TypeObject>> listRaw = null;
            // Both arrays were padded to equal length, so this is simply the section count. Three
            // or four sections take the full path, and two give starting players plus substitutes.
            // One section, or more than four, leaves the result null, so the task reports nulls
            // and nothing on screen changes.
            int maxSize = arrRawA.length < arrRawB.length ? arrRawB.length : arrRawA.length;
            switch (maxSize) {
                case 4:
                    listRaw = parseDoiHinhChinhThuc(arrRawA, arrRawB);
                    break;
                case 3:
                    listRaw = parseDoiHinhChinhThuc(arrRawA, arrRawB);
                    break;
                case 2:
                    listRaw = new HashMap<>();

                    List<TypeObject> listDaChinh = parseDoiHinhDaChinh(arrRawA[0], arrRawB[0]);
                    List<TypeObject> listDoiHinhDuBi = parseDoiHinhDuBi(arrRawA[1],
                            arrRawB[1]);

                    listRaw.put(LIST_LINE_UP_MAIN, listDaChinh);
                    listRaw.put(LIST_LINE_UP_SUB, listDoiHinhDuBi);
                    break;
            }
            return listRaw;
        }

        private HashMap<String, List<TypeObject>> parseDoiHinhThieu(String rawA, String rawB) {
            // Handles plain comma-separated names. Players are numbered by position 1..11, not by
            // shirt number. The map gets only the main key, and it stays empty when either side is
            // empty, so no list is replaced. For example, A "x,y" with B "p" gives main rows [x
            // #1, y #2, separator, p #1].
            HashMap<String, List<TypeObject>> listRaw = new HashMap<>();
            List<TypeObject> cauThuB = new ArrayList<>();
            List<TypeObject> cauThuA = new ArrayList<>();
            String[] arrRawA = new String[0];
            String[] arrRawB = new String[0];

            if (!rawA.isEmpty() && !rawB.isEmpty()) {
                arrRawA = rawA.split(",");
                arrRawB = rawB.split(",");

                int sizeA = arrRawA.length;
                int sizeB = arrRawB.length;

                // At most eleven names per side are read; any further names are ignored.
                for (int i = 0; i < 11; i++) {
                    if (i < sizeA) {
                        CauThu cauThu = new CauThu();
                        cauThu.setType(0);
                        cauThu.setNumber(i+1);
                        cauThu.setName(arrRawA[i]);
                        cauThuA.add(cauThu);
                    }
                    if (i < sizeB) {
                        CauThu cauThu = new CauThu();
                        cauThu.setType(1);
                        cauThu.setName(arrRawB[i]);
                        cauThu.setNumber(i+1);
                        cauThuB.add(cauThu);
                    }

                }

                CauThu cauThu = new CauThu();
                cauThu.setType(-1);
                cauThuA.add(cauThu);

                // Puts team A's rows and the separator in front of team B's rows, giving the
                // A-then-B order the grid relies on.
                cauThuB.addAll(0, cauThuA);
                listRaw.put(LIST_LINE_UP_MAIN, cauThuB);
            }
            return listRaw;
        }

        //Danh sach cau thu da
        private List<CauThuTranDau> parseDoiDoiHinhCauThuDa(String rawA, String rawB) {
            // Builds one -3 row per index, pairing team A and team B. One leading comma is
            // removed, and the text is then split on ",#". For example, ",#10,Nam,#7,Hoa" gives
            // pieces "#10,Nam" and "7,Hoa", which become (10,"Nam") and (7,"Hoa"). Any exception
            // stops the loop and returns the rows built so far.
            String arrRawA[];
            String arrRawB[];
            List<CauThuTranDau> listCauThu = new ArrayList<>();
            try {
                OtherUtils mOtherUtils = OtherUtils.getInstance();
                if (rawA.startsWith(",")) {
                    rawA = rawA.replaceFirst(",", "");
                }
                if (rawB.startsWith(",")) {
                    rawB = rawB.replaceFirst(",", "");
                }

                arrRawA = rawA.split(",#");
                arrRawB = rawB.split(",#");

                int sizeA = arrRawA.length;
                int sizeB = arrRawB.length;

                int maxSize = sizeA >= sizeB ? sizeA : sizeB;
                String itemA;
                String itemB;
                String itemASplit[];
                String itemBSplit[];
                for (int i = 0; i < maxSize; i++) {
                    itemA = "";
                    itemB = "";
                    if(i < sizeA){
                        itemA = arrRawA[i];
                    }
                    if(i < sizeB){
                        itemB = arrRawB[i];
                    }

                    // A missing entry on the shorter side, or one without a comma, becomes "#0, ",
                    // which parses to number 0 with a one-space name.
                    if (!itemA.contains(",")) {
                        itemA = "#0, ";
                    }
                    if (!itemB.contains(",")) {
                        itemB = "#0, ";
                    }
                    itemASplit = itemA.split(",");
                    // Team A's split drops trailing empty pieces but team B's keeps them. An A
                    // entry such as "10," therefore gives a single piece, and in that case both
                    // sides take i as their number and their first piece as their name.
                    itemBSplit = itemB.split(",", -1);
                    //---Xu ly truong hop: sai html tra ve
                    itemASplit[0] = itemASplit[0].replaceAll("#", "");
                    itemBSplit[0] = itemBSplit[0].replaceAll("#", "");

                    CauThuTranDau cauThu = new CauThuTranDau();
                    cauThu.setType(-3);
                    if (itemASplit.length == 1) {
                        cauThu.setSoCauThuDoiA(i);
                        cauThu.setTenCauThuDoiA(itemASplit[0]);

                        cauThu.setSoCauThuDoiB(i);
                        cauThu.setTenCauThuDoiB(itemBSplit[0]);
                    } else {
                        cauThu.setSoCauThuDoiA(mOtherUtils.convertStringToInteger(itemASplit[0]));
                        cauThu.setTenCauThuDoiA(itemASplit[1]);

                        cauThu.setSoCauThuDoiB(mOtherUtils.convertStringToInteger(itemBSplit[0]));
                        cauThu.setTenCauThuDoiB(itemBSplit[1]);
                    }
                    listCauThu.add(cauThu);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return listCauThu;
        }


        /**
         * Turns the paired rows back into per-team CauThu rows, typed 0 for A and 1 for B, then
         * lays them out as A rows, a -1 separator and B rows. Padding entries appear as number 0
         * with a blank name.
         */
        private List<TypeObject> parseDoiHinhDaChinh(String rawA, String rawB) {
            List<CauThuTranDau> listCauThuTran = parseDoiDoiHinhCauThuDa(rawA, rawB);
            List<TypeObject> listCauThuA = new ArrayList<>();
            List<TypeObject> listCauThuB = new ArrayList<>();

            for (CauThuTranDau cauThuTran : listCauThuTran) {
                //---Doi Ban---
                CauThu cauThu = new CauThu();
                cauThu.setType(0);
                cauThu.setName(cauThuTran.getTenCauThuDoiA());
                cauThu.setNumber(cauThuTran.getSoCauThuDoiA());
                listCauThuA.add(cauThu);
                //---Doi Ban---

                //---Doi Khach---
                CauThu _cauThu = new CauThu();
                _cauThu.setType(1);
                _cauThu.setName(cauThuTran.getTenCauThuDoiB());
                _cauThu.setNumber(cauThuTran.getSoCauThuDoiB());
                listCauThuB.add(_cauThu);
                //---Doi Khach---
            }

            CauThu cauThu = new CauThu();
            cauThu.setType(-1);
            listCauThuA.add(cauThu);

            listCauThuB.addAll(0, listCauThuA);
            return listCauThuB;
        }


        /**
         * Produces a -2 header titled from string resources, followed by the paired -3 rows
         * themselves, which go into the list directly as TypeObjects.
         */
        private List<TypeObject> parseDoiHinhDuBi(String rawA, String rawB) {
            List<TypeObject> listCauThu = new ArrayList<>();
            List<CauThuTranDau> listCauThuTran = parseDoiDoiHinhCauThuDa(rawA, rawB);
            //Them header
            HeaderDoiHinh header = new HeaderDoiHinh();
            header.setType(-2);
            header.setIcon(0);
            header.setTitle(context.getString(R.string.text_label_doi_hinh_du_bi));

            listCauThu.add(header);

            //Them cau thu
            listCauThu.addAll(listCauThuTran);

            return listCauThu;
        }

        /**
         * Section 0 holds the starting players and section 1 the substitutes. Section 2, if
         * present, counts as coaches when neither side contains "&" and as substitutions
         * otherwise. Padding guarantees arrRawB has the same indexes as arrRawA. Two padded blank
         * sections take the coach path and add a coach row with empty names. A fourth section is
         * never read here.
         */
        private HashMap<String, List<TypeObject>> parseDoiHinhChinhThuc(String[] arrRawA, String[] arrRawB) {
            HashMap<String, List<TypeObject>> listRaw = new HashMap<>();

            List<TypeObject> listCauThuDaChinh = parseDoiHinhDaChinh(arrRawA[0], arrRawB[0]);
            List<TypeObject> listCauThuDuBi = parseDoiHinhDuBi(arrRawA[1],
                    arrRawB[1]);

            if (arrRawA.length > 2) {
                if (!arrRawA[2].contains("&") && !arrRawB[2].contains("&")) {
                    HuanLuyenVienTranDau hlv = parseHuanLuyenVien(arrRawA[2], arrRawB[2]);

                    //Them header
                    HeaderDoiHinh header = new HeaderDoiHinh();
                    header.setType(-2);
                    header.setIcon(0);
                    header.setTitle(context.getString(R.string.text_label_HLV));

                    //Them HLV
                    listCauThuDuBi.add(header);
                    listCauThuDuBi.add(hlv);
                } else {
                    //---Thay nguoi---
                    List<TypeObject> listThayNguoi = parseDoiHinhThayNguoi(arrRawA[2],
                            arrRawB[2]);
                    listCauThuDuBi.addAll(listThayNguoi);
                }
            }
            listRaw.put(LIST_LINE_UP_MAIN, listCauThuDaChinh);
            listRaw.put(LIST_LINE_UP_SUB, listCauThuDuBi
            );
            return listRaw;
        }

        private HuanLuyenVienTranDau parseHuanLuyenVien(String rawA, String rawB) {
            // Drops ",#" sequences and then every remaining comma, so ",#Park" becomes "Park".
            rawA = rawA.replaceAll(",#", "");
            rawA = rawA.replaceAll(",", "");
            rawB = rawB.replaceAll(",#", "");
            rawB = rawB.replaceAll(",", "");
            HuanLuyenVienTranDau hlv = new HuanLuyenVienTranDau();
            hlv.setType(-3);
            hlv.setTenHuanLuyenVienDoiA(rawA);
            hlv.setTenHuanLuyenVienDoiB(rawB);
            return hlv;
        }

        /**
         * Each side is a comma list of "minute&in&out", where in and out are "number_name". For
         * example, "46&12_Nam&7_Hoa" gives minute 46, #12 Nam on and #7 Hoa off. Malformed entries
         * throw out of this method, and doInBackground then discards the whole parse.
         */
        private List<TypeObject> parseDoiHinhThayNguoi(String rawA, String rawB) {
            List<TypeObject> listCauThu = new ArrayList<>();
            List<ThayNguoiDoi> listThayNguoiDoiA = new ArrayList<>();
            List<ThayNguoiDoi> listThayNguoiDoiB = new ArrayList<>();
            String[] arrRawA = new String[0];
            String[] arrRawB = new String[0];
            if (!rawA.isEmpty()) {
                arrRawA = rawA.split(",");
            }
            if (!rawB.isEmpty()) {
                arrRawB = rawB.split(",");
            }
            int sizeA = arrRawA.length;
            int sizeB = arrRawB.length;
            int maxSize = sizeA >= sizeB ? sizeA : sizeB;
            String rawThayNguoi[];
            String rawThayNguoiA[];
            String rawThayNguoiB[];
            ThayNguoiDoi thayNguoiDoiA;
            ThayNguoiDoi thayNguoiDoiB;
            int soCauThuRa;
            OtherUtils mOtherUtils = OtherUtils.getInstance();
            for (int i = 0; i < maxSize; i++) {
                thayNguoiDoiA = new ThayNguoiDoi();
                thayNguoiDoiB = new ThayNguoiDoi();
                if (i < sizeA) {
                    rawThayNguoiA = arrRawA[i].split("&");
                    //---Thay doi A-----
                    //---thay nguoi vao----
                    thayNguoiDoiA.setPhut(Integer.parseInt(checkSoPhutThayNguoi(rawThayNguoiA[0])));
                    rawThayNguoi = rawThayNguoiA[1].split("_");
                    thayNguoiDoiA.setTenCauThuVao(rawThayNguoi[1]);
                    thayNguoiDoiA.setSoCauThuVao(Integer.parseInt(rawThayNguoi[0]));
                    //---Cau thu thay ra---
                    rawThayNguoi = rawThayNguoiA[2].split("_");
                    // An out part without "_" gets an empty name; if its number converts to -1,
                    // the raw text is kept as the name instead.
                    thayNguoiDoiA.setTenCauThuRa(rawThayNguoi.length > 1 ? rawThayNguoi[1] : "");
                    soCauThuRa = mOtherUtils.convertStringToInteger(rawThayNguoi[0]);
                    thayNguoiDoiA.setSoCauThuRa(soCauThuRa);
                    if (soCauThuRa == -1) {
                        thayNguoiDoiA.setTenCauThuRa(rawThayNguoi[0]);
                    }
                } else {
                    // The shorter side is padded with placeholders (minute -1, numbers -1, empty
                    // names), so both lists end up with exactly maxSize entries.
                    thayNguoiDoiA.setPhut(-1);
                    thayNguoiDoiA.setTenCauThuVao("");
                    thayNguoiDoiA.setSoCauThuVao(-1);
                    thayNguoiDoiA.setTenCauThuRa("");
                    thayNguoiDoiA.setSoCauThuRa(-1);
                }

                //--Them thay nguoi doi A
                listThayNguoiDoiA.add(thayNguoiDoiA);

                //---Thay doi B-----
                if (i < sizeB) {
                    rawThayNguoiB = arrRawB[i].split("&");
                    //---thay nguoi vao---
                    thayNguoiDoiB.setPhut(Integer.parseInt(checkSoPhutThayNguoi(rawThayNguoiB[0])));
                    rawThayNguoi = rawThayNguoiB[1].split("_");
                    thayNguoiDoiB.setTenCauThuVao(rawThayNguoi[1]);
                    thayNguoiDoiB.setSoCauThuVao(Integer.parseInt(rawThayNguoi[0]));
                    //---Cau thu thay ra---
                    rawThayNguoi = rawThayNguoiB[2].split("_");
                    thayNguoiDoiB.setTenCauThuRa(rawThayNguoi.length > 1 ? rawThayNguoi[1] : "");
                    soCauThuRa = mOtherUtils.convertStringToInteger(rawThayNguoi[0]);
                    thayNguoiDoiB.setSoCauThuRa(soCauThuRa);
                    if (soCauThuRa == -1) {
                        thayNguoiDoiB.setTenCauThuRa(rawThayNguoi[0]);
                    }
                } else {
                    thayNguoiDoiB.setPhut(-1);
                    thayNguoiDoiB.setTenCauThuVao("");
                    thayNguoiDoiB.setSoCauThuVao(-1);
                    thayNguoiDoiB.setTenCauThuRa("");
                    thayNguoiDoiB.setSoCauThuRa(-1);
                }
                //--Them thay nguoi doi B
                listThayNguoiDoiB.add(thayNguoiDoiB);
            }
            //***Ghi de sap xep tang dan theo phut 1 array list
            Collections.sort(listThayNguoiDoiA);
            Collections.sort(listThayNguoiDoiB);
            // Each side is sorted on its own and then zipped by index into -4 rows, so one row can
            // pair A and B substitutions from different minutes. Both lists hold maxSize entries,
            // so get(i) stays in range.
            ThayNguoiDoi _thayNguoiDoiA, _thayNguoiDoiB;
            ThayNguoiTranDau thayNguoiTranDau;
            for (int i = 0; i < maxSize; i++) {
                _thayNguoiDoiA = listThayNguoiDoiA.get(i);
                _thayNguoiDoiB = listThayNguoiDoiB.get(i);

                thayNguoiTranDau = new ThayNguoiTranDau();
                thayNguoiTranDau.setType(-4);
                thayNguoiTranDau.setThayNguoiDoiA(_thayNguoiDoiA);
                thayNguoiTranDau.setThayNguoiDoiB(_thayNguoiDoiB);

                listCauThu.add(thayNguoiTranDau);
            }

            // The header is added only when there is at least one substitution row; it uses the
            // fragment's getString rather than context.
            if(listCauThu.size() > 0) {
                //Them Header
                HeaderDoiHinh header = new HeaderDoiHinh();
                header.setType(-2);
                header.setIcon(0);
                header.setTitle(getString(R.string.text_lable_thay_nguoi));
                listCauThu.add(0, header);
            }

            return listCauThu;
        }

        /**
         * Adds stoppage time, so "90+3" becomes "93"; text without "+" is returned unchanged, and
         * the caller parses it with Integer.parseInt.
         */
        private String checkSoPhutThayNguoi(String rawSoPhut) {
            String[] arrResult;
            if (rawSoPhut.contains("+")) {
                arrResult = rawSoPhut.split("\\+");
                rawSoPhut = "" + (Integer.parseInt(arrResult[0]) + Integer.parseInt(arrResult[1]));
            }
            return rawSoPhut;
        }

        /**
         * Pads the shorter section array with empty strings so both have the larger length. For
         * example, 3 sections for A and 2 for B gives B a blank third section, so later code can
         * index both sides alike.
         */
        private String[][] checkDoiHinh(String[] arrRawA, String[] arrRawB) {
            int max = arrRawA.length < arrRawB.length ? arrRawB.length : arrRawA.length;
            String arrRawOut_A[] = new String[max];
            String arrRawOut_B[] = new String[max];
            for (int i = 0; i < max; i++) {
                arrRawOut_A[i] = "";
                arrRawOut_B[i] = "";
                if (i < arrRawA.length) {
                    arrRawOut_A[i] = arrRawA[i];
                }
                if (i < arrRawB.length) {
                    arrRawOut_B[i] = arrRawB[i];
                }
            }
            return new String[][]{arrRawOut_A, arrRawOut_B};
        }

        private void checkPutThe(String[] dataThe) {

        }

        private void checkPutBanThang(String[] dataBT) {

        }
    }


    /**
     * Section header row; callers set type -2, icon 0 and a title from string resources.
     */
    public class HeaderDoiHinh implements TypeObject {
        private int Type;
        private int Icon;
        private String Title;

        @Override
        public void setType(int type) {
            Type = type;
        }

        @Override
        public int getType() {
            return Type;
        }

        public int getIcon() {
            return Icon;
        }

        public void setIcon(int icon) {
            Icon = icon;
        }

        public String getTitle() {
            return Title;
        }

        public void setTitle(String title) {
            Title = title;
        }
    }

    /**
     * One team's substitution: the minute plus on and off players. Both CauThu objects are made in
     * the constructor, so the setters always have an object to write to.
     */
    public class ThayNguoiDoi extends Soccer implements Comparable<ThayNguoiDoi> {
        private int Phut;
        private CauThu cauThuVao;
        private CauThu cauThuRa;

        public ThayNguoiDoi() {
            this.cauThuVao = new CauThu();
            this.cauThuRa = new CauThu();
        }

        public void setTenCauThuVao(String tenCauThuVao) {
            this.cauThuVao.setName(tenCauThuVao);
        }

        public void setSoCauThuVao(int soCauThuVao) {
            this.cauThuVao.setNumber(soCauThuVao);
        }

        public void setTenCauThuRa(String tenCauThuRa) {
            this.cauThuRa.setName(tenCauThuRa);
        }

        public void setSoCauThuRa(int soCauThuRa) {
            this.cauThuRa.setNumber(soCauThuRa);
        }

        public void setPhut(int phut) {
            Phut = phut;
        }

        public CauThu getCauThuVao() {
            return cauThuVao;
        }

        public CauThu getCauThuRa() {
            return cauThuRa;
        }

        public int getPhut() {
            return Phut;
        }

        @Override
        public int compareTo(@NonNull ThayNguoiDoi o) {
            // For a placeholder with minute -1 this returns the other's minute plus one; otherwise
            // it returns the minute difference. For example, 30 against 60 gives -30, and -1
            // against 60 gives 61.
            return this.Phut == -1 ? o.getPhut() + 1 : this.Phut - o.getPhut();
        }
    }

    /**
     * The -4 row pairing one A substitution with one B substitution. Every getter reads through
     * both stored objects, so both must be set before the row is bound.
     */
    public class ThayNguoiTranDau extends Soccer implements TypeObject {

        private int Type;
        private ThayNguoiDoi thayNguoiDoiA;
        private ThayNguoiDoi thayNguoiDoiB;


        @Override
        public void setType(int type) {
            Type = type;
        }

        @Override
        public int getType() {
            return Type;
        }

        public void setThayNguoiDoiA(ThayNguoiDoi thayNguoiDoiA) {
            this.thayNguoiDoiA = thayNguoiDoiA;
        }

        public void setThayNguoiDoiB(ThayNguoiDoi thayNguoiDoiB) {
            this.thayNguoiDoiB = thayNguoiDoiB;
        }

        public String getTenCauThuVaoDoiA() {
            return thayNguoiDoiA.getCauThuVao().getName();
        }

        public int getSoCauThuVaoDoiA() {
            return thayNguoiDoiA.getCauThuVao().getNumber();
        }

        public String getTenCauThuVaoDoiB() {
            return thayNguoiDoiB.getCauThuVao().getName();
        }

        public int getSoCauThuVaoDoiB() {
            return thayNguoiDoiB.getCauThuVao().getNumber();
        }

        public String getTenCauThuRaDoiA() {
            return thayNguoiDoiA.getCauThuRa().getName();
        }

        public int getSoCauThuRaDoiA() {
            return thayNguoiDoiA.getCauThuRa().getNumber();
        }

        public String getTenCauThuRaDoiB() {
            return thayNguoiDoiB.getCauThuRa().getName();
        }

        public int getSoCauThuRaDoiB() {
            return thayNguoiDoiB.getCauThuRa().getNumber();
        }

        public int getSoPhutDoiA() {
            return thayNguoiDoiA.getPhut();
        }

        public int getSoPhutDoiB() {
            return thayNguoiDoiB.getPhut();
        }

        /**
         * Placeholder entries, marked by minute -1, become INVISIBLE so that the row keeps its
         * layout while the empty side is hidden.
         */
        public int getVisibleViewThayNguoiDoiA() {
            if(thayNguoiDoiA.getPhut() == -1) {
                return View.INVISIBLE;
            }
            return View.VISIBLE;
        }
        public int getVisibleViewThayNguoiDoiB() {
            if(thayNguoiDoiB.getPhut() == -1) {
                return View.INVISIBLE;
            }
            return View.VISIBLE;
        }

    }

    /**
     * Holds one coach's name for a single team.
     */
    public class HuanLuyenVien extends Soccer implements TypeObject {
        private int Type;
        private String TenHLV;

        @Override
        public void setType(int type) {
            this.Type = type;
        }

        @Override
        public int getType() {
            return Type;
        }


        public String getTenHuanLuyenVien() {
            return TenHLV;
        }

        public void setTenHuanLuyenVien(String tenHuanLuyenVien) {
            this.TenHLV = tenHuanLuyenVien;
        }

    }


    /**
     * The -3 coach row: it creates both teams' HuanLuyenVien holders in its constructor and routes
     * the name setters and getters to them.
     */
    public class HuanLuyenVienTranDau extends Soccer implements TypeObject {
        private int Type;
        private HuanLuyenVien HLVDoiA;
        private HuanLuyenVien HLVDoiB;


        public HuanLuyenVienTranDau() {
            HLVDoiA = new HuanLuyenVien();
            HLVDoiB = new HuanLuyenVien();
        }

        @Override
        public void setType(int type) {
            Type = type;
        }

        @Override
        public int getType() {
            return Type;
        }

        public void setTenHuanLuyenVienDoiA(String tenHuanLuyenVienDoiA) {
            this.HLVDoiA.setTenHuanLuyenVien(tenHuanLuyenVienDoiA);
        }

        public void setTenHuanLuyenVienDoiB(String tenHuanLuyenVienDoiB) {
            this.HLVDoiB.setTenHuanLuyenVien(tenHuanLuyenVienDoiB);
        }

        public String getTenHuanLuyenVienDoiA() {
            return HLVDoiA.getTenHuanLuyenVien();
        }

        public String getTenHuanLuyenVienDoiB() {
            return HLVDoiB.getTenHuanLuyenVien();
        }

    }


}
