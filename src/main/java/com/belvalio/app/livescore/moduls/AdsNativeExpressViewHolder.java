/*
 * Keeps the single NativeExpressAdView of an ad row, found by ID once so an adapter can load an ad
 * into it without searching the row again.
 */
package com.belvalio.app.livescore.moduls;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.NativeExpressAdView;
import com.belvalio.app.livescore.R;

public class AdsNativeExpressViewHolder extends RecyclerView.ViewHolder {

    public NativeExpressAdView nativeExpressAdView;

    public AdsNativeExpressViewHolder(View itemView) {
        super(itemView);
        nativeExpressAdView = itemView.findViewById(R.id.nativeExpressView);
    }
}
