/*
 * Stores an id in the id field inherited from Soccer, plus a TenChucNang string, an int Icon and a
 * Type value, each through a direct get/set pair.
 */
package com.belvalio.app.livescore.models;

import com.belvalio.app.livescore.abstracts.Soccer;
import com.belvalio.app.livescore.interfaces.TypeObject;

public class Function extends Soccer implements TypeObject {

    /**
     * getID and setID read and write the inherited id field, not a field declared in this class.
     */
    public int getID() {
        return this.id;
    }

    public void setID(int id) {
        this.id = id;
    }

    public String getTenChucNang() {
        return this.TenChucNang;
    }

    public void setTenChucNang(String TenChucNang) {
        this.TenChucNang = TenChucNang;
    }

    private String TenChucNang;

    public int getIcon() {
        return this.Icon;
    }

    public void setIcon(int Icon) {
        this.Icon = Icon;
    }



    private int Icon;

    private int Type;

    @Override
    public void setType(int Type) {
        this.Type = Type;
    }

    @Override
    public int getType() {
        return Type;
    }
}
