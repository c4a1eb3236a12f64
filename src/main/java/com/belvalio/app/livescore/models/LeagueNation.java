/*
 * Adds to the inherited TournamentsInfoSoccer data two int ids and two boolean flags, each a plain
 * field with a getter and setter and no checks. Unset ids read as 0 and unset flags as false.
 */
package com.belvalio.app.livescore.models;

/**
 * League Nation
 */
public class LeagueNation extends TournamentsInfoSoccer {

	private int  IDMaQuocGia;
	private int  IDMaGiai;
	private boolean GiaiCup;

    private boolean Event;



    public boolean isGiaiCup() {
        return GiaiCup;
    }

    public void setGiaiCup(boolean giaiCup) {
        GiaiCup = giaiCup;
    }

	public boolean isEvent() {
		return Event;
	}

	public void setEvent(boolean event) {
		Event = event;
	}

	public int getIDMaQuocGia() {
		return IDMaQuocGia;
	}

	public void setIDMaQuocGia(int IDMaQuocGia) {
		this.IDMaQuocGia = IDMaQuocGia;
	}

    public int getIDMaGiai() {
        return IDMaGiai;
    }

    public void setIDMaGiai(int IDMaGiai) {
        this.IDMaGiai = IDMaGiai;
    }

}
