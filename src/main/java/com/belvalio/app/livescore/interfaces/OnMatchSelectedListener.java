/*
 * Callback that reports a selected match by a boxed Integer id, which can be null.
 */
package com.belvalio.app.livescore.interfaces;

public interface OnMatchSelectedListener {
    void onMatchSelected(Integer matchID);
}
