/*
 * Reuses the custom ad row lookups unchanged, giving card rows their own holder type.
 */
package com.belvalio.app.livescore.moduls;

import android.view.View;

public class AdsCustomCardViewHolder extends AdsCustomViewHolder {

    public AdsCustomCardViewHolder(View itemView) {
        super(itemView);
    }
}
