/*
 * Holds the detail strings, two per-side statistics arrays and computed score strings for one
 * record, and travels between Android components as a Parcelable. The IC, status and BanThang
 * setters pass their values to the StatusMatch object taken from StatusMatch.getInstance().
 * establishDetailMatchScore then has that object compute, and copies TySo, TySoPEN, TySoHT,
 * ThoiGianTranDau and two visibility values back into this class. So the inputs must be set first,
 * then establishDetailMatchScore called, before those getters are read. Only the detail strings,
 * the two arrays and TimeMatch are written to a parcel.
 */
package com.belvalio.app.livescore.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.belvalio.app.livescore.interfaces.TeamInfoSoccer;
import com.belvalio.app.livescore.interfaces.TypeObject;
import com.belvalio.app.livescore.utils.StatusMatch;

public class DetailMatchSoccer extends TournamentsInfoSoccer implements TypeObject,TeamInfoSoccer, Parcelable {
    /**
     * Android rebuilds instances through this creator, which hands the parcel to the Parcel
     * constructor; that constructor must read fields in the same order writeToParcel writes them.
     */
    public static final Creator<DetailMatchSoccer> CREATOR
            = new Creator<DetailMatchSoccer>() {
        // The parcel constructor takes the shared statusMatch and the statistics arrays take
        // whatever was written.
        public DetailMatchSoccer createFromParcel(Parcel in) {
            return new DetailMatchSoccer(in);
        }

        public DetailMatchSoccer[] newArray(int size) {
            return new DetailMatchSoccer[size];
        }
    };
    /**
     * ThoiGianTranDau, TySoHT, TySo and TySoPEN have no setters. They change only when
     * establishDetailMatchScore copies them from statusMatch, and they stay null until then.
     */
    private String ThoiGianTranDau;
    private String TySoHT;
    private String TySo;
    private String TySoPEN;
    private String TenGiai;
    private String LogoGiai;
    private String TenDoiA;
    private String TenDoiB;
    private String LogoDoiA;
    private String LogoDoiB;
    private String MaDoiA;
    private String MaDoiB;
    private int Type;
    private int IDDoiA;
    private int IDDoiB;
    /**
     * Assigned only by setIC0 and by the Parcel constructor, so it is the one score-related value
     * that survives parceling.
     */
    private long TimeMatch;
    /**
     * Target of the IC, status and goal setters and source for establishDetailMatchScore; both
     * constructors assign it from StatusMatch.getInstance().
     */
    private StatusMatch statusMatch;
    /**
     * VisablyClock and VisablyPEN are copied from statusMatch in establishDetailMatchScore and are
     * 0 before that call.
     */
    private int VisablyClock;
    private int VisablyPEN;
    /**
     * Local copy of the last value given to setStatus; it is not parceled, so a rebuilt copy
     * reports 0.
     */
    private int Status;
    private String MaTran;
    private String DoiHinhDoiA;
    private String DoiHinhDoiB;
    private String ThongTinBanThangDoiA;
    private String ThongTinBanThangDoiB;
    private String ThongTinTheDoiA;
    private String ThongTinTheDoiB;
    /**
     * Ten slots per side, filled through the named accessors below: 0 NemBien, 1 VietVi, 2 TheDo,
     * 3 TheVang, 4 PhamLoi, 5 SutPhat, 6 SutTrung, 7 Sut, 8 PhatGoc, 9 Post. ThongKeDoiB uses the
     * same layout.
     */
    private int[] ThongKeDoiA;
    private int[] ThongKeDoiB;

    /**
     * Reads seven strings, two int arrays, then a long, in exactly the order writeToParcel writes
     * them. Changing the order on one side without the other shifts every later value. The arrays
     * take whatever length was written rather than a fixed ten.
     */
    public DetailMatchSoccer(Parcel in) {
        this.MaTran=in.readString();
        this.DoiHinhDoiA=in.readString();
        this.DoiHinhDoiB=in.readString();
        this.ThongTinBanThangDoiA=in.readString();
        this.ThongTinBanThangDoiB=in.readString();
        this.ThongTinTheDoiA=in.readString();
        this.ThongTinTheDoiB=in.readString();
        this.ThongKeDoiA=in.createIntArray();
        this.ThongKeDoiB=in.createIntArray();
        // TimeMatch is restored straight into the field and, unlike in setIC0, is not passed on to
        // statusMatch.
        this.TimeMatch=in.readLong();
        // statusMatch is not part of the parcel; the rebuilt object gets it from getInstance, just
        // as the default constructor does.
        statusMatch = StatusMatch.getInstance();
    }

    public String getMaTran() {
        return MaTran;
    }

    public void setMaTran(String maTran) {
        MaTran = maTran;
    }

    public void setDoiHinhDoiA(String doiHinhDoiA) {
        DoiHinhDoiA = doiHinhDoiA;
    }

    public void setDoiHinhDoiB(String doiHinhDoiB) {
        DoiHinhDoiB = doiHinhDoiB;
    }

    public String getDoiHinhDoiA() {
        return DoiHinhDoiA;
    }

    public String getThongTinBanThangDoiA() {
        return ThongTinBanThangDoiA;
    }

    public void setThongTinBanThangDoiA(String thongTinBanThangDoiA) {
        ThongTinBanThangDoiA = thongTinBanThangDoiA;
    }

    public String getThongTinBanThangDoiB() {
        return ThongTinBanThangDoiB;
    }

    public void setThongTinBanThangDoiB(String thongTinBanThangDoiB) {
        ThongTinBanThangDoiB = thongTinBanThangDoiB;
    }

    public String getThongTinTheDoiA() {
        return ThongTinTheDoiA;
    }

    public void setThongTinTheDoiA(String thongTinTheDoiA) {
        ThongTinTheDoiA = thongTinTheDoiA;
    }

    public String getThongTinTheDoiB() {
        return ThongTinTheDoiB;
    }

    public void setThongTinTheDoiB(String thongTinTheDoiB) {
        ThongTinTheDoiB = thongTinTheDoiB;
    }

    public String getDoiHinhDoiB() {
        return DoiHinhDoiB;
    }

    /**
     * Allocates both statistics arrays with ten zeros, so every index the accessors use exists and
     * reads 0 until set.
     */
    public DetailMatchSoccer() {
        statusMatch = StatusMatch.getInstance();
        ThongKeDoiA=new int[10];
        ThongKeDoiB=new int[10];
    }

    /**
     * Each setter and getter from here on touches one fixed slot of ThongKeDoiA or ThongKeDoiB.
     * For example, setSutDoiB(5) stores 5 at ThongKeDoiB[7], which getSutDoiB then returns.
     */
    public void setNemBienDoiA(int n)
    {
        ThongKeDoiA[0]=n;
    }
    public void setVietViDoiA(int n)
    {
        ThongKeDoiA[1]=n;
    }

    public void setTheDoDoiA(int n)
    {
        ThongKeDoiA[2]=n;
    }
    public void setTheVangDoiA(int n)
    {
        ThongKeDoiA[3]=n;
    }
    public void setPhamLoiDoiA(int n)
    {
        ThongKeDoiA[4]=n;
    }
    public void setSutPhatDoiA(int n)
    {
        ThongKeDoiA[5]=n;
    }
    public void setSutTrungDoiA(int n)
    {
        ThongKeDoiA[6]=n;
    }
    public void setSutDoiA(int n)
    {
        ThongKeDoiA[7]=n;
    }
    public void  setPhatGocDoiA(int n)
    {
        ThongKeDoiA[8]=n;
    }
    public void  setPostDoiA(int n)
    {
        ThongKeDoiA[9]=n;
    }

    public void setNemBienDoiB(int n)
    {
        ThongKeDoiB[0]=n;
    }
    public void setVietViDoiB(int n)
    {
        ThongKeDoiB[1]=n;
    }

    public void setTheDoDoiB(int n)
    {
        ThongKeDoiB[2]=n;
    }
    public void setTheVangDoiB(int n)
    {
        ThongKeDoiB[3]=n;
    }
    public void setPhamLoiDoiB(int n)
    {
        ThongKeDoiB[4]=n;
    }
    public void setSutPhatDoiB(int n)
    {
        ThongKeDoiB[5]=n;
    }
    public void setSutTrungDoiB(int n)
    {
        ThongKeDoiB[6]=n;
    }
    public void setSutDoiB(int n)
    {
        ThongKeDoiB[7]=n;
    }
    public void  setPhatGocDoiB(int n)
    {
        ThongKeDoiB[8]=n;
    }
    public void  setPostDoiB(int n)
    {
        ThongKeDoiB[9]=n;
    }

    /**
     * These getters read the same slots the setters write. If a parcel delivered an array shorter
     * than ten, the higher indexes throw ArrayIndexOutOfBoundsException.
     */
    public int getNemBienDoiA()
    {
        return ThongKeDoiA[0];
    }
    public int getVietViDoiA()
    {
        return ThongKeDoiA[1];
    }

    public int getTheDoDoiA()
    {
        return ThongKeDoiA[2];
    }
    public int getTheVangDoiA()
    {
        return ThongKeDoiA[3];
    }
    public int getPhamLoiDoiA()
    {
        return ThongKeDoiA[4];
    }
    public int getSutPhatDoiA()
    {
        return ThongKeDoiA[5];
    }
    public int getSutTrungDoiA()
    {
        return ThongKeDoiA[6];
    }
    public int getSutDoiA()
    {
        return ThongKeDoiA[7];
    }
    public int getPhatGocDoiA()
    {
        return ThongKeDoiA[8];
    }
    public int getPostDoiA()
    {
        return ThongKeDoiA[9];
    }

    public int getNemBienDoiB()
    {
        return ThongKeDoiB[0];
    }
    public int getVietViDoiB()
    {
        return ThongKeDoiB[1];
    }

    public int getTheDoDoiB()
    {
        return ThongKeDoiB[2];
    }

    public int getTheVangDoiB()
    {
        return ThongKeDoiB[3];
    }
    public int getPhamLoiDoiB()
    {
        return ThongKeDoiB[4];
    }
    public int getSutPhatDoiB()
    {
        return ThongKeDoiB[5];
    }
    public int getSutTrungDoiB()
    {
        return ThongKeDoiB[6];
    }
    public int getSutDoiB()
    {
        return ThongKeDoiB[7];
    }
    public int getPhatGocDoiB()
    {
        return ThongKeDoiB[8];
    }
    public int getPostDoiB()
    {
        return ThongKeDoiB[9];
    }

    @Override
    public void setType(int Type) {
        this.Type = Type;
    }

    @Override
    public int getType() {
        return Type;
    }

    /**
     * @return the VisablyClock
     */
    public int getVisablyClock() {
        return this.VisablyClock;
    }


    public int getVisablyPEN() {
        return this.VisablyPEN;
    }

    /**
     * @return the ThoiGianTranDau
     */
    public String getThoiGianTranDau() {
        return this.ThoiGianTranDau;
    }

    /**
     * @return the TySoHT
     */
    public String getTySoHT() {
        return this.TySoHT;
    }

    /**
     * @return the TySo
     */
    public String getTySo() {
        return this.TySo;
    }

    public String getTenGiai() {
        return this.TenGiai;
    }

    /**
     * @return the LogoGiai
     */
    public String getLogoGiai() {
        return this.LogoGiai;
    }
    /**
     * @param LogoGiai the LogoGiai to set
     */
    public void setLogoGiai(String LogoGiai) {
        this.LogoGiai = LogoGiai;
    }
    /**
     * @param TenGiai the TenGiai to set
     */
    public void setTenGiai(String TenGiai) {
        this.TenGiai = TenGiai;
    }

    /**
     * @return the TySoPEN
     */
    public String getTySoPEN() {
        return this.TySoPEN;
    }

    /**
     * The team name, code, id and logo setters only store values in this object; none of them
     * reaches statusMatch.
     */
    @Override
    public void setTenDoiA(String TenDoiA) {
        this.TenDoiA = TenDoiA;
    }

    @Override
    public void setTenDoiB(String TenDoiB) {
        this.TenDoiB = TenDoiB;
    }

    @Override
    public void setMaDoiA(String MaDoiA) {
        this.MaDoiA = MaDoiA;
    }

    @Override
    public void setMaDoiB(String MaDoiB) {
        this.MaDoiB = MaDoiB;
    }

    @Override
    public void setIDDoiA(int IDDoiA) {
        this.IDDoiA = IDDoiA;
    }

    @Override
    public void setIDDoiB(int IDDoiB) {
        this.IDDoiB = IDDoiB;
    }

    @Override
    public void setsLogoDoiNha(String LogoDoiA) {
        this.LogoDoiA = LogoDoiA;
    }

    @Override
    public void setLogoDoiB(String LogoDoiB) {
        this.LogoDoiB = LogoDoiB;
    }

    /**
     * Keeps the value as TimeMatch and also forwards it to statusMatch. setIC1 and setIC2 only
     * forward, so TimeMatch reflects only setIC0 or the parcel.
     */
    public void setIC0(long IC0) {

        this.TimeMatch = IC0;
        statusMatch.setIC0(IC0);
    }

    public long getTimeMatch() {
        return TimeMatch;
    }

    public void setIC1(long IC1) {
        statusMatch.setIC1(IC1);
    }

    public void setIC2(long IC2) {
        statusMatch.setIC2(IC2);
    }

    /**
     * Forwards the value to statusMatch and keeps a local copy, so getStatus answers without
     * asking statusMatch.
     */
    public void setStatus(int Status) {
        this.statusMatch.setStatus(Status);
        this.Status = Status;
    }

    public int getStatus() {
        return this.Status;
    }

    /**
     * This and the goal setters below only forward to statusMatch. Their effect appears in TySo
     * and the related fields only after establishDetailMatchScore runs.
     */
    @Override
    public void setBanThangDoiA(int BanThangDoiA) {
        this.statusMatch.setBanThangDoiA(BanThangDoiA);
    }

    @Override
    public void setBanThangDoiB(int BanThangDoiB) {
        this.statusMatch.setBanThangDoiB(BanThangDoiB);
    }

    @Override
    public void setBanThangDoiA_FT(int BanThangDoiA_FT) {
        this.statusMatch.setBanThangDoiA_FT(BanThangDoiA_FT);
    }

    @Override
    public void setBanThangDoiB_FT(int BanThangDoiB_FT) {
        this.statusMatch.setBanThangDoiB_FT(BanThangDoiB_FT);
    }

    @Override
    public void setBanThangDoiA_HT(int BanThangDoiA_HT) {
        this.statusMatch.setBanThangDoiA_HT(BanThangDoiA_HT);
    }

    @Override
    public void setBanThangDoiB_HT(int BanThangDoiB_HT) {
        this.statusMatch.setBanThangDoiB_HT(BanThangDoiB_HT);
    }

    @Override
    public void setBanThangDoiA_PEN(int BanThangDoiA_PEN) {
        this.statusMatch.setBanThangDoiA_PEN(BanThangDoiA_PEN);
    }

    @Override
    public void setBanThangDoiB_PEN(int BanThangDoiB_PEN) {
        this.statusMatch.setBanThangDoiB_PEN(BanThangDoiB_PEN);
    }

    @Override
    public void setBanThangDoiA_ET(int BanThangDoiA_ET) {
        this.statusMatch.setBanThangDoiA_ET(BanThangDoiA_ET);
    }

    @Override
    public void setBanThangDoiB_ET(int BanThangDoiB_ET) {
        this.statusMatch.setBanThangDoiB_ET(BanThangDoiB_ET);
    }

    /**
     * Call this after the IC, status and goal setters. It makes statusMatch compute from what it
     * has received, then copies six results into this object. If it is never called, the four
     * score strings stay null and both visibility values stay 0.
     */
    public void establishDetailMatchScore() {
        this.statusMatch.establishInfoMatch();

        this.VisablyClock = statusMatch.getVisibilityClock();
        this.TySo = statusMatch.getTySo();
        this.TySoPEN = statusMatch.getTySoPEN();
        this.TySoHT = statusMatch.getTySoHT();
        this.ThoiGianTranDau = statusMatch.getThoiGianTranDau();
        this.VisablyPEN = statusMatch.getVisabilityPEN();
    }

    @Override
    public String getTenDoiA() {
        return this.TenDoiA;
    }

    @Override
    public String getTenDoiB() {
        return this.TenDoiB;
    }

    @Override
    public int getIDDoiA() {
        return this.IDDoiA;
    }

    @Override
    public int getIDDoiB() {
        return this.IDDoiB;
    }

    @Override
    public String getMaDoiA() {
        return this.MaDoiA;
    }

    @Override
    public String getMaDoiB() {
        return this.MaDoiB;
    }

    @Override
    public int getBanThangDoiA() {
        return -1;
    }

    @Override
    public int getBanThangDoiB() {
        return -1;
    }

    @Override
    public int getBanThangDoiA_FT() {
        return -1;
    }

    @Override
    public int getBanThangDoiB_FT() {
        return -1;
    }

    @Override
    public int getBanThangDoiA_HT() {
        return -1;
    }

    @Override
    public int getBanThangDoiB_HT() {
        return -1;
    }

    @Override
    public int getBanThangDoiA_PEN() {
        return -1;
    }

    @Override
    public int getBanThangDoiB_PEN() {
        return -1;
    }

    @Override
    public int getBanThangDoiA_ET() {
        return 0;
    }

    @Override
    public int getBanThangDoiB_ET() {
        return 0;
    }

    /**
     * Returns LogoDoiA, the same field setsLogoDoiNha writes.
     */
    @Override
    public String getsLogoDoiNha() {
        return this.LogoDoiA;
    }

    @Override
    public String getLogoDoiB() {
        return this.LogoDoiB;
    }

    @Override
    public void setDoiA_BXH(String DoiA_BXH) {

    }

    @Override
    public void setDoiB_BXH(String DoiB_BXH) {

    }

    @Override
    public String getDoiA_BXH() {
        return null;
    }

    @Override
    public String getDoiB_BXH() {
        return null;
    }

    /**
     * The parcel holds no file descriptors, so no content flags are reported.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes only MaTran, the DoiHinh and ThongTin strings, both statistics arrays and TimeMatch.
     * Team names, logos, Type, Status and the computed score strings are not carried, so a rebuilt
     * copy needs them set again.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.MaTran);
        dest.writeString(this.DoiHinhDoiA);
        dest.writeString(this.DoiHinhDoiB);
        dest.writeString(this.ThongTinBanThangDoiA);
        dest.writeString(this.ThongTinBanThangDoiB);
        dest.writeString(this.ThongTinTheDoiA);
        dest.writeString(this.ThongTinTheDoiB);
        // writeIntArray stores each array's length ahead of its elements, and createIntArray uses
        // that length to rebuild an array of the same size.
        dest.writeIntArray(ThongKeDoiA);
        dest.writeIntArray(ThongKeDoiB);
        dest.writeLong(this.TimeMatch);
    }
}
