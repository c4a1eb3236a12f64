/*
 * Holds the views of one RecyclerView row that shows a native app-install ad, looked up once by ID
 * so an adapter can fill them without searching the row again.
 */
package com.belvalio.app.livescore.moduls;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.belvalio.app.livescore.R;

public class AdsAppInstallViewHolder extends RecyclerView.ViewHolder {

    /**
     * Ad container found under appinstall_vMain; the other fields are looked up in the same
     * itemView.
     */
    public NativeAppInstallAdView nativeAppInstallAdView;
    public TextView tvHeaderLine, tvContentBody;
    public ImageView imvImage, imvLogo;
    public Button btCallToAction;
    public TextView tvPrice, tvStore;
    public RatingBar rbRateStar;

    /**
     * Each lookup returns null if the inflated layout lacks that ID, so the row layout passed in
     * must contain all nine appinstall_ views.
     */
    public AdsAppInstallViewHolder(View itemView) {
        super(itemView);
        nativeAppInstallAdView = itemView.findViewById(R.id.appinstall_vMain);
        tvHeaderLine = itemView.findViewById(R.id.appinstall_headline);
        tvContentBody = itemView.findViewById(R.id.appinstall_body);
        imvImage = itemView.findViewById(R.id.appinstall_image);
        btCallToAction = itemView.findViewById(R.id.appinstall_call_to_action);
        imvLogo = itemView.findViewById(R.id.appinstall_app_icon);
        tvPrice = itemView.findViewById(R.id.appinstall_price);
        rbRateStar = itemView.findViewById(R.id.appinstall_stars);
        tvStore = itemView.findViewById(R.id.appinstall_store);
    }
}
