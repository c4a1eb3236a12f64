/*
 * Callback that delivers two TypeObject lists, red and blue players, after parsing.
 */
package com.belvalio.app.livescore.interfaces;

import java.util.List;

public interface OnParseLineUpCompleteListener {
    void onParseLineUpComplete(List<TypeObject> listPlayerRed, List<TypeObject> listPlayerBlue);
}
