/*
 * Holds an entry's author names, avatar, content, time string, like and dislike counts and a
 * comment id, as plain get/set pairs with no validation or derived values; Type is kept for
 * TypeObject.
 */
package com.belvalio.app.livescore.models;

import com.belvalio.app.livescore.abstracts.Soccer;
import com.belvalio.app.livescore.interfaces.TypeObject;

public class Discuss extends Soccer implements TypeObject {
    private int CountLike;
    private int CountDislike;
    private int Type;
    private String Avatar;
    private String Time;
    private String Content;
    /**
     * NameDisplay and NameAccount are separate fields with their own setters, so setting one
     * leaves the other unchanged.
     */
    private String NameDisplay,NameAccount;
    /**
     * idComment has package access, so classes in this package can read or change it without going
     * through the accessors.
     */
    String idComment;

    public void setAvatar(String avatar)
    {
        this.Avatar=avatar;
    }

    public String getAvatar()
    {
        return this.Avatar;
    }

    public String getNameDisplay() {
        return NameDisplay;
    }

    public void setNameDisplay(String nameDisplay) {
        NameDisplay = nameDisplay;
    }

    public String getContent() {
        return Content;
    }

    public void setContent(String content) {
        Content = content;
    }

    public String getTime() {
        return Time;
    }

    public void setTime(String time) {
        Time = time;
    }

    public int getCountLike() {
        return CountLike;
    }

    public void setCountLike(int countLike) {
        CountLike = countLike;
    }

    public int getCountDislike() {
        return CountDislike;
    }

    public void setCountDislike(int countDislike) {
        CountDislike = countDislike;
    }

    @Override
    public void setType(int Type) {
        this.Type = Type;
    }

    @Override
    public int getType() {
        return Type;
    }

    public String getNameAccount() {
        return NameAccount;
    }

    public void setNameAccount(String nameAccount) {
        this.NameAccount = nameAccount;
    }

    public String getIdComment() {
        return idComment;
    }

    public void setIdComment(String idComment) {
        this.idComment = idComment;
    }
}
