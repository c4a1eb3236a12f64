/*
 * Declares accessors for the two sides of a match, A and B: names, codes, int ids and BXH strings.
 * BanThang values are ints in five parallel sets (plain, _HT, _ET, _PEN and _FT), each with a
 * getter and setter for A and B.
 */
package com.belvalio.app.livescore.interfaces;

public interface TeamInfoSoccer {

    String getTenDoiA();

    String getTenDoiB();

    String getMaDoiA();

    String getMaDoiB();

    String getLogoDoiB();

    int getIDDoiA();

    int getIDDoiB();

    String getDoiA_BXH();

    String getDoiB_BXH();

    int getBanThangDoiA();

    int getBanThangDoiB();

    /**
     * Unlike B's getLogoDoiB and setLogoDoiB, this pair uses the sLogoDoiNha name, and there is no
     * getLogoDoiA.
     */
    String getsLogoDoiNha();

    void setsLogoDoiNha(String logoDoiNha);

    void setDoiA_BXH(String stats);

    void setDoiB_BXH(String stats);

    void setTenDoiA(String name);

    void setTenDoiB(String name);

    void setMaDoiA(String matran);

    void setMaDoiB(String matran);

    void setLogoDoiB(String logoURL);

    void setIDDoiA(int id);

    void setIDDoiB(int id);

    void setBanThangDoiA(int banthang);

    void setBanThangDoiB(int banthang);

    int getBanThangDoiA_HT();

    int getBanThangDoiB_HT();

    void setBanThangDoiA_HT(int banthang);

    void setBanThangDoiB_HT(int banthang);

    int getBanThangDoiA_ET();

    int getBanThangDoiB_ET();

    void setBanThangDoiA_ET(int et);

    void setBanThangDoiB_ET(int et);

    int getBanThangDoiA_PEN();

    int getBanThangDoiB_PEN();

    void setBanThangDoiA_PEN(int pen);

    void setBanThangDoiB_PEN(int pen);

    int getBanThangDoiA_FT();

    int getBanThangDoiB_FT();

    void setBanThangDoiA_FT(int ft);

    void setBanThangDoiB_FT(int ft);
}
