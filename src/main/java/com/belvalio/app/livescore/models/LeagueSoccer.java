/*
 * Holds a league record with _VI and _EN names, MaGiai, an event flag, a logo and an STT sort key.
 * getTenGiai picks between the two names by the user's current language, and compareTo orders
 * records ascending by STT.
 */
package com.belvalio.app.livescore.models;

import com.belvalio.app.livescore.abstracts.Soccer;

/**
 * Tournaments Info
 */
public class LeagueSoccer extends Soccer implements Comparable<LeagueSoccer> {

    private String TenGiai_VI;
    private String TenGiai_EN;
    private int    MaGiai;
    private boolean Event;
    private String Logo;
    private int STT;

    public String getTenGiai() {
        // The language is read on every call, so the same object returns a different name after
        // the user switches language. Only an exact "vi" picks TenGiai_VI, and any other value,
        // including "VI" or an empty string, picks TenGiai_EN.
        if(User.getInstance().getLanguageSelected().equals("vi")){
            return TenGiai_VI;
        }else {
            return TenGiai_EN;
        }
    }

    public String getTenGiai_VI() {
        return TenGiai_VI;
    }

    public int getMaGiai() {
        return MaGiai;
    }

    public boolean isEvent() {
        return Event;
    }

    public void setTenGiai_VI(String tenGiai_VI) {
        TenGiai_VI = tenGiai_VI;
    }

    public String getTenGiai_EN() {
        return TenGiai_EN;
    }

    public void setTenGiai_EN(String tenGiai_EN) {
        TenGiai_EN = tenGiai_EN;
    }

    public void setEvent(boolean event) {
        Event = event;
    }

    public void setMaGiai(int maGiai) {
        MaGiai = maGiai;
    }

    public void setLogo(String logo) {
        Logo = logo;
    }

    public String getLogo() {
        return Logo;
    }

    public void setSTT(int STT) {
        this.STT = STT;
    }

    public int getSTT() {
        return STT;
    }

    @Override
    public int compareTo(LeagueSoccer o) {
        // The sign of the difference gives the order. STT 3 against STT 7 returns -4, so sorting
        // puts the 3 first, and equal STT values return 0 and count as tied.
        return this.STT - o.getSTT();
    }
}
