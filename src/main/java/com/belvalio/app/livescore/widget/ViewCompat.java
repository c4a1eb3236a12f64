package com.belvalio.app.livescore.widget;

import android.view.View;

/**
 * Wraps a view for the pre-Honeycomb animation path; it forwards to the view itself.
 */
public class ViewCompat {
    private final View view;

    private ViewCompat(View view) {
        this.view = view;
    }

    /**
     * Makes a new wrapper on every call; it keeps no state besides the view it forwards to.
     */
    public static ViewCompat wrap(View view) {
        return new ViewCompat(view);
    }

    public void setTranslationY(float translationY) {
        view.setTranslationY(translationY);
    }
}
