/*
 * Callback that reports a visibility change as a single int value.
 */
package com.belvalio.app.livescore.interfaces;

public interface OnVisibilityView {
    void onVisibility(int visible);
}
