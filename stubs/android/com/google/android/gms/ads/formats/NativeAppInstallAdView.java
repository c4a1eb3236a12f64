// Stand-in for play-services-ads' NativeAppInstallAdView: a FrameLayout that keeps the asset
// views it is given.
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class NativeAppInstallAdView extends FrameLayout {

    private View headlineView, imageView, bodyView, callToActionView, iconView, priceView,
            starRatingView, storeView;

    public NativeAppInstallAdView(Context context) {
        super(context);
    }

    public NativeAppInstallAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHeadlineView(View view) { headlineView = view; }
    public View getHeadlineView() { return headlineView; }
    public void setImageView(View view) { imageView = view; }
    public View getImageView() { return imageView; }
    public void setBodyView(View view) { bodyView = view; }
    public View getBodyView() { return bodyView; }
    public void setCallToActionView(View view) { callToActionView = view; }
    public View getCallToActionView() { return callToActionView; }
    public void setIconView(View view) { iconView = view; }
    public View getIconView() { return iconView; }
    public void setPriceView(View view) { priceView = view; }
    public View getPriceView() { return priceView; }
    public void setStarRatingView(View view) { starRatingView = view; }
    public View getStarRatingView() { return starRatingView; }
    public void setStoreView(View view) { storeView = view; }
    public View getStoreView() { return storeView; }

    /**
     * setNativeAd ignores its ad in this stub, while the play-services-ads view binds the ad to
     * the asset views set above so that it can record impressions and clicks.
     */
    public void setNativeAd(NativeAd ad) {
    }
}
