/*
 * Holds one country entry as plain fields with accessors, and reports its Type through the
 * TypeObject interface. The numeric id is stored in the id field inherited from Soccer.
 */
package com.belvalio.app.livescore.models;

import com.belvalio.app.livescore.abstracts.Soccer;
import com.belvalio.app.livescore.interfaces.TypeObject;

public class Nation extends Soccer implements TypeObject {

    private String TenQuocGia;
    private String MaQuocGia_GoalServe;
    private String MaQuocGia_EN;
    private String MaQuocGia;
    /**
     * MucUuTien is stored and returned exactly as given; nothing here checks its range.
     */
    private int MucUuTien;
    private String CoQuocGia;
    private int Type;

    @Override
    public void setType(int type) {
        this.Type = type;
    }

    @Override
    public int getType() {
        return Type;
    }

    /**
     * IDQuocGia has no field of its own. It reads and writes the inherited id, so this setter and
     * any other code that changes id affect the same value.
     */
    public void setIDQuocGia(int id) {
        super.id = id;
    }

    public int getIDQuocGia() {
        return super.id;
    }

    public void setTenQuocGia(String tenQuocGia) {
        TenQuocGia = tenQuocGia;
    }

    public void setMaQuocGia_GoalServe(String maQuocGia_GoalServe) {
        MaQuocGia_GoalServe = maQuocGia_GoalServe;
    }

    public void setMaQuocGia_EN(String maQuocGia_EN) {
        MaQuocGia_EN = maQuocGia_EN;
    }

    public void setCoQuocGia(String coQuocGia) {
        CoQuocGia = coQuocGia;
    }

    public void setMucUuTien(int mucUuTien) {
        MucUuTien = mucUuTien;

    }

    public void setMaQuocGia(String maQuocGia) {
        MaQuocGia = maQuocGia;
    }

    public String getTenQuocGia() {
        return TenQuocGia;
    }

    public String getMaQuocGia_EN() {
        return MaQuocGia_EN;
    }

    public String getMaQuocGia_GoalServe() {
        return MaQuocGia_GoalServe;
    }

    public String getCoQuocGia() {
        return CoQuocGia;
    }

    public int getMucUuTien() {
        return MucUuTien;
    }

    public String getMaQuocGia() {
        return MaQuocGia;
    }
}
