/*
 * Describes a player through an avatar, name, description, rank and a typePlayer value. getType
 * and setType touch only the separate Type field. TopPlayer extends this class with leaderboard
 * counts.
 */
package com.belvalio.app.livescore.models;

import com.belvalio.app.livescore.abstracts.Soccer;
import com.belvalio.app.livescore.interfaces.TypeObject;

public class Player extends Soccer implements TypeObject {
    private String Avatar;
    private String Name;
    private String Describe;
    /**
     * Backs the TypeObject methods and is kept apart from typePlayer below; setting one never
     * changes the other.
     */
    private int Type;

    /**
     * Xếp hạng của cầu thủ
     */
    private int Rank;


    /**
     * Kiểu cầu thủ
     */
    private int typePlayer;


    public int getRank() {
        return Rank;
    }

    public void setRank(int rank) {
        Rank = rank;
    }

    public String getAvatar() {
        return Avatar;
    }

    public void setAvatar(String avatar) {
        Avatar = avatar;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getDescribe() {
        return Describe;
    }

    public void setDescribe(String describe) {
        Describe = describe;
    }

    @Override
    public void setType(int type) {
        Type = type;
    }

    @Override
    public int getType() {
        return Type;
    }


    public int getTypePlayer() {
        return typePlayer;
    }

    public void setTypePlayer(int typePlayer) {
        this.typePlayer = typePlayer;
    }
}
