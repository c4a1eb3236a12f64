/*
 * Builds one bet history row from a JSON object and turns its raw fields into display text.
 * fromJSONObject reads each key, copies the values in through setters, then calls
 * establishBestHistory. That method formats the match time, builds the score text, maps the result
 * code to status text, color and number through checkThangThua, and splits the match name into two
 * team names. The bet description fields Keo and Chon are filled only by a separate call to
 * checkLoaiBet. Several steps read string and color resources through the context held by
 * AppController.
 */
package com.belvalio.app.livescore.models;

import android.content.Context;
import android.graphics.Color;

import androidx.core.content.ContextCompat;

import com.belvalio.app.livescore.AppController;
import com.belvalio.app.livescore.R;
import com.belvalio.app.livescore.abstracts.Soccer;
import com.belvalio.app.livescore.interfaces.TypeObject;
import com.belvalio.app.livescore.utils.Formatter;
import com.belvalio.app.livescore.utils.OtherUtils;
import com.belvalio.app.livescore.utils.TimeHelper;

import org.json.JSONObject;

public class BetHistoryMatch extends Soccer implements TypeObject {
    /**
     * TySo is derived by checkTySo from the two goal counts. TySoBet is the bracketed pair built
     * in fromJSONObject, which checkLoaiBet appends to Keo.
     */
    private String TenTran, TySo,TySoBet;
    private String KetQua;
    private String DoiDuDoan;
    private String S_Keo;
    private double I_Keo;
    private String Chon;
    private String Keo;
    private double TyLeTien;
    private int SoSao;
    private int BetSelect;
    /**
     * ColorStatus, Status and StatusBet, together with KetQua, are filled by checkThangThua from
     * ThangThua.
     */
    private int ColorStatus;
    private String Status;
    private int StatusBet;
    private String NgayDat;
    private int SoSaoNhan;
    private String ThangThua;
    private int BanThangDoiA;
    private int BanThangDoiB;
    private int STT;
    private int Type;
    private int LoaiBet;
    /**
     * lTimeMatch is the raw time read from the JSON. sTimeMatch is its formatted text, produced in
     * establishBestHistory.
     */
    private long lTimeMatch;
    private String sTimeMatch;
    private String TeamA, TeamB;

    public void setI_Keo(double i_Keo) {
        I_Keo = i_Keo;
    }

    public double getTyLeTien() {
        return TyLeTien;
    }

    public void setS_Keo(String s_Keo) {
        S_Keo = s_Keo;
    }

    public void setSoSao(int soSao) {
        SoSao = soSao;
    }

    public int getSoSao() {
        return SoSao;
    }

    public int getSoSaoNhan() {
        return SoSaoNhan;
    }

    public void setTyLeTien(double tyLeTien) {
        TyLeTien = tyLeTien;
    }

    public void setBetSelect(int betSelect) {
        BetSelect = betSelect;
    }

    public void setLoaiBet(int loaiBet) {
        LoaiBet = loaiBet;
    }

    public String getTySo() {
        return TySo;
    }

    public void setDoiDuDoan(String doiDuDoan) {
        DoiDuDoan = doiDuDoan;
    }

    public int getSTT() {
        return STT;
    }

    public void setSTT(int STT) {
        this.STT = STT;
    }

    public String getNgayDat() {
        return NgayDat;
    }

    public void setNgayDat(String ngayDat) {
        NgayDat = ngayDat;
    }

    public String getTenTran() {
        return TenTran;
    }

    public void setTenTran(String tenTran) {
        TenTran = tenTran;
    }

    public void setBanThangDoiA(int banThangDoiA) {
        BanThangDoiA = banThangDoiA;
    }

    public void setBanThangDoiB(int banThangDoiB) {
        BanThangDoiB = banThangDoiB;
    }

    public String getStatus() {
        return Status;
    }

    /**
     * Stores only the raw value. getTimeMatch returns the formatted string, which stays null until
     * establishBestHistory runs.
     */
    public void setTimeMatch(long time) {
        this.lTimeMatch = time;
    }

    public String getTimeMatch() {
        return sTimeMatch;
    }

    public void setTySoBet(String tySoBet) {
        TySoBet = tySoBet;
    }

    public void setType(int type) {
        Type = type;
    }

    public int getType() {
        return Type;
    }
    public void setSoSaoNhan(int soSaoNhan) {
        SoSaoNhan = soSaoNhan;
    }

    public String getKetQua() {
        return KetQua;
    }
    public int getColorStatus() {
        return ColorStatus;
    }

    public void setThangThua(String thangThua) {
        ThangThua = thangThua;
    }

    /**
     * Must run after the goal counts, ThangThua, SoSaoNhan, the time and TenTran are set, because
     * each step reads them. It rewrites TenTran onto two lines, so a second call splits "A\nB",
     * finds no dash in ordinary names and fails on mang[1]. Call it once per object.
     */
    public void establishBestHistory(){
        sTimeMatch = TimeHelper.getInstance().converSecondToTime(lTimeMatch,"HH:mm, dd-MM");
        checkTySo();
        checkThangThua();

        // First splits on a dash with whitespace around it, limited to two parts, so hyphenated
        // names survive: "Blue-White - Reds" gives "Blue-White" and "Reds". Only when no such dash
        // exists does it fall back to any dash, so "A-B" gives "A" and "B". A name with no dash
        // leaves one part, and mang[1] then throws ArrayIndexOutOfBoundsException, which
        // fromJSONObject turns into a null result.
        String[] mang = TenTran.split("\\s+-\\s+", 2);
        if (mang.length < 2) {
            mang = TenTran.split("-");
        }
        TeamA = mang[0].trim();
        TeamB = mang[1].trim();
        TenTran = TeamA+"\n"+TeamB;
    }

    public String getTeamA() { return TeamA; }

    public String getTeamB() { return TeamB; }

    /**
     * Goal counts of 2 and 1 give "2 - 1". A negative count on either side gives "?-?", which has
     * no spaces.
     */
    private void checkTySo(){
        if (BanThangDoiA >=0 && BanThangDoiB >=0){
            TySo = BanThangDoiA+" - "+BanThangDoiB;
        }else{
            TySo = "?-?";
        }
    }

    public int getStatusBet() { return StatusBet; }

    public String getKeo() { return Keo; }

    public String getChon() { return Chon; }


    /**
     * Builds Keo, a description ending in TySoBet, and Chon, the chosen side, according to
     * LoaiBet. Values outside 0 to 4 leave both unchanged, which is null on a fresh object.
     * LoaiBet, S_Keo, I_Keo, BetSelect, DoiDuDoan and TySoBet must be set first. In case 0, an
     * I_Keo of -0.5 gives "Home @ -0.5(FT)", an I_Keo of 0.5 gives "Home @ +0.5(FT)", and zero
     * shows as "+0.0".
     */
    public void checkLoaiBet(){
        switch (LoaiBet){
            case 0:  // 0: Tỷ lệ Cược Chấp
                Keo = S_Keo+TySoBet;
                if (I_Keo<0){
                    Chon = DoiDuDoan+" @ "+I_Keo+"(FT)";
                }else{
                    Chon = DoiDuDoan+" @ +"+I_Keo+"(FT)";
                }
                break;
            case 1:  // 1: Tỷ lệ 1x2 Dưới
                Keo = "1 X 2"+TySoBet;
                // BetSelect 0 is shown as X. Any other value is printed as its number, so 2 gives
                // "2(FT)".
                if (BetSelect==0){
                    Chon = "X(FT)";
                }else{
                    Chon = BetSelect+"(FT)";
                }
                break;
            case 2:  // 2: Tỷ lệ Tài/Xỉu Dưới
                Context context = AppController.getInstance().getContext();
                String chon_xiu = context.getString(R.string.text_label_pf_xiu_txt);
                String chon_tai = context.getString(R.string.text_label_pf_tai_txt);
                Keo = chon_xiu+" - "+chon_tai+TySoBet;
                // Only BetSelect 1 and 2 set Chon. Any other value leaves Chon as it was.
                if (BetSelect == 1){
                    Chon = chon_xiu+" "+I_Keo+"(FT)";
                }
                if (BetSelect == 2){
                    Chon = chon_tai+" "+I_Keo+"(FT)";
                }
                break;
            case 3:  // 3: Tỷ lệ Cược Chấp Hiệp 1
                Keo = S_Keo+TySoBet;
                // Uses the same sign rule as case 0: a negative value keeps its minus, and zero or
                // above gets a plus.
                String k = I_Keo< 0 ? I_Keo+"" : "+"+I_Keo;
                Chon = DoiDuDoan+" @ "+k+"(HT)";
                break;
            case 4:  // 4: Tỷ lệ Tài/Xỉu Hiệp 1
                Context context2 = AppController.getInstance().getContext();
                String chon_xiu2 = context2.getString(R.string.text_label_pf_xiu_txt);
                String chon_tai2 = context2.getString(R.string.text_label_pf_tai_txt);

                Keo = chon_xiu2+" - "+chon_tai2+TySoBet;
                // Follows the same rule as case 2, with (HT) in place of (FT).
                if (BetSelect == 1){
                    Chon = chon_xiu2+" "+I_Keo+"(HT)";
                }
                if (BetSelect == 2){
                    Chon = chon_tai2+" "+I_Keo+"(HT)";
                }
                break;
        }
    }

    public void setKetQua(String ketQua) {
        KetQua = ketQua;
    }

    /**
     * Every key is read with a strict getter, so a missing key or a value of the wrong type
     * throws. That exception, or any exception from establishBestHistory, is caught, printed and
     * turned into a null return, so callers must check for null. checkLoaiBet is not called here,
     * so Keo and Chon are still null in the result.
     */
    public static BetHistoryMatch fromJSONObject(JSONObject data){

        try {
            String dateTime = data.getString("sNgayDat"); // Ngày đặt
            String match = data.getString("sTenTran"); // Tên trận
            String result = data.getString("sThangThua"); // Thắng thua
            int resultTeamA = data.getInt("iTySoDoiNha");
            int resultTeamB = data.getInt("iTySoDoiKhach");
            int tyleA = data.getInt("iTySoDoiNha_Bet");
            int tyleB = data.getInt("iTySoDoiKhach_Bet");
            String handicap = data.getString("sKeo");
            double handicapCT = data.getDouble("iKeo");
            String team = data.getString("sDoiDuDoan"); // Đội dự đoán
            int treo = data.getInt("iSoSao"); // Số sao treo
            int win = data.getInt("iSoSaoNhan"); // Số sao nhận

            int typeBet = data.getInt("iLoaiBet");
            int select = data.getInt("iBetSelect");
            double ratio = data.getDouble("iTyLeTien");
            long time = data.getLong("iC0");  // Thời gian trận bóng

            BetHistoryMatch matchCT = new BetHistoryMatch();

            // Sets Type to -10, the value BetHistoryEvent.getType also returns.
            matchCT.setType(-10);
            matchCT.setBanThangDoiA(resultTeamA);
            matchCT.setBanThangDoiB(resultTeamB);
            matchCT.setNgayDat(dateTime);
            matchCT.setSoSaoNhan(win);
            matchCT.setThangThua(result);
            matchCT.setTimeMatch(time);
            matchCT.setTenTran(match);
            matchCT.setLoaiBet(typeBet);
            matchCT.setDoiDuDoan(team);
            // Turns bet score values of 1 and 0 into " @[1 - 0]".
            matchCT.setTySoBet(" @["+tyleA+" - "+tyleB+"]");
            matchCT.setI_Keo(handicapCT);
            matchCT.setS_Keo(handicap);
            matchCT.setTyLeTien(ratio);

            matchCT.setBetSelect(select);
            matchCT.setSoSao(treo);

            // Runs last, once every field it reads has been set.
            matchCT.establishBestHistory();

            return matchCT;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;

    }

    /**
     * Maps the result code to Status, ColorStatus, KetQua and StatusBet. The code C gives 4, T
     * gives 1, CD gives 3, HUY gives -1 and H gives 2. Every other code falls to the default
     * branch and gives 0. SoSaoNhan must be set first, because the T and default branches format
     * it.
     */
    private void checkThangThua(){
        Context context = AppController.getInstance().getContext();
        OtherUtils otherUtils = OtherUtils.getInstance();

        int colorYellow = ContextCompat.getColor(context, R.color.colorYellowCountStart);
        int colorGreen = ContextCompat.getColor(context, R.color.colorGreenLight);
        int colorText = ContextCompat.getColor(context, R.color.colorText3);

        // A switch on a String throws NullPointerException when ThangThua is null.
        switch (ThangThua){
            case "C":  // Chưa có kết quả
                Status = context.getString(R.string.text_label_pending);
                ColorStatus = Color.parseColor("#000000");
                KetQua = otherUtils.setColorString(context.getString(R.string.text_label_pending),colorGreen);
                StatusBet = 4;
                break;
            case "T":  // Thắng
                // Prepends a plus sign to the formatted SoSaoNhan and shows it in the yellow
                // color.
                KetQua = otherUtils.setColorString("+"+Formatter.getInstance().formatNumber(SoSaoNhan),colorYellow)+" "+otherUtils.getIconStartHtml();
                ColorStatus = Color.parseColor("#006400");
                Status = context.getString(R.string.text_label_win);
                StatusBet = 1;
                break;
            case "CD":  // Duyệt
                Status = context.getString(R.string.text_label_approved);
                ColorStatus = Color.parseColor("#000000");
                KetQua = otherUtils.setColorString(context.getString(R.string.text_label_approved),colorGreen);
                StatusBet = 3;
                break;
            case "HUY":  // Hủy
                Status = context.getString(R.string.text_label_cance);
                ColorStatus = Color.parseColor("#FF0000");
                KetQua = context.getString(R.string.text_label_cance);
                StatusBet = -1;
                break;
            case "H":  // Hòa
                Status = context.getString(R.string.text_label_alike);
                ColorStatus = Color.parseColor("#FF0000");
                KetQua = context.getString(R.string.text_label_alike);
                StatusBet = 2;
                break;
            default:  // Thua
                // Shows the formatted SoSaoNhan with no sign added, in the plain text color.
                KetQua = otherUtils.setColorString(Formatter.getInstance().formatNumber(SoSaoNhan),colorText)+" "+otherUtils.getIconStartHtml();
                ColorStatus = Color.parseColor("#de5300");
                Status = context.getString(R.string.text_label_lose);
                StatusBet = 0;
                break;
        }
    }

}
