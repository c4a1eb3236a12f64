// Stand-in for play-services-ads' NativeContentAd: a blank ad (empty texts, no images, no logo).
package com.google.android.gms.ads.formats;

public class NativeContentAd extends NativeAd {

    public interface OnContentAdLoadedListener {
        void onContentAdLoaded(NativeContentAd ad);
    }

    public CharSequence getAdvertiser() {
        return "";
    }

    public Image getLogo() {
        return null;
    }
}
