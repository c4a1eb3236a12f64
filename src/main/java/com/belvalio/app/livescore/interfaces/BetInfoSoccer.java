/*
 * Declares String getKeo getters and setTyLe setters for ChauA, ChauAu and TaiXiu, separate
 * _DauTran setters, and a bet visibility flag that is set as a boolean but read as an int.
 */
package com.belvalio.app.livescore.interfaces;

public interface BetInfoSoccer {
    void setTyLeChauA_DauTran(String tyLeChauA);

    void setTyLeChauAu_DauTran(String tyLeChauAu);

    void setTyLeTaiXiu_DauTran(String tyLeTaiXiu);

    String getKeoChauA();

    void setTyLeChauA(String tyLeChauA);

    String getKeoChauAu();

    void setTyLeChauAu(String tyLeChauAu);

    String getKeoTaiXiu();

    void setTyLeTaiXiu(String tyLeTaiXiu);

    int getVisibilityBet();

    void setVisibilityBet(boolean visibility);
}
