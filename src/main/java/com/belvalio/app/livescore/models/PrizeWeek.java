/*
 * Holds a weekly prize entry: Name, Time, QuyThuong, TimeSXMB, ResultSXMB, a LuckyPlayer and a
 * TopPlayers array. fromJSONObject fills only Name, QuyThuong and ResultSXMB. Time, TimeSXMB,
 * LuckyPlayer and TopPlayers stay null until their setters are called.
 */
package com.belvalio.app.livescore.models;

import com.belvalio.app.livescore.abstracts.Soccer;
import com.belvalio.app.livescore.interfaces.TypeObject;

import org.json.JSONObject;

public class PrizeWeek extends Soccer implements TypeObject {
    private String Name;
    private String Time;
    private int QuyThuong;

    private String TimeSXMB;
    private String ResultSXMB;

    private TopPlayer LuckyPlayer;
    private TopPlayer[] TopPlayers;

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getTime() {
        return Time;
    }

    public void setTime(String time) {
        Time = time;
    }

    public int getQuyThuong() {
        return QuyThuong;
    }

    public void setQuyThuong(int quyThuong) {
        QuyThuong = quyThuong;
    }

    public String getTimeSXMB() {
        return TimeSXMB;
    }

    public void setTimeSXMB(String timeSXMB) {
        TimeSXMB = timeSXMB;
    }

    public String getResultSXMB() {
        return ResultSXMB;
    }

    public void setResultSXMB(String resultSXMB) {
        ResultSXMB = resultSXMB;
    }

    public TopPlayer[] getTopPlayers() {
        return TopPlayers;
    }

    public void setTopPlayers(TopPlayer[] topPlayers) {
        TopPlayers = topPlayers;
    }

    public TopPlayer getLuckyPlayer() {
        return LuckyPlayer;
    }

    public void setLuckyPlayer(TopPlayer luckyPlayer) {
        LuckyPlayer = luckyPlayer;
    }

    /**
     * setType ignores its argument and getType always returns 0, so every PrizeWeek reports type 0
     * whatever was passed in.
     */
    @Override
    public void setType(int type) {

    }

    @Override
    public int getType() {
        return 0;
    }


    /**
     * optString and optInt return their defaults for absent keys rather than throwing, so a
     * missing "sTen" or "iQuyThuongMayMan" still yields an object. A null object fails inside the
     * try and comes back as null, so callers must check for that.
     */
    public static PrizeWeek fromJSONObject(JSONObject object) {
        try {
            PrizeWeek prizeWeek = new PrizeWeek();
            prizeWeek.setName(object.optString("sTen"));
            prizeWeek.setQuyThuong(object.optInt("iQuyThuongMayMan"));
            prizeWeek.setResultSXMB(object.optString("XSMB"));
            return prizeWeek;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
