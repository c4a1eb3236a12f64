/*
 * Holds the views of one RecyclerView row showing a native content ad, looked up once by ID in the
 * constructor for an adapter to fill.
 */
package com.belvalio.app.livescore.moduls;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.formats.NativeContentAdView;
import com.belvalio.app.livescore.R;

public class AdsContentViewHolder extends RecyclerView.ViewHolder {

    public NativeContentAdView nativeContentAdView;
    public TextView tvHeaderLine, tvContentBody, tvCallToAction;
    public ImageView imvImage, imvLogo;
    public TextView tvAdvertiser;

    /**
     * findViewById returns null for any contentad_ ID missing from the given layout, so all seven
     * must be present; the call to action here is a TextView, unlike the Button in the app-install
     * holder.
     */
    public AdsContentViewHolder(View itemView) {
        super(itemView);
        nativeContentAdView = itemView.findViewById(R.id.contentad_adMain);
        tvHeaderLine = itemView.findViewById(R.id.contentad_headline);
        tvContentBody = itemView.findViewById(R.id.contentad_body);
        imvImage = itemView.findViewById(R.id.contentad_image);
        tvCallToAction = itemView.findViewById(R.id.contentad_call_to_action);
        imvLogo = itemView.findViewById(R.id.contentad_logo);
        tvAdvertiser = itemView.findViewById(R.id.contentad_advertiser);
    }
}
