/*
 * Describes a leaderboard player by extending Player with TotalBet, TotalScores and Medal counts.
 * fromJSONObject fills Name, TotalBet and, when the key is present, TotalScores.
 */
package com.belvalio.app.livescore.models;

import org.json.JSONObject;

public class TopPlayer extends Player {
    /**
     * Tổng số kèo
     */
    private int TotalBet;

    /**
     * Tổng số điểm
     */
    private int TotalScores;

    /**
     * Huy chương
     */
    private int Medal;

    public int getTotalBet() {
        return TotalBet;
    }

    public void setTotalBet(int totalBet) {
        TotalBet = totalBet;
    }

    public int getTotalScores() {
        return TotalScores;
    }

    public void setTotalScores(int totalScores) {
        TotalScores = totalScores;
    }

    public int getMedal() {
        return Medal;
    }

    public void setMedal(int medal) {
        Medal = medal;
    }


    public static TopPlayer fromJSONObject(JSONObject object) {
        try {
            TopPlayer topPlayer = new TopPlayer();
            topPlayer.setName(object.optString("sHoTen"));
            // A missing "iTongSoKeo" gives 0 through optInt, the same as an explicit 0.
            topPlayer.setTotalBet(object.optInt("iTongSoKeo"));

            // Without this key, TotalScores keeps its default of 0. Medal is never set by this
            // method.
            if (object.has("iTongSoDiem")) {
                topPlayer.setTotalScores(object.optInt("iTongSoDiem"));
            }

            // Entries with no bets are dropped. For example, {"sHoTen":"A","iTongSoKeo":0} returns
            // null, while "iTongSoKeo":3 returns the player. Callers therefore get null both for
            // empty rows and for parse failures.
            return topPlayer.getTotalBet() == 0 ? null : topPlayer;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
