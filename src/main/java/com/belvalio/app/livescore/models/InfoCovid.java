/*
 * Copies per-country counts from a JSON object into public fields. Missing keys leave an empty
 * country string or 0 counts. Because the opt calls do not throw, the catch returns null only for
 * failures such as a null argument.
 */
package com.belvalio.app.livescore.models;

import com.belvalio.app.livescore.interfaces.TypeObject;

import org.json.JSONObject;

public class InfoCovid implements TypeObject {
    public String country;
    public int activeCases;
    public int totalCases;
    public int newCases;
    public int totalRecovered;
    public int newDeadths;
    public int totalDeadths;

    public static InfoCovid fromJSONObject(JSONObject o) {
        try {
            InfoCovid infoCovid = new InfoCovid();

            infoCovid.country = o.optString("CountryName");
            infoCovid.activeCases = o.optInt("ActiveCases");
            infoCovid.totalCases = o.optInt("TotalCases");
            infoCovid.newDeadths = o.optInt("NewDeadths");
            infoCovid.newCases = o.optInt("NewCases");
            infoCovid.totalRecovered = o.optInt("TotalRecovered");
            infoCovid.totalDeadths = o.optInt("TotalDeadths");
            return infoCovid;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * setType keeps nothing and getType returns 0, so every instance reports type 0.
     */
    @Override
    public void setType(int type) {
    }

    @Override
    public int getType() {
        return 0;
    }
}
