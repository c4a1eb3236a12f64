/*
 * Describes one fixture between team A and team B: Group, names, logos, Time and Stadium as
 * strings, both goal counts and an Stt value. setType stores the Type field, but getType always
 * returns 0, so the stored value is never read back through TypeObject.
 */
package com.belvalio.app.livescore.models;

import com.belvalio.app.livescore.abstracts.Soccer;
import com.belvalio.app.livescore.interfaces.TypeObject;

public class TeamMatch extends Soccer implements TypeObject {
    private String Group;
    private String TeamAName;
    private String TeamBName;
    private String TeamALogo;
    private String TeamBLogo;
    /**
     * The kick-off time is kept as the given String and is never parsed.
     */
    private String Time;
    private String Stadium;
    /**
     * Both goal counts default to 0 until set, so an unset fixture and a 0-0 result look the same
     * in these fields.
     */
    private int TeamAGoal;
    private int TeamBGoal;
    private int Stt;
    /**
     * Written by setType only; getType returns a constant 0 and never reads it.
     */
    private int Type;

    @Override
    public void setType(int type) {
        Type = type;
    }


    public String getGroup() {
        return Group;
    }

    public void setGroup(String group) {
        Group = group;
    }

    public String getTeamAName() {
        return TeamAName;
    }

    public void setTeamAName(String teamAName) {
        TeamAName = teamAName;
    }

    public String getTeamBName() {
        return TeamBName;
    }

    public void setTeamBName(String teamBName) {
        TeamBName = teamBName;
    }

    public String getTeamALogo() {
        return TeamALogo;
    }

    public void setTeamALogo(String teamALogo) {
        TeamALogo = teamALogo;
    }

    public String getTeamBLogo() {
        return TeamBLogo;
    }

    public void setTeamBLogo(String teamBLogo) {
        TeamBLogo = teamBLogo;
    }

    public String getTime() {
        return Time;
    }

    public void setTime(String time) {
        Time = time;
    }

    public String getStadium() {
        return Stadium;
    }

    public void setStadium(String stadium) {
        Stadium = stadium;
    }

    public int getStt() {
        return Stt;
    }

    public void setStt(int stt) {
        Stt = stt;
    }

    @Override
    public int getType() {
        return 0;
    }

    public int getTeamAGoal() {
        return TeamAGoal;
    }

    public void setTeamAGoal(int teamAGoal) {
        TeamAGoal = teamAGoal;
    }

    public int getTeamBGoal() {
        return TeamBGoal;
    }

    public void setTeamBGoal(int teamBGoal) {
        TeamBGoal = teamBGoal;
    }
}
