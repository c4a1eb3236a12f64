/*
 * Holds the notification data shared by NotificationMatch and NotificationNews. The fields are
 * protected so that subclasses can fill them straight from a Parcel, and instances order
 * themselves by Time.
 */
package com.belvalio.app.livescore.models;

import com.belvalio.app.livescore.interfaces.TypeObject;

public class NotificationSever implements TypeObject, Comparable<NotificationSever> {
    protected long Time;
    protected String Desc;
    protected int ID;
    protected int Type;

    public long getTime() {
        return Time;
    }

    public void setTime(long time) {
        Time = time;
    }

    public String getDesc() {
        return Desc;
    }

    public void setDesc(String desc) {
        Desc = desc;
    }

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    @Override
    public void setType(int type) {
        Type = type;
    }

    @Override
    public int getType() {
        return Type;
    }

    // Newest first
    @Override
    public int compareTo(NotificationSever another) {
        // The arguments are swapped so that a larger Time sorts first; for Times 200 and 100, the
        // 200 item compares as compare(100, 200) = -1 and goes ahead. Long.compare avoids the
        // overflow that subtracting two longs could cause.
        return Long.compare(another.Time, this.Time);
    }
}
