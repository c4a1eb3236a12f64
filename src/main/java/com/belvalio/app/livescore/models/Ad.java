/*
 * Plain data holder for an ad unit: an ID string, a name string and two int values, Type and
 * AdTyle. Each has a getter and setter with no checks. Unlike BetInfo and BetHistoryEvent, Type
 * comes back exactly as it was set.
 */
package com.belvalio.app.livescore.models;

import com.belvalio.app.livescore.interfaces.TypeObject;

public class Ad implements TypeObject {
    private int Type;
    private int AdTyle;
    private String AdUnitID;
    private String AdUnitName;

    public void setType(int type) {
        Type = type;
    }

    public int getType() {
        return Type;
    }

    public String getAdUnitID() {
        return AdUnitID;
    }

    public void setAdUnitID(String adUnitID) {
        AdUnitID = adUnitID;
    }

    public String getAdUnitName() {
        return AdUnitName;
    }

    public void setAdUnitName(String adUnitName) {
        AdUnitName = adUnitName;
    }

    public int getAdTyle() {
        return AdTyle;
    }

    public void setAdTyle(int adTyle) {
        AdTyle = adTyle;
    }
}
