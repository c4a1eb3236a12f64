/*
 * Holds one soccer match row for a prediction and betting list. fromJSONObject parses a JSON
 * object, passes match, score, ratio and SaoDat count values to setters, and calls
 * establishBetMatch last. establishBetMatch runs the parent's establishInfoMatch, copies the Keo
 * strings out of the inherited statusBet into local fields, and turns the SaoDat counts into View
 * visibility flags for five bet sections. Getters then return these values, and each count's text
 * colour is red or black depending on whether it is positive. Visibility flags only ever move from
 * GONE to VISIBLE, so they reflect the counts set before establishBetMatch runs.
 */
package com.belvalio.app.livescore.models;

import android.graphics.Color;
import android.view.View;

import com.belvalio.app.livescore.interfaces.BetInfoMatch;

import org.json.JSONObject;

public class BetMatchPredictInfo extends MatchInfoSoccer implements BetInfoMatch {

    /**
     * SaoDat counts default to 0. Any positive value makes the matching bet section visible and
     * its text red.
     */
    private long SaoDatChauAuDoiA = 0;
    private long SaoDatChauAuDoiB = 0;
    private long SaoDatChauADoiA = 0;
    private long SaoDatChauADoiB = 0;
    private long SaoDatChauAX = 0;
    private long SaoDatTai = 0;
    private long SaoDatXiu = 0;

    /**
     * There are no setters for these flags. They start as View.GONE and only establishBetMatch
     * switches them to VISIBLE.
     */
    private int VisibilityBetChauAu = View.GONE;
    private int VisibilityBetChauAHT = View.GONE;
    private int VisibilityBetChauAFT = View.GONE;
    private int VisibilityBetTaiXiuHT = View.GONE;
    private int VisibilityBetTaiXiuFT = View.GONE;
    /**
     * The _H1 counts feed the HT visibility flags in establishBetMatch, while the counts without a
     * suffix feed the FT and ChauAu flags.
     */
    private long SaoDatTai_H1 = 0;
    private long SaoDatXiu_H1 = 0;
    private long SaoDatChauADoiA_H1 = 0;
    private long SaoDatChauADoiB_H1 = 0;

    /**
     * This is an ARGB int for the row background, and it stays white unless a caller sets another
     * colour.
     */
    private int ColorBackground = Color.WHITE;

    /**
     * Odds of Asian handicap
     */

    private String KeoChauA_DoiA;
    private String KeoChauA_DoiB;
    private String KeoChauA_X;
    /**
     * Odds of European 1X2
     */

    private String KeoChauAu_DoiA;
    private String KeoChauAu_DoiB;
    private String KeoChauAu_X;
    /**
     * Odds of over/under
     */
    private String KeoTaiXiu_DoiA;
    private String KeoTaiXiu_DoiB;
    private String KeoTaiXiu_X;

    /**
     * Every Keo field, full-time and HT alike, stays null until establishBetMatch copies it from
     * statusBet.
     */
    private String KeoChauADoiA_HT;
    private String KeoChauA_HT;
    private String KeoChauADoiB_HT;

    private String KeoTaiXiuDoiA_HT;
    private String KeoTaiXiu_HT;
    private String KeoTaiXiuDoiB_HT;

    public int getVisibilityBetChauAu() {
        return VisibilityBetChauAu;
    }

    public int getVisibilityBetChauAHT() {
        return VisibilityBetChauAHT;
    }

    public int getVisibilityBetChauAFT() {
        return VisibilityBetChauAFT;
    }

    public int getVisibilityBetTaiXiuHT() {
        return VisibilityBetTaiXiuHT;
    }

    public int getVisibilityBetTaiXiuFT() {
        return VisibilityBetTaiXiuFT;
    }

    public long getSaoDatTai_H1() {
        return SaoDatTai_H1;
    }

    public void setSaoDatTai_H1(long saoDatTai_H1) {
        SaoDatTai_H1 = saoDatTai_H1;
    }

    public long getSaoDatXiu_H1() {
        return SaoDatXiu_H1;
    }

    public void setSaoDatXiu_H1(long saoDatXiu_H1) {
        SaoDatXiu_H1 = saoDatXiu_H1;
    }

    public long getSaoDatChauADoiA_H1() {
        return SaoDatChauADoiA_H1;
    }

    public void setSaoDatChauADoiA_H1(long saoDatChauADoiA_H1) {
        SaoDatChauADoiA_H1 = saoDatChauADoiA_H1;
    }

    public long getSaoDatChauADoiB_H1() {
        return SaoDatChauADoiB_H1;
    }

    public void setSaoDatChauADoiB_H1(long saoDatChauADoiB_H1) {
        SaoDatChauADoiB_H1 = saoDatChauADoiB_H1;
    }

    public int getColorBackground() {
        return ColorBackground;
    }

    public void setColorBackground(int colorBackground) {
        ColorBackground = colorBackground;
    }

    public long getSaoDatChauAuDoiA() {
        return SaoDatChauAuDoiA;
    }

    public void setSaoDatChauAuDoiA(long donbetChauAuDoiA) {
        SaoDatChauAuDoiA = donbetChauAuDoiA;
    }

    public long getSaoDatChauAuDoiB() {
        return SaoDatChauAuDoiB;
    }

    public void setSaoDatChauAuDoiB(long donbetChauAuDoiB) {
        SaoDatChauAuDoiB = donbetChauAuDoiB;
    }

    public long getSaoDatChauADoiA() {
        return SaoDatChauADoiA;
    }

    public void setSaoDatChauADoiA(long donbetChauADoiA) {
        SaoDatChauADoiA = donbetChauADoiA;
    }

    public long getSaoDatChauADoiB() {
        return SaoDatChauADoiB;
    }

    public void setSaoDatChauADoiB(long donbetChauADoiB) {
        SaoDatChauADoiB = donbetChauADoiB;
    }

    public long getSaoDatChauAX() {
        return SaoDatChauAX;
    }

    public void setSaoDatChauAX(long donbetChauAX) {
        SaoDatChauAX = donbetChauAX;
    }

    public long getSaoDatTai() {
        return SaoDatTai;
    }

    public void setSaoDatTai(long donbetTai) {
        SaoDatTai = donbetTai;
    }

    public long getSaoDatXiu() {
        return SaoDatXiu;
    }

    /**
     * Each text colour comes from getTextColoSaoDat, which returns red for a positive count and
     * black for zero or a negative count. For example, SaoDatTai 3 gives Color.RED and SaoDatTai 0
     * gives Color.BLACK.
     */
    public int getTextColorSaoDatTai() {
        return getTextColoSaoDat(SaoDatTai);
    }

    public int getTextColorSaoDatXiu() {
        return getTextColoSaoDat(SaoDatXiu);
    }


    public int getTextColorSaoDatChauAuDoiA() {
        return getTextColoSaoDat(SaoDatChauAuDoiA);
    }

    public int getTextColorSaoDatChauAuDoiB() {
        return getTextColoSaoDat(SaoDatChauAuDoiB);
    }

    public int getTextColorSaoDatChauADoiA() {
        return getTextColoSaoDat(SaoDatChauADoiA);
    }

    public int getTextColorSaoDatChauADoiB() {
        return getTextColoSaoDat(SaoDatChauADoiB);
    }


    public int getTextColorSaoDatChauAX() {
        return getTextColoSaoDat(SaoDatChauAX);
    }

    @Override
    public String getTySo() {
        // If the parent's score string is empty, this returns the placeholder "?-?"; any other
        // value passes through unchanged.
        if (super.getTySo().isEmpty()) {
            return "?-?";
        }
        return super.getTySo();
    }

    /**
     * The HT ratio setters write straight into the inherited statusBet. fromJSONObject calls them
     * before establishBetMatch reads the Keo values back from statusBet.
     */
    public void setTyLeChauA_HT(String str) {
        super.statusBet.setTyLeChauA_HT(str);
    }

    public void setTyLeTaiXiu_HT(String str) {
        super.statusBet.setTyLeTaiXiu_HT(str);
    }

    public void setSaoDatXiu(long donbetXiu) {
        SaoDatXiu = donbetXiu;
    }

    @Override
    public String getKeoChauADoiA() {
        return KeoChauA_DoiA;
    }

    @Override
    public String getKeoChauA_X() {
        return KeoChauA_X;
    }

    @Override
    public String getKeoChauADoiB() {
        return KeoChauA_DoiB;
    }

    @Override
    public String getKeoChauAuDoiA() {
        return KeoChauAu_DoiA;
    }

    @Override
    public String getKeoChauAu_X() {
        return KeoChauAu_X;
    }

    @Override
    public String getKeoChauAuDoiB() {
        return KeoChauAu_DoiB;
    }

    @Override
    public String getKeoTaiXiuDoiA() {
        return KeoTaiXiu_DoiA;
    }

    @Override
    public String getKeoTaiXiu_X() {
        return KeoTaiXiu_X;
    }

    @Override
    public String getKeoTaiXiuDoiB() {
        return KeoTaiXiu_DoiB;
    }

    public String getKeoChauADoiA_HT() {
        return KeoChauADoiA_HT;
    }

    /**
     * This getter returns the KeoChauA_HT field even though its name carries _X_HT and the field's
     * name does not.
     */
    public String getKeoChauA_X_HT() {
        return KeoChauA_HT;
    }

    public String getKeoChauADoiB_HT() {
        return KeoChauADoiB_HT;
    }

    public String getKeoTaiXiuDoiA_HT() {
        return KeoTaiXiuDoiA_HT;
    }

    public String getKeoTaiXiu_X_HT() {
        return KeoTaiXiu_HT;
    }

    public String getKeoTaiXiuDoiB_HT() {
        return KeoTaiXiuDoiB_HT;
    }

    /**
     * This method reads both the SaoDat counts and statusBet, so it must run after all their
     * setters; fromJSONObject calls it last.
     */
    public void establishBetMatch() {
        super.establishInfoMatch();
        KeoChauA_DoiA = statusBet.getKeoChauADoiA();
        KeoChauA_DoiB = statusBet.getKeoChauADoiB();
        KeoChauA_X = statusBet.getKeoChauA_X();

        KeoChauAu_DoiA = statusBet.getKeoChauAuDoiA();
        KeoChauAu_DoiB = statusBet.getKeoChauAuDoiB();
        KeoChauAu_X = statusBet.getKeoChauAu_X();

        KeoTaiXiu_DoiA = statusBet.getKeoTaiXiuDoiA();
        KeoTaiXiu_DoiB = statusBet.getKeoTaiXiuDoiB();
        KeoTaiXiu_X = statusBet.getKeoTaiXiu_X();


        KeoChauADoiA_HT = statusBet.getKeoChauADoiA_HT();
        KeoChauA_HT = statusBet.getKeoChauA_X_HT();
        KeoChauADoiB_HT = statusBet.getKeoChauADoiB_HT();

        KeoTaiXiuDoiA_HT = statusBet.getKeoTaiXiuDoiA_HT();
        KeoTaiXiu_HT = statusBet.getKeoTaiXiu_X_HT();
        KeoTaiXiuDoiB_HT = statusBet.getKeoTaiXiuDoiB_HT();

        // A section becomes visible when any of its counts is positive. For example, SaoDatChauAX
        // 2 with DoiA and DoiB both 0 still makes ChauAu VISIBLE. Nothing resets a flag to GONE,
        // so calling this again after lowering the counts leaves the sections visible.
        if (SaoDatChauAuDoiA > 0 || SaoDatChauAuDoiB > 0 || SaoDatChauAX > 0) {
            VisibilityBetChauAu = View.VISIBLE;
        }
        // HT handicap visibility uses only the _H1 counts, whereas the FT ChauA flag below uses
        // the DoiA and DoiB counts without a suffix.
        if (SaoDatChauADoiA_H1 > 0 || SaoDatChauADoiB_H1 > 0) {
            VisibilityBetChauAHT = View.VISIBLE;
        }
        if (SaoDatChauADoiB > 0 || SaoDatChauADoiA > 0) {
            VisibilityBetChauAFT = View.VISIBLE;
        }
        if (SaoDatTai_H1 > 0 || SaoDatXiu_H1 > 0) {
            VisibilityBetTaiXiuHT = View.VISIBLE;
        }
        if (SaoDatTai > 0 || SaoDatXiu > 0) {
            VisibilityBetTaiXiuFT = View.VISIBLE;
        }
    }

    /**
     * Every exception is caught and logged, so this returns null when any required key is missing
     * or has the wrong type, or when iTrangThai is not an integer string. Callers must check for
     * null.
     */
    public static BetMatchPredictInfo fromJSONObject(JSONObject item) {
        BetMatchPredictInfo result = null;
        try {
            // getBoolean, getString, getInt and getLong throw when a key is absent, so every key
            // read with them is required.
            boolean bNhanDinhChuyenGia = item.getBoolean("bNhanDinhChuyenGia"), bGameDuDoan = item.getBoolean("bGameDuDoan"),
                    bMayTinhDuDoan = item.getBoolean("bMayTinhDuDoan");

            final String _iMaGiai = item.getString("iID_MaGiai"), _stenGiai = item.getString("sTenGiai"), _stenDoiNha = item.getString("sTenDoiNha"), _stenDoiKhach = item.getString("sTenDoiKhach"), _sIdMatch = item.getString("iID_MaTran"), _sThoiGian = item.getString("sThoiGian"), _sLogoDoiNha = item.getString("sLogoDoiNha"), _sLogoDoiKhach = item.getString("sLogoDoiKhach"), _BXH_Nha = item.getString("sDoiNha_BXH"), _BXH_Khach = item.getString("sDoiKhach_BXH");


            // iTrangThai arrives as a string and is trimmed before parsing. For example, " 2 "
            // becomes 2, and "" throws and makes the method return null.
            final int _iIDDoiNha = item.getInt("iID_MaDoiNha"), _iIDDoiKhach = item.getInt("iID_MaDoiKhach"), _iBanThangDoiA = item.getInt("iCN_BanThang_DoiNha"), _iBanThangDoiB = item.getInt("iCN_BanThang_DoiKhach"), _iTrangThai = Integer.parseInt(item.getString("iTrangThai").trim()), _iBanThangDoiA_FT = item.getInt("iCN_BanThang_DoiNha_FT"), _iBanThangDoiB_FT = item.getInt("iCN_BanThang_DoiKhach_FT"), _iBanThangDoiA_ET = item.getInt("iCN_BanThang_DoiNha_ET"), _iBanThangDoiB_ET = item.getInt("iCN_BanThang_DoiKhach_ET"), _iBanThangDoiA_HT = item.getInt("iCN_BanThang_DoiNha_HT"), _iBanThangDoiB_HT = item.getInt("iCN_BanThang_DoiKhach_HT"), _iso_Phut1Hiep = item.getInt("iSoPhut1Hiep");

            final long _iC0 = item.getLong("iC0"), _iC1 = item.getLong("iC1"), _iC2 = item.getLong("iC2");


            final String _TyLeChap_BongDa = item.getString("sTyLe_ChapBong"), _TyLeChauAu = item.getString("sTyLe_ChauAu"), _TyLeTaiXiu = item.getString("sTyLe_TaiSuu"), _TyLeChap_BongDa_23 = item.getString("sTyLe_ChapBong_H1"), _TyLeTaiXiu_23 = item.getString("sTyLe_TaiSuu_H1"), _TyLeChap_BongDa_DauTran = item.getString("sTyLe_ChapBong_DauTran"), _TyLeChauAu_DauTran = item.getString("sTyLe_ChauAu_DauTran"), _TyLeTaiXiu_DauTran = item.getString("sTyLe_TaiSuu_DauTran");

            final long _SaoChauAuDoiA = item.getLong("SaoDat1"), _SaoChauAuDoiB = item.getLong("SaoDat2"), _SaoChauADoiA = item.getLong("SaoDatDoiNha"), _SaoChauADoiB = item.getLong("SaoDatDoiKhach"), _SaoChauAX = item.getLong("SaoDatX"), _SaoTai = item.getLong("SaoDatU"), _SaoXiu = item.getLong("SaoDatO"), _SaoChauA_HT_A = item.getLong("SaoDatDoiKhach_H1"), _SaoChauA_HT_B = item.getLong("SaoDatDoiNha_H1"), _SaoTai_HT = item.getLong("SaoDatU_H1"), _SaoXiu_HT = item.getLong("SaoDatO_H1");
            final int _iTongUserBet = item.getInt("TongUserBet");
            // Event is the only key read with optInt. When it is missing it yields 0, so setEvent
            // receives false; only the value 1 gives true.
            int _iEvent = item.optInt("Event");
            result = new BetMatchPredictInfo();
            // Every object built here gets type -3.
            result.setType(-3);
            result.setCountPlayerBet(_iTongUserBet);
            result.setEvent((_iEvent == 1));
            result.setNameTournaments(_stenGiai);
            result.setMaTran(_sIdMatch);
            result.setIdTournaments(_iMaGiai);
            result.setStatus(_iTrangThai);
            result.setThoiGianTranDau(_sThoiGian);
            result.setBanThangDoiA(_iBanThangDoiA);
            result.setBanThangDoiB(_iBanThangDoiB);
            result.setBanThangDoiA_ET(_iBanThangDoiA_ET);
            result.setBanThangDoiB_ET(_iBanThangDoiB_ET);
            result.setBanThangDoiA_FT(_iBanThangDoiA_FT);
            result.setBanThangDoiB_FT(_iBanThangDoiB_FT);
            result.setBanThangDoiA_HT(_iBanThangDoiA_HT);
            result.setBanThangDoiB_HT(_iBanThangDoiB_HT);
            result.setTenDoiA(_stenDoiNha);
            result.setTenDoiB(_stenDoiKhach);
            result.setIDDoiA(_iIDDoiNha);
            result.setIDDoiB(_iIDDoiKhach);
            result.setsLogoDoiNha(_sLogoDoiNha);
            result.setLogoDoiB(_sLogoDoiKhach);
            result.setSoPhut1Hiep(_iso_Phut1Hiep);
            result.setIC0(_iC0);
            result.setIC1(_iC1);
            result.setIC2(_iC2);
            result.setVisibilityDuDoanMayTinh(bMayTinhDuDoan);
            result.setVisibilityNhanDinhChuyenGia(bNhanDinhChuyenGia);
            // The statistics and follow sections are always shown, while the other three
            // visibility flags come from the JSON booleans.
            result.setVisibilityThongKe(true);
            result.setVisibilityQuanTam(true);
            result.setVisibilityBet(bGameDuDoan);
            result.setTyLeChauA_HT(_TyLeChap_BongDa_23);
            result.setTyLeTaiXiu_HT(_TyLeTaiXiu_23);
            result.setTyLeTaiXiu_DauTran(_TyLeTaiXiu_DauTran);
            result.setTyLeTaiXiu(_TyLeTaiXiu);
            result.setTyLeChauA_DauTran(_TyLeChap_BongDa_DauTran);
            result.setTyLeChauA(_TyLeChap_BongDa);
            result.setTyLeChauAu_DauTran(_TyLeChauAu_DauTran);
            result.setTyLeChauAu(_TyLeChauAu);
            result.setDoiA_BXH(_BXH_Nha);
            result.setDoiB_BXH(_BXH_Khach);
            result.setSaoDatChauAuDoiA(_SaoChauAuDoiA);
            result.setSaoDatChauAuDoiB(_SaoChauAuDoiB);
            result.setSaoDatChauADoiA(_SaoChauADoiA);
            result.setSaoDatChauADoiB(_SaoChauADoiB);
            result.setSaoDatChauAX(_SaoChauAX);
            // Note the key mapping here. SaoDatU goes to SaoDatXiu and SaoDatO goes to SaoDatTai.
            // SaoDatDoiNha_H1 goes to SaoDatChauADoiA_H1 and SaoDatDoiKhach_H1 goes to
            // SaoDatChauADoiB_H1. SaoDatO_H1 goes to SaoDatTai_H1 and SaoDatU_H1 goes to
            // SaoDatXiu_H1.
            result.setSaoDatXiu(_SaoTai);
            result.setSaoDatTai(_SaoXiu);
            result.setSaoDatChauADoiA_H1(_SaoChauA_HT_B);
            result.setSaoDatChauADoiB_H1(_SaoChauA_HT_A);
            result.setSaoDatTai_H1(_SaoXiu_HT);
            result.setSaoDatXiu_H1(_SaoTai_HT);
            // This call comes last so that the visibility flags see every SaoDat count and
            // statusBet value set above.
            result.establishBetMatch();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    private int getTextColoSaoDat(long i) {
        if (i > 0) {
            return Color.RED;
        }
        return Color.BLACK;
    }
}
