/*
 * Click callback that passes the clicked View along with a TypeObject.
 */
package com.belvalio.app.livescore.interfaces;

import android.view.View;

public interface OnItemRecyclerViewClickListener {
    void onItemRecyclerViewClick(View view, TypeObject typeObject);
}
