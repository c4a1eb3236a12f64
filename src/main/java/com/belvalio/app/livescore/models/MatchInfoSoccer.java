/*
 * Holds one match's data as Gson parses it from the keys named in @SerializedName, and exposes it
 * through the BetInfoSoccer, TeamInfoSoccer and MatchInfo interfaces. In those interfaces the A
 * side maps to the DoiNha fields and the B side to the DoiKhach fields. Raw values stay in the
 * annotated fields until establishInfoMatch does three things: it copies them into the StatusMatch
 * and StatusBet objects, lets each object run its own establish step, and copies the derived
 * strings, visibility codes and counts back. Until that call, getters such as getTySo, getKeoChauA
 * and getVisibilityLive return defaults. The getVisibility methods for the boolean flags instead
 * convert a flag to an Android View constant on every call.
 */
package com.belvalio.app.livescore.models;

import android.view.View;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.belvalio.app.livescore.interfaces.BetInfoSoccer;
import com.belvalio.app.livescore.interfaces.MatchInfo;
import com.belvalio.app.livescore.interfaces.TeamInfoSoccer;
import com.belvalio.app.livescore.utils.StatusBet;
import com.belvalio.app.livescore.utils.StatusMatch;

public class MatchInfoSoccer extends TournamentsInfoSoccer implements BetInfoSoccer, TeamInfoSoccer, MatchInfo {

    @Expose(deserialize = false, serialize = false)
    private String TySo = "?-?";
    @Expose(deserialize = false, serialize = false)
    private String TySoFT;
    @Expose(deserialize = false, serialize = false)
    private String TySoPEN;
    @Expose(deserialize = false, serialize = false)
    private String TySoHT;
    @Expose(deserialize = false, serialize = false)
    private boolean ThongKe;
    @Expose(deserialize = false, serialize = false)
    private boolean QuanTam;
    @Expose(deserialize = false, serialize = false)
    private int STT;
    @Expose(deserialize = false, serialize = false)
    private int VisibilityLive;
    @Expose(deserialize = false, serialize = false)
    private int VisibilityClock;
    @Expose(deserialize = false, serialize = false)
    private String ThoiGianThiDau;
    @Expose(deserialize = false, serialize = false)
    private String ThoiGianTranDau;
    @Expose(deserialize = false, serialize = false)
    private String KeoTaiXiu;
    @Expose(deserialize = false, serialize = false)
    private String KeoChauAu;
    @Expose(deserialize = false, serialize = false)
    private String KeoChauA;
    @SerializedName("sVideo")
    private String sVideo;
    @SerializedName("iHighLight")
    private boolean isHighLight;
    @Expose(deserialize = false, serialize = false)
    private int BanThangDoiA_PEN;
    @Expose(deserialize = false, serialize = false)
    private int BanThangDoiB_PEN;

    /**
     * This field has no annotation, so under Gson's default naming it is read from a key spelled
     * like the field, isEvent.
     */
    private boolean isEvent;
    @SerializedName("bNhanDinhChuyenGia")
    private boolean bNhanDinhChuyenGia;
    @SerializedName("bMayTinhDuDoan")
    private boolean bMayTinhDuDoan;
    @SerializedName("bGameDuDoan")
    private boolean bGameDuDoan;
    /**
     * setStatusMatch passes iC2, iC1 and iC0 on to statusMatch, but establishInfoMatch never reads
     * them back, so they keep the parsed or set values.
     */
    @SerializedName("iC2")
    private long iC2;
    @SerializedName("iC1")
    private long iC1;
    @SerializedName("iC0")
    private long iC0;
    /**
     * sThoiGian holds the raw value that setThoiGianTranDau writes and setStatusMatch passes to
     * statusMatch.setThoiGianThiDau. The ThoiGianThiDau and ThoiGianTranDau fields hold only what
     * comes back.
     */
    @SerializedName("sThoiGian")
    private String sThoiGian;
    @SerializedName("iSoPhut1Hiep")
    private int iSoPhut1Hiep;

    @SerializedName("sMaDoiKhach")
    private String sMaDoiKhach;
    @SerializedName("sTenDoiKhach")
    private String sTenDoiKhach;
    @SerializedName("iID_MaDoiKhach")
    private int iID_MaDoiKhach;
    @SerializedName("sLogoDoiKhach")
    private String sLogoDoiKhach;
    @SerializedName("iCN_BanThang_DoiKhach")
    private int iCN_BanThang_DoiKhach;
    @SerializedName("iCN_BanThang_DoiKhach_FT")
    private int iCN_BanThang_DoiKhach_FT;
    @SerializedName("iCN_BanThang_DoiKhach_HT")
    private int iCN_BanThang_DoiKhach_HT;
    @SerializedName("iCN_BanThang_DoiKhach_ET")
    private int iCN_BanThang_DoiKhach_ET;
    @SerializedName("sDoiKhach_BXH")
    private String sDoiKhach_BXH;

    @SerializedName("sMaDoiNha")
    private String sMaDoiNha;
    @SerializedName("sTenDoiNha")
    private String sTenDoiNha;
    @SerializedName("iID_MaDoiNha")
    private int iID_MaDoiNha;
    @SerializedName("sLogoDoiNha")
    private String sLogoDoiNha;
    @SerializedName("iCN_BanThang_DoiNha")
    private int iCN_BanThang_DoiNha;
    @SerializedName("iCN_BanThang_DoiNha_FT")
    private int iCN_BanThang_DoiNha_FT;
    @SerializedName("iCN_BanThang_DoiNha_HT")
    private int iCN_BanThang_DoiNha_HT;
    @SerializedName("iCN_BanThang_DoiNha_ET")
    private int iCN_BanThang_DoiNha_ET;
    @SerializedName("sDoiNha_BXH")
    private String sDoiNha_BXH;

    @SerializedName("sTyLe_ChapBong")
    private String sTyLe_ChapBong;
    @SerializedName("sTyLe_TaiSuu")
    private String sTyLe_TaiSuu;
    @SerializedName("sTyLe_ChauAu")
    private String sTyLe_ChauAu;

    @SerializedName("sTyLe_ChauAu_DauTran")
    private String sTyLe_ChauAu_DauTran;
    @SerializedName("sTyLe_ChapBong_DauTran")
    private String sTyLe_ChapBong_DauTran;
    @SerializedName("sTyLe_TaiSuu_DauTran")
    private String sTyLe_TaiSuu_DauTran;

    /**
     * setStatus changes this field, which is sent to both statusMatch and statusBet before their
     * establish steps run. It therefore affects both the derived match values and the derived Keo
     * strings.
     */
    @SerializedName("iTrangThai")
    private int iTrangThai;
    /**
     * Only its own accessors read or write this flag; nothing else in this class changes it.
     */
    @Expose(deserialize = false, serialize = false)
    private boolean isChangeInfo = false;

    @SerializedName("iID_MaTran")
    private String iID_MaTran;
    @SerializedName("iCN_TheDo_DoiNha")
    private int CardRedTeamA;
    @SerializedName("iCN_TheDo_DoiKhach")
    private int CardRedTeamB;
    /**
     * This field has no annotation, so Gson's default naming reads it from a key spelled
     * PlayerBet, while its accessors use the name CountPlayerBet.
     */
    private int PlayerBet;

    public int getCountPlayerBet() {
        return PlayerBet;
    }

    public boolean isEvent() {
        return isEvent;
    }

    public void setEvent(boolean event) {
        isEvent = event;
    }

    public void setCountPlayerBet(int countPlayerBet) {
        PlayerBet = countPlayerBet;
    }

    public int getCardRedTeamA() {
        return CardRedTeamA;
    }

    public void setCardRedTeamA(int cardRedTeamA) {
        CardRedTeamA = cardRedTeamA;
    }

    public int getCardRedTeamB() {
        return CardRedTeamB;
    }

    public void setCardRedTeamB(int cardRedTeamB) {
        CardRedTeamB = cardRedTeamB;
    }

    /**
     * Both objects come from getInstance() when this object is built. establishInfoMatch writes
     * this match's values into them and reads results back, so any other holder of the same
     * instances sees the last values pushed.
     */
    @Expose(deserialize = false, serialize = false)
    protected StatusBet statusBet = StatusBet.getInstance();
    @Expose(deserialize = false, serialize = false)
    private StatusMatch statusMatch = StatusMatch.getInstance();

    @Override
    public void setBanThangDoiA_ET(int banThangDoiA_ET) {
        iCN_BanThang_DoiNha_ET = banThangDoiA_ET;
    }

    @Override
    public void setBanThangDoiB_ET(int banThangDoiB_ET) {
        iCN_BanThang_DoiKhach_ET = banThangDoiB_ET;
    }

    @Override
    public void setDoiA_BXH(String xepHangDoiA) {
        sDoiNha_BXH = xepHangDoiA;
    }

    /**
     * Turns null, an empty string or the literal text "null" into "", and wraps anything else in
     * brackets, so "3" becomes "[3]". The method is not idempotent: a second call makes "[[3]]",
     * so call it once per value received.
     */
    public void checkDoiA_BXH() {
        if (sDoiNha_BXH == null || sDoiNha_BXH.isEmpty() || sDoiNha_BXH.equals("null")) {
            sDoiNha_BXH = "";
        } else {
            sDoiNha_BXH = "[" + sDoiNha_BXH + "]";
        }
    }

    /**
     * Applies the same rule as checkDoiA_BXH to the DoiKhach value: null, "" or "null" become "",
     * and "12" becomes "[12]".
     */
    public void checkDoiB_BXH() {
        if (sDoiKhach_BXH == null || sDoiKhach_BXH.isEmpty() || sDoiKhach_BXH.equals("null")) {
            sDoiKhach_BXH = "";
        } else {
            sDoiKhach_BXH = "[" + sDoiKhach_BXH + "]";
        }
    }

    public void setSTT(int STT) {
        this.STT = STT;
    }

    public int getSTT() {
        return STT;
    }

    public long getiC0() {
        return iC0;
    }

    @Override
    public void setDoiB_BXH(String xepHangDoiB) {
        this.sDoiKhach_BXH = xepHangDoiB;
    }

    public boolean isChangeInfo() {
        return isChangeInfo;
    }

    public void setChangeInfo(boolean changeInfo) {
        isChangeInfo = changeInfo;
    }

    @Override
    public int getBanThangDoiA_ET() {
        return iCN_BanThang_DoiNha_ET;
    }

    @Override
    public int getBanThangDoiB_ET() {
        return iCN_BanThang_DoiKhach_ET;
    }

    @Override
    public String getDoiA_BXH() {
        return sDoiNha_BXH;
    }

    @Override
    public String getDoiB_BXH() {
        return sDoiKhach_BXH;
    }

    /**
     * Each setTyLe method stores a raw string that setStatusBet forwards to statusBet. The
     * KeoChauAu, KeoChauA and KeoTaiXiu strings change only after the next establishInfoMatch
     * call.
     */
    @Override
    public void setTyLeChauAu(String kc1x2) {
        sTyLe_ChauAu = kc1x2;
    }

    @Override
    public void setTyLeChauA(String kcc1) {
        sTyLe_ChapBong = kcc1;
    }

    @Override
    public void setTyLeTaiXiu(String ktx) {
        sTyLe_TaiSuu = ktx;
    }

    @Override
    public void setTyLeChauAu_DauTran(String kc1x2_DauTran) {
        sTyLe_ChauAu_DauTran = kc1x2_DauTran;
    }

    @Override
    public void setTyLeChauA_DauTran(String kcc1_DauTran) {
        sTyLe_ChapBong_DauTran = kcc1_DauTran;
    }

    @Override
    public void setTyLeTaiXiu_DauTran(String ktx_DauTran) {
        sTyLe_TaiSuu_DauTran = ktx_DauTran;
    }

    /**
     * Writes the same field Gson fills from bGameDuDoan; getVisibilityBet turns it into a
     * visibility code.
     */
    @Override
    public void setVisibilityBet(boolean bBets) {
        bGameDuDoan = bBets;
    }

    /**
     * Returns null until establishInfoMatch copies the value from statusBet.
     */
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

    /**
     * Returns INVISIBLE rather than GONE when the flag is false, so the view keeps its layout
     * space. The NhanDinhChuyenGia, DuDoanMayTinh and ThongKe getters use GONE instead, which
     * removes the view from the layout.
     */
    @Override
    public int getVisibilityBet() {
        if (bGameDuDoan) {
            return View.VISIBLE;
        } else {
            return View.INVISIBLE;
        }
    }

    @Override
    public void setTenDoiA(String tenDoiA) {
        this.sTenDoiNha = tenDoiA;
    }

    @Override
    public void setTenDoiB(String tenDoiB) {
        this.sTenDoiKhach = tenDoiB;
    }

    @Override
    public void setMaDoiA(String maDoiA) {
        this.sMaDoiNha = maDoiA;
    }

    @Override
    public void setMaDoiB(String sMaDoiB) {
        this.sMaDoiKhach = sMaDoiB;
    }

    @Override
    public void setIDDoiA(int iIDDoiA) {
        this.iID_MaDoiNha = iIDDoiA;
    }

    @Override
    public void setIDDoiB(int iIDDoiB) {
        this.iID_MaDoiKhach = iIDDoiB;
    }

    @Override
    public void setsLogoDoiNha(String sLogoDoiA) {
        this.sLogoDoiNha = sLogoDoiA;
    }

    @Override
    public void setLogoDoiB(String sLogoDoiB) {
        this.sLogoDoiKhach = sLogoDoiB;
    }

    /**
     * These setters write the raw count fields that setStatusMatch forwards. establishInfoMatch
     * later overwrites the same fields with what statusMatch returns, so a value set here can be
     * replaced by the derived one.
     */
    @Override
    public void setBanThangDoiA(int iBanThangDoiA) {
        this.iCN_BanThang_DoiNha = iBanThangDoiA;
    }

    @Override
    public void setBanThangDoiB(int iBanThangDoiB) {
        this.iCN_BanThang_DoiKhach = iBanThangDoiB;
    }

    @Override
    public void setBanThangDoiA_FT(int iBanThangDoiA_FT) {
        this.iCN_BanThang_DoiNha_FT = iBanThangDoiA_FT;
    }

    @Override
    public void setBanThangDoiB_FT(int iBanThangDoiB_FT) {
        this.iCN_BanThang_DoiKhach_FT = iBanThangDoiB_FT;
    }

    @Override
    public void setBanThangDoiA_HT(int iBanThangDoiA_HT) {
        this.iCN_BanThang_DoiNha_HT = iBanThangDoiA_HT;
    }

    @Override
    public void setBanThangDoiB_HT(int iBanThangDoiB_HT) {
        this.iCN_BanThang_DoiKhach_HT = iBanThangDoiB_HT;
    }

    @Override
    public void setBanThangDoiA_PEN(int banThangDoiA_PEN) {
        BanThangDoiA_PEN = banThangDoiA_PEN;
    }

    @Override
    public void setBanThangDoiB_PEN(int banThangDoiB_PEN) {
        BanThangDoiB_PEN = banThangDoiB_PEN;
    }

    public String getVideo() {
        return sVideo;
    }

    public void setVideo(String sVideo) {
        this.sVideo = sVideo;
    }

    @Override
    public String getTenDoiA() {
        return sTenDoiNha;
    }

    @Override
    public String getTenDoiB() {
        return sTenDoiKhach;
    }

    @Override
    public int getIDDoiA() {
        return iID_MaDoiNha;
    }

    @Override
    public int getIDDoiB() {
        return iID_MaDoiKhach;
    }

    @Override
    public String getMaDoiA() {
        return sMaDoiNha;
    }

    @Override
    public String getMaDoiB() {
        return sMaDoiKhach;
    }

    @Override
    public String getsLogoDoiNha() {
        return sLogoDoiNha;
    }

    @Override
    public String getLogoDoiB() {
        return sLogoDoiKhach;
    }

    @Override
    public int getBanThangDoiA() {
        return iCN_BanThang_DoiNha;
    }

    @Override
    public int getBanThangDoiB() {
        return iCN_BanThang_DoiKhach;
    }

    @Override
    public int getBanThangDoiA_FT() {
        return iCN_BanThang_DoiNha_FT;
    }

    @Override
    public int getBanThangDoiB_FT() {
        return iCN_BanThang_DoiKhach_FT;
    }

    @Override
    public int getBanThangDoiA_HT() {
        return iCN_BanThang_DoiNha_HT;
    }

    @Override
    public int getBanThangDoiB_HT() {
        return iCN_BanThang_DoiKhach_HT;
    }

    @Override
    public int getBanThangDoiA_PEN() {
        return BanThangDoiA_PEN;
    }

    @Override
    public int getBanThangDoiB_PEN() {
        return BanThangDoiB_PEN;
    }

    /**
     * Writes sThoiGian, not the ThoiGianTranDau field that getThoiGianTranDau returns. The new
     * value reaches that getter only after establishInfoMatch passes it through statusMatch.
     */
    @Override
    public void setThoiGianTranDau(String sThoiGianTranDau) {
        this.sThoiGian = sThoiGianTranDau;
    }

    @Override
    public void setVisibilityNhanDinhChuyenGia(boolean bNhanDinhChuyenGia) {
        this.bNhanDinhChuyenGia = bNhanDinhChuyenGia;
    }

    @Override
    public void setVisibilityQuanTam(boolean bQuanTam) {
        this.QuanTam = bQuanTam;
    }

    @Override
    public void setVisibilityDuDoanMayTinh(boolean bMayTinhDuDoan) {
        this.bMayTinhDuDoan = bMayTinhDuDoan;
    }

    @Override
    public void setVisibilityThongKe(boolean bThongKe) {
        this.ThongKe = bThongKe;
    }

    @Override
    public void setMaTran(String maTran) {
        this.iID_MaTran = maTran;
    }

    @Override
    public void setSoPhut1Hiep(int soPhut1Hiep) {
        this.iSoPhut1Hiep = soPhut1Hiep;
    }

    @Override
    public void setStatus(int status) {
        this.iTrangThai = status;
    }

    /**
     * Returns the value statusMatch derived during establishInfoMatch, or null before the first
     * call.
     */
    @Override
    public String getThoiGianTranDau() {
        return ThoiGianTranDau;
    }

    /**
     * Returns GONE when the flag is false, which removes the view from the layout.
     */
    @Override
    public int getVisibilityNhanDinhChuyenGia() {
        if (bNhanDinhChuyenGia) {
            return View.VISIBLE;
        } else {
            return View.GONE;
        }
    }

    @Override
    public int getStatus() {
        return iTrangThai;
    }

    /**
     * Returns INVISIBLE when the flag is false, as getVisibilityBet does, so the view keeps its
     * space.
     */
    @Override
    public int getVisibilityQuanTam() {
        if (QuanTam) {
            return View.VISIBLE;
        } else {
            return View.INVISIBLE;
        }
    }

    @Override
    public int getVisibilityDuDoanMayTinh() {
        if (bMayTinhDuDoan) {
            return View.VISIBLE;
        } else {
            return View.GONE;
        }
    }

    @Override
    public int getVisibilityThongKe() {
        if (ThongKe) {
            return View.VISIBLE;
        } else {
            return View.GONE;
        }
    }

    @Override
    public String getMaTran() {
        return iID_MaTran;
    }

    @Override
    public int getSoPhut1Hiep() {
        return iSoPhut1Hiep;
    }

    @Override
    public String getThoiGianThiDau() {
        return ThoiGianThiDau;
    }

    /**
     * Returns the code that establishInfoMatch set. Before the first call it is 0, which equals
     * View.VISIBLE.
     */
    public int getVisibilityLive() {
        return VisibilityLive;
    }

    public int getVisibilityClock() {
        return VisibilityClock;
    }

    /**
     * Returns "?-?" until establishInfoMatch replaces it with statusMatch.getTySo(). The HT, FT
     * and PEN variants stay null until then.
     */
    public String getTySo() {
        return TySo;
    }

    public String getTySoHT() {
        return TySoHT;
    }

    public String getTySoFT() {
        return TySoFT;
    }

    public String getTySoPEN() {
        return TySoPEN;
    }

    public void setIC0(long iC0) {
        this.iC0 = iC0;
    }

    public void setIC1(long iC1) {
        this.iC1 = iC1;
    }

    public void setIC2(long iC2) {
        this.iC2 = iC2;
    }

    /**
     * Copies the raw values into statusMatch. It must run before statusMatch.establishInfoMatch so
     * that step works on this match rather than on values the object held before.
     */
    private void setStatusMatch() {
        statusMatch.setIC2(iC2);
        statusMatch.setIC1(iC1);
        statusMatch.setIC0(iC0);
        statusMatch.setStatus(iTrangThai);
        statusMatch.setSoPhut1Hiep(iSoPhut1Hiep);
        statusMatch.setThoiGianThiDau(sThoiGian);

        statusMatch.setBanThangDoiA(iCN_BanThang_DoiNha);
        statusMatch.setBanThangDoiB(iCN_BanThang_DoiKhach);

        statusMatch.setBanThangDoiA_FT(iCN_BanThang_DoiNha_FT);
        statusMatch.setBanThangDoiB_FT(iCN_BanThang_DoiKhach_FT);

        statusMatch.setBanThangDoiB_HT(iCN_BanThang_DoiKhach_HT);
        statusMatch.setBanThangDoiA_HT(iCN_BanThang_DoiNha_HT);

        statusMatch.setBanThangDoiA_PEN(BanThangDoiA_PEN);
        statusMatch.setBanThangDoiB_PEN(BanThangDoiB_PEN);

        statusMatch.setBanThangDoiA_ET(iCN_BanThang_DoiNha_ET);
        statusMatch.setBanThangDoiB_ET(iCN_BanThang_DoiKhach_ET);
    }

    /**
     * Copies the status and the six raw odds strings into statusBet before
     * statusBet.establishInfoBet runs.
     */
    private void setStatusBet() {
        statusBet.setStatus(iTrangThai);

        statusBet.setTyLeTaiXiu_DauTran(sTyLe_TaiSuu_DauTran);
        statusBet.setTyLeChauAu(sTyLe_ChauAu);

        statusBet.setTyLeChauA(sTyLe_ChapBong);
        statusBet.setTyLeChauAu_DauTran(sTyLe_ChauAu_DauTran);

        statusBet.setTyLeTaiXiu(sTyLe_TaiSuu);
        statusBet.setTyLeChauA_DauTran(sTyLe_ChapBong_DauTran);
    }

    /**
     * The order matters: both objects first receive this match's raw values, then each computes,
     * then the results are copied back. Running the establish steps first would derive results
     * from values left by an earlier push.
     */
    public void establishInfoMatch() {
        setStatusBet();
        setStatusMatch();
        statusMatch.establishInfoMatch();
        statusBet.establishInfoBet();

        this.TySo = statusMatch.getTySo();
        this.TySoHT = statusMatch.getTySoHT();
        this.TySoFT = statusMatch.getTySoFT();
        this.TySoPEN = statusMatch.getTySoPEN();
        this.VisibilityClock = statusMatch.getVisibilityClock();
        this.VisibilityLive = statusMatch.getVisibilityLive();
        this.ThoiGianTranDau = statusMatch.getThoiGianTranDau();
        this.ThoiGianThiDau = statusMatch.getThoiGianThiDau();

        // From here on, the count fields for ET, regular, HT, FT and PEN hold statusMatch's
        // values. A second establishInfoMatch call pushes these values instead of the ones Gson
        // parsed.
        this.iCN_BanThang_DoiNha_ET = statusMatch.getBanThangDoiA_ET();
        this.iCN_BanThang_DoiKhach_ET = statusMatch.getBanThangDoiB_ET();

        this.iCN_BanThang_DoiNha = statusMatch.getBanThangDoiA();
        this.iCN_BanThang_DoiKhach = statusMatch.getBanThangDoiB();

        this.iCN_BanThang_DoiNha_HT = statusMatch.getBanThangDoiA_HT();
        this.iCN_BanThang_DoiKhach_HT = statusMatch.getBanthangDoiB_HT();

        this.iCN_BanThang_DoiNha_FT = statusMatch.getBanThangDoiA_FT();
        this.iCN_BanThang_DoiKhach_FT = statusMatch.getBanThangDoiB_FT();

        this.BanThangDoiA_PEN = statusMatch.getBanthangDoiA_PEN();
        this.BanThangDoiB_PEN = statusMatch.getBanthangDoiB_PEN();

        // The three Keo strings come from statusBet after establishInfoBet; the raw sTyLe fields
        // stay unchanged.
        this.KeoChauA = statusBet.getKeoChauA();
        this.KeoChauAu = statusBet.getKeoChauAu();
        this.KeoTaiXiu = statusBet.getKeoTaiXiu();

    }

    public boolean isHighLight() {
        return isHighLight;
    }

    public void setHighLight(boolean highLight) {
        isHighLight = highLight;
    }

    /**
     * Reads and writes the type field inherited from the superclass, as MatchInfo requires.
     */
    @Override
    public int getType() {
        return type;
    }

    @Override
    public void setType(int type) {
        this.type = type;
    }
}
