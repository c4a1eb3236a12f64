/*
 * Builds event records from JSON with fromJSONObject, passing the raw start and end numbers
 * through setTimeStart and setTimeEnd. Missing keys fall back to the org.json defaults, so a
 * missing start becomes (0 - 25200) * 1000 = -25200000. getType reports 0 whatever setType
 * receives.
 */
package com.belvalio.app.livescore.models;

import com.belvalio.app.livescore.abstracts.Soccer;
import com.belvalio.app.livescore.interfaces.TypeObject;

import org.json.JSONObject;

/**
 * A time-limited event; start and end are kept as epoch milliseconds.
 */
public class Event extends Soccer implements TypeObject {
    /** The events' dates are Vietnam's: screens show them in this zone, whatever the device's. */
    public static final String TIME_ZONE = "GMT+07:00";

    private String Name;
    private int ValuePrize;
    private long TimeStart;
    private long TimeEnd;
    private int Status;
    private String URLRules;


    public String getName() {
        return Name;
    }

    public int getValuePrize()
    {
        return ValuePrize;
    }
    public long getTimeStart()
    {
        return TimeStart;
    }

    public long getTimeEnd()
    {
        return TimeEnd;
    }
    public  int getStatus()
    {
        return Status;
    }







    public void setName(String name)
    {
        this.Name=name;
    }

    @Override
    public void setType(int type) {

    }



    public void setValuePrize(int vPrize)
    {
        this.ValuePrize=vPrize;
    }

    public void setTimeStart(long timeStart)
    {
        // Input is Vietnam wall-clock seconds (UTC+7), shifted back 7 hours and converted to
        // milliseconds; for example 25200 seconds gives 0.
        TimeStart = (timeStart-(3600*7))*1000;
    }

    public void setTimeEnd(long timeEnd)
    {
        // Applies the same shift as setTimeStart: 1700025200 seconds becomes (1700025200 - 25200)
        // * 1000 = 1700000000000.
        TimeEnd = (timeEnd-(3600*7))*1000;
    }

    public void setStatus(int status)
    {
        this.Status=status;
    }



    @Override
    public int getType() {
        return 0;
    }


    /**
     * optString, optInt and optLong do not throw for missing keys, so the catch is reached mainly
     * when the argument is null; it then returns null, and callers must check the result.
     * ValuePrize is not read here and stays 0.
     */
    public static Event fromJSONObject(JSONObject o) {
        try {
            Event event = new Event();
            event.setName(o.optString("sTen"));
            event.setStatus(o.optInt("iTrangThai"));
            event.setTimeStart(o.optLong("ThoiGianBatDau"));
            event.setTimeEnd(o.optLong("ThoiGianKetThuc"));
            event.setURLRules(o.optString("sTheLe"));
            event.setId(o.optInt("iID_SuKien"));
            return event;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public String getURLRules() {
        return URLRules;
    }

    public void setURLRules(String URLRules) {
        this.URLRules = URLRules;
    }
}
