/*
 * Describes a tournament entry mapped by Gson. The serialized names iID_MaGiai, sTenGiai and
 * sLogoGiai fill the id, name and logo fields, which are then exposed through the
 * Tournaments-named getters and setters. The type value is kept in the type field inherited from
 * InfoSoccer.
 */
package com.belvalio.app.livescore.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TournamentsInfoSoccer extends InfoSoccer {

    @SerializedName(value = "iID_MaGiai")
    protected String iID_MaGiai;
    @SerializedName(value = "sTenGiai")
    protected String sTenGiai;
    @SerializedName(value = "sLogoGiai")
    protected String logo;

    @Expose(serialize = false, deserialize = false)
    private boolean pinSelected = false;

    public String getNameTournaments() {
        return sTenGiai;
    }

    public String getIdTournaments() {
        return iID_MaGiai;
    }

    public void setNameTournaments(String sTenGiai) {
        this.sTenGiai = sTenGiai;

    }

    public void setIdTournaments(String iID_MaGiai) {
        this.iID_MaGiai = iID_MaGiai;

    }

    @Override
    public void setType(int type) {
        // Writes the type field inherited from InfoSoccer, which getType returns unchanged.
        this.type = type;
    }

    @Override
    public int getType() {
        return this.type;
    }

    public void setLogoTournaments(String logo) {
        this.logo = logo;
    }

    public String getLogoTournaments() {
        return logo;
    }

    public boolean isPinSelected() {
        return pinSelected;
    }

    public void setPinSelected(boolean pinSelected) {
        this.pinSelected = pinSelected;
    }
}
