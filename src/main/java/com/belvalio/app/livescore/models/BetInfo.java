/*
 * Plain holder for the values of one bet, read and written through matching getters and setters.
 * It has no checks, no defaults beyond Java's own and no derived fields. Keo is a double here,
 * unlike the String Keo in BetHistoryMatch.
 */
package com.belvalio.app.livescore.models;

import com.belvalio.app.livescore.abstracts.Soccer;
import com.belvalio.app.livescore.interfaces.TypeObject;

public class BetInfo extends Soccer implements TypeObject {
    private int StarBet;
    private double Keo;
    private String TeamBet;
    private int GoalTeamA, GoalTeamB;
    private String TimeBet;
    private double TyLeTien;
    private int Position;
    private int Minute;

    public int getStarBet() {
        return StarBet;
    }

    public void setStarBet(int starBet) {
        StarBet = starBet;
    }

    public double getKeo() {
        return Keo;
    }

    public void setKeo(double keo) {
        Keo = keo;
    }

    public String getTeamBet() {
        return TeamBet;
    }

    public void setTeamBet(String teamBet) {
        TeamBet = teamBet;
    }

    public int getGoalTeamA() {
        return GoalTeamA;
    }

    public void setGoalTeamA(int goalTeamA) {
        GoalTeamA = goalTeamA;
    }

    public int getGoalTeamB() {
        return GoalTeamB;
    }

    public void setGoalTeamB(int goalTeamB) {
        GoalTeamB = goalTeamB;
    }

    public String getTimeBet() {
        return TimeBet;
    }

    public void setTimeBet(String timeBet) {
        TimeBet = timeBet;
    }

    public double getTyLeTien() {
        return TyLeTien;
    }

    public void setTyLeTien(double tyLeTien) {
        TyLeTien = tyLeTien;
    }

    public int getPosition() {
        return Position;
    }

    public void setPosition(int position) {
        Position = position;
    }

    public int getMinute() {
        return Minute;
    }

    public void setMinute(int minute) {
        Minute = minute;
    }

    /**
     * Ignores its argument, so the type of every BetInfo stays fixed.
     */
    @Override
    public void setType(int type) {

    }

    /**
     * Always returns 0, whatever was passed to setType. This differs from the -10 used by
     * BetHistoryEvent and by rows built in BetHistoryMatch.fromJSONObject.
     */
    @Override
    public int getType() {
        return 0;
    }
}
