package com.belvalio.app.livescore.models;

import com.belvalio.app.livescore.interfaces.TypeObject;

/**
 * Base of the tournament and match rows of the live-score lists. Gson maps the fields of the
 * subclasses, so only the view type lives here.
 */
public abstract class InfoSoccer implements TypeObject {
    /**
     * Subclasses set this; it stays 0 until they do.
     */
    protected int type;
}
