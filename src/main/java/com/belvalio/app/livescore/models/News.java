/*
 * Holds one list item's four text values and a Type code, exposed through plain accessors and the
 * TypeObject interface with no checks or conversion.
 */
package com.belvalio.app.livescore.models;

import com.belvalio.app.livescore.abstracts.Soccer;
import com.belvalio.app.livescore.interfaces.TypeObject;

public class News extends Soccer implements TypeObject {

    private String Title;
    private String Desc;
    private String Thum;
    private String RefLink;
    /**
     * getType and setType use only this field, and it stays 0 until setType is called.
     */
    private int Type;

    public String getRefLink() {
        return RefLink;
    }

    public void setRefLink(String refLink) {
        RefLink = refLink;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getDesc() {
        return Desc;
    }

    public void setDesc(String desc) {
        Desc = desc;
    }

    public String getThum() {
        return Thum;
    }

    public void setThum(String thum) {
        Thum = thum;
    }

    @Override
    public void setType(int type) {
        this.Type = type;
    }

    @Override
    public int getType() {
        return Type;
    }
}
