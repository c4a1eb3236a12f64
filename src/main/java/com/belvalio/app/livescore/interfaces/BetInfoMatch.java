/*
 * Extends BetInfoSoccer with nine String getters: ChauA, ChauAu and TaiXiu, each in DoiA, DoiB and
 * X variants.
 */
package com.belvalio.app.livescore.interfaces;

public interface BetInfoMatch  extends BetInfoSoccer{
    String getKeoChauADoiA();

    String getKeoChauADoiB();

    String getKeoChauA_X();

    String getKeoChauAuDoiA();

    String getKeoChauAuDoiB();

    String getKeoChauAu_X();

    String getKeoTaiXiuDoiA();

    String getKeoTaiXiuDoiB();

    String getKeoTaiXiu_X();

}
