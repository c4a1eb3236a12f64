/*
 * Holds one player's line-up data: type, shirt number, name, yellow-card count, goals, time in,
 * time out, position and a red-card flag. Each field is read and written through plain accessors
 * with no validation. All int fields start at 0, Name starts as null and RedCard starts as false.
 */
package com.belvalio.app.livescore.models;

import com.belvalio.app.livescore.abstracts.Soccer;
import com.belvalio.app.livescore.interfaces.TypeObject;

public class CauThu extends Soccer implements TypeObject {
    private int Type;
    private int Number;
    private String Name;
    private int YellowCard;
    private int Goal;
    private int TimeIn;
    private int TimeOut;

    private int Position;
    /**
     * RedCard is a boolean while YellowCard is an int. This means several yellow cards can be
     * counted, but only whether a red card occurred is recorded.
     */
    private boolean RedCard = false;


    /**
     * The getter returns the type exactly as the caller stored it.
     */
    public void setType(int type) {
        Type = type;
    }

    public int getType() {
        return Type;
    }

    public int getNumber() {
        return Number;
    }

    public void setNumber(int number) {
        Number = number;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }


    public boolean getRedCard() {
        return RedCard;
    }

    public void setRedCard(boolean redCard) {
        RedCard = redCard;
    }

    public int getYellowCard() {
        return YellowCard;
    }

    public void setYellowCard(int yellow) {
        YellowCard = yellow;
    }

    public int getGoal() {
        return Goal;
    }

    public void setGoal(int goal) {
        Goal = goal;
    }

    public int getTimeIn() {
        return TimeIn;
    }

    public void setTimeIn(int timeIn) {
        TimeIn = timeIn;
    }

    public int getTimeOut() {
        return TimeOut;
    }

    public void setTimeOut(int timeOut) {
        TimeOut = timeOut;
    }

    public int getPosition() {
        return Position;
    }

    public void setPosition(int position) {
        Position = position;
    }


}
