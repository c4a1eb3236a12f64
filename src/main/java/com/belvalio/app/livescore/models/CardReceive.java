/*
 * Holds one received card record: card type, time, week, PIN, serial and a list position. Each
 * field is read and written through a plain getter and setter with no checks. It extends Soccer
 * and implements TypeObject like the other models in this package.
 */
package com.belvalio.app.livescore.models;

import com.belvalio.app.livescore.abstracts.Soccer;
import com.belvalio.app.livescore.interfaces.TypeObject;

public class CardReceive extends Soccer implements TypeObject {
    private String TypeCard;
    private String Time;
    private String Week;
    private String PIN;
    private String Serial;
    /**
     * Position is a plain int with no range check, and it is 0 until set.
     */
    private int Position;

    public int getPosition() {
        return Position;
    }

    public void setPosition(int position) {
        Position = position;
    }

    public String getWeek() {
        return Week;
    }

    public void setWeek(String week) {
        Week = week;
    }

    public String getTime() {
        return Time;
    }

    public void setTime(String time) {
        Time = time;
    }

    public String getTypeCard() {
        return TypeCard;
    }

    public void setTypeCard(String typeCard) {
        TypeCard = typeCard;
    }

    public String getPIN() {
        return PIN;
    }

    public void setPIN(String PIN) {
        this.PIN = PIN;
    }

    public String getSerial() {
        return Serial;
    }

    public void setSerial(String serial) {
        Serial = serial;
    }

    @Override
    public void setType(int type) {

    }

    @Override
    public int getType() {
        return 0;
    }
}
