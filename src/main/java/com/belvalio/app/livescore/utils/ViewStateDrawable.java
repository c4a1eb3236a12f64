/*
 * Builds StateListDrawables for pressed, selected and default states. One overload takes drawable
 * resource ids and the other takes color values, and both skip any argument equal to 0.
 */
package com.belvalio.app.livescore.utils;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;

public class ViewStateDrawable {

    public static StateListDrawable setState(Context context, int idNormal, int idPressed, int idSelected) {
        StateListDrawable sld = new StateListDrawable();


        // Order matters because StateListDrawable uses the first state set that matches. Pressed
        // therefore beats selected, and the empty set added last is the fallback for every other
        // state. Adding it first would hide the other two.
        if (idPressed != 0) {
            sld.addState(new int[]{android.R.attr.state_pressed},
                    context.getResources().getDrawable(idPressed));
        }

        if (idSelected != 0) {
            sld.addState(new int[]{android.R.attr.state_selected},
                    context.getResources().getDrawable(idSelected));
        }
        if (idNormal != 0) {
            sld.addState(
                    new int[]{},
                    context.getResources().getDrawable(idNormal));
        }

        return sld;
    }

    public static StateListDrawable setState(
            int idNormal, int idPressed, int idSelected) {
        // The arguments here are ARGB color ints wrapped in ColorDrawable. A 0 argument, which is
        // fully transparent, is treated as absent.
        StateListDrawable sld = new StateListDrawable();


        if (idPressed != 0) {
            sld.addState(new int[]{android.R.attr.state_pressed},
                    new ColorDrawable(idPressed));
        }

        if (idSelected != 0) {
            sld.addState(new int[]{android.R.attr.state_selected},
                    new ColorDrawable(idSelected));
        }
        if (idNormal != 0) {
            sld.addState(
                    new int[]{},
                    new ColorDrawable(idNormal));
        }

        return sld;
    }

}
