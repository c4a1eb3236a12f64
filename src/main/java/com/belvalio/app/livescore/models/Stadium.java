/*
 * Describes a stadium through an image, name, city, summary and detail text, each held in a plain
 * getter and setter pair. It implements TypeObject in form only: setType discards its argument and
 * getType always returns 0.
 */
package com.belvalio.app.livescore.models;

import com.belvalio.app.livescore.abstracts.Soccer;
import com.belvalio.app.livescore.interfaces.TypeObject;

public class Stadium extends Soccer implements TypeObject {
    private String Image;
    private String Name;
    private String City;
    private String Summary;
    private String Detail;


    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getCity() {
        return City;
    }

    public void setCity(String city) {
        City = city;
    }

    public String getImage() {
        return Image;
    }

    public void setImage(String image) {
        Image = image;
    }

    public String getSummary() {
        return Summary;
    }

    public void setSummary(String summary) {
        Summary = summary;
    }

    public String getDetail() {
        return Detail;
    }

    public void setDetail(String detail) {
        Detail = detail;
    }

    /**
     * Because the argument is dropped, code that tags Stadium items with a type will still read 0
     * back.
     */
    @Override
    public void setType(int type) {

    }

    @Override
    public int getType() {
        return 0;
    }
}
