/*
 * Pairs two players, one from each side, in a single row. Every name and number setter and getter
 * forwards to that side's own CauThu, created when the row is constructed. Type is stored and
 * returned as given.
 */
package com.belvalio.app.livescore.models;

import com.belvalio.app.livescore.abstracts.Soccer;
import com.belvalio.app.livescore.interfaces.TypeObject;

public class CauThuTranDau extends Soccer implements TypeObject {
    /**
     * Both CauThu objects are created eagerly, so neither side is ever null. Before any setter
     * runs, the getters return a null name and the number 0.
     */
    private CauThu cauThuDoiA = new CauThu();
    private CauThu cauThuDoiB = new CauThu();
    private int Type;

    public void setTenCauThuDoiA(String value) {
        cauThuDoiA.setName(value);
    }

    public void setSoCauThuDoiA(int value) {
        cauThuDoiA.setNumber(value);
    }

    public void setTenCauThuDoiB(String value) {
        cauThuDoiB.setName(value);
    }

    public void setSoCauThuDoiB(int value) {
        cauThuDoiB.setNumber(value);
    }

    @Override
    public void setType(int type) {
        Type = type;
    }

    public String getTenCauThuDoiA() {
        return cauThuDoiA.getName();
    }

    public int getSoCauThuDoiA() {
        return cauThuDoiA.getNumber();
    }

    public String getTenCauThuDoiB() {
        return cauThuDoiB.getName();
    }

    public int getSoCauThuDoiB() {
        return cauThuDoiB.getNumber();
    }

    @Override
    public int getType() {
        return Type;
    }
}
