/*
 * Adds two private Gson-mapped name fields to TournamentsInfoSoccer with no accessors, so only
 * reflection reads them.
 */
package com.belvalio.app.livescore.models;

import com.google.gson.annotations.SerializedName;

public class MatchInfoSoccerBase extends TournamentsInfoSoccer {

    @SerializedName("sTenDoiNha")
    private String sTenDoiNha;
    @SerializedName("sTenDoiKhach")
    private String sTenDoiKhach;

}
