/*
 * Holds the four views of a custom native ad row, looked up by ID once in the constructor so an
 * adapter can bind headline, caption and image.
 */
package com.belvalio.app.livescore.moduls;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belvalio.app.livescore.R;

public class AdsCustomViewHolder extends RecyclerView.ViewHolder {

    public View vMain;
    public TextView tvHeadline;
    public TextView tvCaption;
    public ImageView imbBanner;

    public AdsCustomViewHolder(View itemView) {
        super(itemView);
        vMain = itemView.findViewById(R.id.view_ads_native_custom_vMain);
        tvHeadline = itemView.findViewById(R.id.view_ads_native_custom_tvHeadline);
        tvCaption = itemView.findViewById(R.id.view_ads_native_custom_tvCaption);
        // The ImageView is stored as imbBanner, while its layout ID is
        // view_ads_native_custom_imvContent.
        imbBanner = itemView.findViewById(R.id.view_ads_native_custom_imvContent);
    }
}
