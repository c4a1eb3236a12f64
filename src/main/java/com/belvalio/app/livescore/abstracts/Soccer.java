package com.belvalio.app.livescore.abstracts;

/**
 * Base of the models that carry a numeric id.
 */
public abstract class Soccer {
    /**
     * Stays 0 until set, as Java starts int fields at 0.
     */
    protected int id;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
