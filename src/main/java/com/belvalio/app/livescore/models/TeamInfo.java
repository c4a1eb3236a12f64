/*
 * Holds one standings row for a team: IDDoi, MaDoi, TenDoi, Logo, STT, and the int counters Diem,
 * SoTran, SoTranThang, SoTranHoa, SoTranThua, BanThang, BanThua and HieuSo. It also keeps a
 * Last5Match string and display settings, a text colour and a background Drawable. Every value is
 * stored as set; HieuSo, for example, is not computed from BanThang and BanThua. Equality and
 * hashing rest on MaDoi alone, and equals also accepts a plain MaDoi String.
 */
package com.belvalio.app.livescore.models;

import android.graphics.drawable.Drawable;

import com.belvalio.app.livescore.abstracts.Soccer;
import com.belvalio.app.livescore.interfaces.TypeObject;

public class TeamInfo extends Soccer implements TypeObject {
    private int IDDoi;
    private String MaDoi;
    private String TenDoi;
    private String Logo;
    private int STT;
    private int Diem;
    private int SoTran;
    private int SoTranThang;
    private int SoTranHoa;
    private int SoTranThua;
    private int BanThang;
    private int BanThua;
    private int HieuSo;
    private int Type;
    private String Last5Match;
    /**
     * Starts at -1 rather than 0, and getTextColor reports -1 until setTextColor is called.
     */
    private int TextColor = -1;
    /**
     * A Drawable held by the model and reached through getBackgroundView and setBackgroundView.
     */
    private Drawable bgView;

    public String getLogo() {
        return Logo;
    }

    public void setLogo(String logo) {
        Logo = logo;
    }

    public int getTextColor() {
        return TextColor;
    }

    public void setTextColor(int textColor) {
        TextColor = textColor;
    }

    public Drawable getBackgroundView() {
        return bgView;
    }

    public void setBackgroundView(Drawable backgroundView) {
        bgView = backgroundView;
    }

    public String getLast5Match() {
        return Last5Match;
    }

    public void setLast5Match(String last5Match) {
        Last5Match = last5Match;
    }

    public int getIDDoi() {
        return IDDoi;
    }

    public void setIDDoi(int IDDoi) {
        this.IDDoi = IDDoi;
    }

    public String getMaDoi() {
        return MaDoi;
    }

    public void setMaDoi(String maDoi) {
        MaDoi = maDoi;
    }

    public int getSTT() {
        return STT;
    }

    public void setSTT(int STT) {
        this.STT = STT;
    }

    public int getDiem() {
        return Diem;
    }

    public void setDiem(int diem) {
        Diem = diem;
    }

    public int getSoTran() {
        return SoTran;
    }

    public void setSoTran(int soTran) {
        SoTran = soTran;
    }

    public int getSoTranThang() {
        return SoTranThang;
    }

    public void setSoTranThang(int soTranThang) {
        SoTranThang = soTranThang;
    }

    public int getSoTranHoa() {
        return SoTranHoa;
    }

    public void setSoTranHoa(int soTranHoa) {
        SoTranHoa = soTranHoa;
    }

    public int getSoTranThua() {
        return SoTranThua;
    }

    public void setSoTranThua(int soTranThua) {
        SoTranThua = soTranThua;
    }

    public int getBanThang() {
        return BanThang;
    }

    public void setBanThang(int banThang) {
        BanThang = banThang;
    }

    public int getBanThua() {
        return BanThua;
    }

    public void setBanThua(int banThua) {
        BanThua = banThua;
    }

    public int getHieuSo() {
        return HieuSo;
    }

    public void setHieuSo(int hieuSo) {
        HieuSo = hieuSo;
    }

    public String getTenDoi() {
        return TenDoi;
    }

    public void setTenDoi(String tenDoi) {
        TenDoi = tenDoi;
    }

    @Override
    public void setType(int type) {
        Type = type;
    }

    @Override
    public int getType() {
        return Type;
    }

    @Override
    public int hashCode() {
        // Uses MaDoi only, to stay consistent with equals. A null MaDoi throws a
        // NullPointerException here, so set the code before a TeamInfo goes into a HashSet or
        // HashMap. Changing MaDoi while it is stored there leaves the entry in the wrong bucket.
        return MaDoi.hashCode();
    }

    @Override
    public boolean equals(Object o) {
        // Compares against a String team code, or against the MaDoi of another TeamInfo.
        if (o instanceof TeamInfo) {
            // Reduces another TeamInfo to its code so that both kinds of argument share the single
            // check below. For example, two rows with MaDoi "X" but different Diem count as equal.
            o = ((TeamInfo) o).MaDoi;
        }
        // The comparison calls equals on the argument string, so a null MaDoi returns false here
        // instead of throwing. A match happens only when the TeamInfo is the receiver, because
        // String.equals given a TeamInfo is false.
        if (o instanceof String && ((String) o).equals(MaDoi)) {
            return true;
        } else {
            return false;
        }
    }
}
