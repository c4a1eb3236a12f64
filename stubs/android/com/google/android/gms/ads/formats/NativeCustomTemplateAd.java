// Stand-in for play-services-ads' NativeCustomTemplateAd: a blank ad (empty texts, blank images).
package com.google.android.gms.ads.formats;

public class NativeCustomTemplateAd {

    public interface OnCustomTemplateAdLoadedListener {
        void onCustomTemplateAdLoaded(NativeCustomTemplateAd ad);
    }

    public interface OnCustomClickListener {
        void onCustomClick(NativeCustomTemplateAd ad, String assetName);
    }

    public CharSequence getText(String assetName) {
        return "";
    }

    public NativeAd.Image getImage(String assetName) {
        return new NativeAd.Image();
    }
}
