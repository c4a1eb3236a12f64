/*
 * Holds one match's odds strings in a lazily created shared instance. Setters store the raw live,
 * opening and first-half odds plus a status code. establishInfoBet then splits each raw string
 * through TyLeBet into three parts and builds display labels, which the getters return. Setters
 * and setStatus must run before establishInfoBet, because the Keo fields stay null until that
 * first call and keep the last computed values until the next one. Since one instance is shared,
 * values from a previous match persist until they are overwritten.
 */
package com.belvalio.app.livescore.utils;

import com.belvalio.app.livescore.interfaces.BetInfoMatch;

public class StatusBet implements BetInfoMatch {

    /**
     * Single shared instance, built on the first getInstance call and kept in this static field
     * from then on.
     */
    private static StatusBet statusBet;

    /**
     * Status code read only by establishInfoBet, where codes 5, 9 and 15 switch the odds to their
     * opening values.
     */
    private int status;

    //Tỉ lệ Trong trận
    private String TyLeChauAu, TyLeChauA, TyLeTaiXiu;
    //Tỉ Lệ Ban Đầu
    private String TyLeChauAu_DauTran, TyLeChauA_DauTran, TyLeTaiXiu_DauTran;
    //Tỉ Lệ Hiệp 1
    private String TyLeChauA_HT, TyLeTaiXiu_HT;
    private String KeoChauAu, KeoTaiXiu, KeoChauA, KeoChauAu_DoiA, KeoChauAu_X, KeoChauAu_DoiB, KeoTaiXiu_DoiA,
            KeoTaiXiu_X, KeoTaiXiu_DoiB, KeoChauA_DoiA, KeoChauA_X, KeoChauA_DoiB;
    //Kèo Hiệp 1
    private String KeoChauA_DoiA_HT, KeoChauA_X_HT, KeoTaiXiu_X_HT, KeoChauA_DoiB_HT, KeoTaiXiu_DoiB_HT, KeoTaiXiu_DoiA_HT;

    public static StatusBet getInstance() {
        if (statusBet == null) {
            statusBet = new StatusBet();
        }
        return statusBet;
    }

    private StatusBet() {

    }

    @Override
    public int getVisibilityBet() {
        return 0;
    }

    @Override
    public void setVisibilityBet(boolean aBoolean) {

    }

    @Override
    public void setTyLeChauAu(String tyleChauAu) {
        TyLeChauAu = tyleChauAu;
    }

    @Override
    public void setTyLeChauA(String tyleChauA) {
        TyLeChauA = tyleChauA;
    }

    @Override
    public void setTyLeTaiXiu(String tyLeTaiXiu) {
        TyLeTaiXiu = tyLeTaiXiu;
    }

    @Override
    public void setTyLeChauAu_DauTran(String TyLeChauAu_DauTran) {
        this.TyLeChauAu_DauTran = TyLeChauAu_DauTran;
    }

    @Override
    public void setTyLeChauA_DauTran(String TyLeChauA_DauTran) {
        this.TyLeChauA_DauTran = TyLeChauA_DauTran;
    }

    @Override
    public void setTyLeTaiXiu_DauTran(String TyLeTaiXiu_DauTran) {
        this.TyLeTaiXiu_DauTran = TyLeTaiXiu_DauTran;
    }

    public void setTyLeTaiXiu_HT(String tyLeTaiXiu_HT) {
        this.TyLeTaiXiu_HT = tyLeTaiXiu_HT;
    }

    public void setTyLeChauA_HT(String tyLeChauA_HT) {
        this.TyLeChauA_HT = tyLeChauA_HT;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Derives every Keo field from the raw odds. For status 5, 9 or 15, the opening odds overwrite
     * the live odds first, and the first-half odds are then taken from those live values, so all
     * three sets show the opening figures. Any other status leaves the stored odds as they were
     * set.
     */
    public void establishInfoBet() {
        switch (status) {
            case 5:
            case 9:
            case 15:
                // These assignments run in order: the half-time fields read TyLeChauA and
                // TyLeTaiXiu after they have been replaced, so swapping lines would copy the old
                // live values instead.
                TyLeChauA = TyLeChauA_DauTran;
                TyLeChauAu = TyLeChauAu_DauTran;
                TyLeTaiXiu = TyLeTaiXiu_DauTran;
                TyLeChauA_HT = TyLeChauA;
                TyLeTaiXiu_HT = TyLeTaiXiu;
                break;
        }

        // A raw value counts as missing when it is null, empty or the literal text null. Missing
        // values set all related fields to empty strings rather than leaving them null.
        if (TyLeChauAu != null && !TyLeChauAu.isEmpty() && !TyLeChauAu.equals("null")) {
            // TyLeBet must return at least three elements, read in order into the DoiA, X and DoiB
            // fields. Example: parts 1.9, 3.4 and 4.2 give the label 1X2: 1.9 - 3.4 - 4.2.
            String[] arrKeoChauAu = TyLeBet.getTyLeChauAu(TyLeChauAu);
            KeoChauAu_DoiA = arrKeoChauAu[0];
            KeoChauAu_X = arrKeoChauAu[1];
            KeoChauAu_DoiB = arrKeoChauAu[2];
            KeoChauAu = "1X2: " + KeoChauAu_DoiA + " - " + KeoChauAu_X + " - " + KeoChauAu_DoiB;
        } else {
            KeoChauAu_DoiA = "";
            KeoChauAu_X = "";
            KeoChauAu_DoiB = "";
            KeoChauAu = "";
        }

        if (TyLeTaiXiu != null && !TyLeTaiXiu.isEmpty() && !TyLeTaiXiu.equals("null")) {
            String[] arrKeoTaiXiu = TyLeBet.getTyLeTaiXiu(TyLeTaiXiu);
            KeoTaiXiu_DoiA = arrKeoTaiXiu[0];
            KeoTaiXiu_X = arrKeoTaiXiu[1];
            KeoTaiXiu_DoiB = arrKeoTaiXiu[2];
            // The over/under label shows only the middle part; a middle part of 2.5 gives U/O:
            // 2.5.
            KeoTaiXiu = "U/O: " + KeoTaiXiu_X;
        } else {
            KeoTaiXiu_DoiA = "";
            KeoTaiXiu_X = "";
            KeoTaiXiu_DoiB = "";
            KeoTaiXiu = "";
        }

        // First-half over/under fills its three parts but builds no combined label, so only the
        // part getters expose it.
        if (TyLeTaiXiu_HT != null && !TyLeTaiXiu_HT.isEmpty() && !TyLeTaiXiu_HT.equals("null")) {
            String[] arrKeoTaiXiu_HT = TyLeBet.getTyLeTaiXiu(TyLeTaiXiu_HT);
            KeoTaiXiu_DoiA_HT = arrKeoTaiXiu_HT[0];
            KeoTaiXiu_X_HT = arrKeoTaiXiu_HT[1];
            KeoTaiXiu_DoiB_HT = arrKeoTaiXiu_HT[2];
        } else {
            KeoTaiXiu_DoiA_HT = "";
            KeoTaiXiu_X_HT = "";
            KeoTaiXiu_DoiB_HT = "";
        }

        if (TyLeChauA != null && !TyLeChauA.isEmpty() && !TyLeChauA.equals("null")) {
            String[] arrKeoChauA = TyLeBet.getTyLeChauA(TyLeChauA);
            KeoChauA_DoiA = arrKeoChauA[0];
            KeoChauA_X = arrKeoChauA[1];
            KeoChauA_DoiB = arrKeoChauA[2];
            // The ChauA label is the middle part alone, with no prefix.
            KeoChauA = KeoChauA_X;
        } else {
            KeoChauA_DoiA = "";
            KeoChauA_X = "";
            KeoChauA_DoiB = "";
            KeoChauA = "";
        }

        if (TyLeChauA_HT != null && !TyLeChauA_HT.isEmpty() && !TyLeChauA_HT.equals("null")) {
            String[] arrKeoChauA_HT = TyLeBet.getTyLeChauA(TyLeChauA_HT);
            KeoChauA_DoiA_HT = arrKeoChauA_HT[0];
            KeoChauA_X_HT = arrKeoChauA_HT[1];
            KeoChauA_DoiB_HT = arrKeoChauA_HT[2];

        } else {
            KeoChauA_DoiA_HT = "";
            KeoChauA_X_HT = "";
            KeoChauA_DoiB_HT = "";
        }

    }

    /**
     * Getters return the values from the last establishInfoBet call, or null before any call has
     * been made.
     */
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

    @Override
    public String getKeoTaiXiu() {
        return KeoTaiXiu;
    }

    @Override
    public String getKeoChauA() {
        return KeoChauA;
    }

    @Override
    public String getKeoChauAu() {
        return KeoChauAu;
    }

    public String getKeoChauADoiA_HT() {
        return KeoChauA_DoiA_HT;
    }

    public String getKeoChauA_X_HT() {
        return KeoChauA_X_HT;
    }

    public String getKeoChauADoiB_HT() {
        return KeoChauA_DoiB_HT;
    }

    public String getKeoTaiXiuDoiA_HT() {
        return KeoTaiXiu_DoiA_HT;
    }

    public String getKeoTaiXiu_X_HT() {
        return KeoTaiXiu_X_HT;
    }

    public String getKeoTaiXiuDoiB_HT() {
        return KeoTaiXiu_DoiB_HT;
    }

}
