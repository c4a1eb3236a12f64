/*
 * Tags an object with an int type that can be read and changed.
 */
package com.belvalio.app.livescore.interfaces;

public interface TypeObject {
    int getType();

    void setType(int type);
}
