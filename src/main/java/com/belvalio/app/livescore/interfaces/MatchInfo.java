/*
 * Declares accessors for a match record: time strings, an int status, an int SoPhut1Hiep, a MaTran
 * code, and four visibility flags. Each flag is set as a boolean but read back as an int.
 * getThoiGianThiDau has no setter.
 */
package com.belvalio.app.livescore.interfaces;

public interface MatchInfo {
    String getThoiGianThiDau();

    String getThoiGianTranDau();

    void setThoiGianTranDau(String time);

    int getStatus();

    void setStatus(int status);

    int getSoPhut1Hiep();

    void setSoPhut1Hiep(int value);

    String getMaTran();

    void setMaTran(String matran);

    int getVisibilityQuanTam();

    void setVisibilityQuanTam(boolean visibility);

    int getVisibilityThongKe();

    void setVisibilityThongKe(boolean visibility);

    int getVisibilityNhanDinhChuyenGia();

    void setVisibilityNhanDinhChuyenGia(boolean visibility);

    int getVisibilityDuDoanMayTinh();

    void setVisibilityDuDoanMayTinh(boolean visibility);

}
