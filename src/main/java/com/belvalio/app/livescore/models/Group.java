/*
 * Stores a Name and a Type value for TypeObject through plain accessors; GroupTeam builds on it.
 */
package com.belvalio.app.livescore.models;

import com.belvalio.app.livescore.abstracts.Soccer;
import com.belvalio.app.livescore.interfaces.TypeObject;

public class Group extends Soccer implements TypeObject {


    private int Type;
    private String Name;

    @Override
    public void setType(int Type) {
        this.Type = Type;
    }

    @Override
    public int getType() {
        return Type;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }
}
