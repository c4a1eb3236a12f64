/*
 * Callback that hands over a list of HappenMatch entries, a type nested in
 * HappenDetailMatchFragment, once parsing finishes.
 */
package com.belvalio.app.livescore.interfaces;

import com.belvalio.app.livescore.fragments.content.HappenDetailMatchFragment;

import java.util.List;

public interface OnParseHappenDetailMatchCompleteListener {
    void onParseHappenDetailMatchComplete(List<HappenDetailMatchFragment.HappenMatch> listHappenMatch);
}
