/*
 * Callback that reports which fragment was selected, by int id.
 */
package com.belvalio.app.livescore.interfaces;

public interface OnFragmentSelectedListener {
    void onFragmentSelected(int fragment_id);
}
