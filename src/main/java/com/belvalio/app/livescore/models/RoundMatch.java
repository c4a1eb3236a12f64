/*
 * Describes one table of a tournament: MaGiai, a Vietnamese and an English name, STT, the Table,
 * TableActivie and ListTable strings, and the Activie and Schedule flags. getNameTable picks which
 * name to show from the language held by the User singleton at the moment of the call. The same
 * object can therefore return a different name after the language changes.
 */
package com.belvalio.app.livescore.models;

import com.belvalio.app.livescore.abstracts.Soccer;

public class RoundMatch extends Soccer {
    /**
     * The singleton reference is captured once, when the object is built, but its language is read
     * afresh on every getNameTable call.
     */
    private User user = User.getInstance();
    private int MaGiai;
    private String TableName_VI;
    private String TableName_EN;
    private int STT;
    private String Table;
    private boolean Activie;
    private boolean Schedule;
    private String TableActivie;
    private String ListTable;

    public int getMaGiai() {
        return MaGiai;
    }

    public void setMaGiai(int maGiai) {
        MaGiai = maGiai;
    }

    public String getTableName_VI() {
        return TableName_VI;
    }

    public void setTableName_VI(String tableName_VI) {
        TableName_VI = tableName_VI;
    }

    public String getTableName_EN() {
        return TableName_EN;
    }

    public void setTableName_EN(String tableName_EN) {
        TableName_EN = tableName_EN;
    }

    public int getSTT() {
        return STT;
    }

    public void setSTT(int STT) {
        this.STT = STT;
    }

    public String getTable() {
        return Table;
    }

    public void setTable(String table) {
        Table = table;
    }

    public boolean isActivie() {
        return Activie;
    }

    public String getNameTable() {
        // Only the exact value "vi" selects TableName_VI; any other value, such as "en" or "fr",
        // falls through to TableName_EN. A null language throws here, because equals is called on
        // it.
        if (user.getLanguageSelected().equals("vi")) {
            return TableName_VI;
        } else {
            return TableName_EN;
        }
    }

    public void setActivie(boolean activie) {
        Activie = activie;
    }

    public boolean isSchedule() {
        return Schedule;
    }

    public void setSchedule(boolean schedule) {
        Schedule = schedule;
    }

    public String getTableActivie() {
        return TableActivie;
    }

    public void setTableActivie(String tableActivie) {
        TableActivie = tableActivie;
    }

    public String getListTable() {
        return ListTable;
    }

    public void setListTable(String listTable) {
        ListTable = listTable;
    }
}
