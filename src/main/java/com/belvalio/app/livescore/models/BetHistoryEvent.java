/*
 * Groups a list of BetHistoryMatch entries with two int totals, TotalBet and TotalScores. All are
 * set and read through plain accessors, with no checks and no derived values, so the totals are
 * not computed from the list.
 */
package com.belvalio.app.livescore.models;

import com.belvalio.app.livescore.abstracts.Soccer;
import com.belvalio.app.livescore.interfaces.TypeObject;

import java.util.List;

public class BetHistoryEvent extends Soccer implements TypeObject {
    private int TotalBet;
    private int TotalScores;
    private List<BetHistoryMatch> ListBetMatch;

    public List<BetHistoryMatch> getListBetMatch() {
        return ListBetMatch;
    }

    public void setListBetMatch(List<BetHistoryMatch> listBetMatch) {
        ListBetMatch = listBetMatch;
    }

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

    /**
     * Ignores its argument because the type of this class is fixed.
     */
    public void setType(int type) {
    }

    /**
     * Always returns -10, the same value that BetHistoryMatch.fromJSONObject gives each match it
     * builds.
     */
    @Override
    public int getType() {
        return -10;
    }
}
