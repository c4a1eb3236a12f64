// Stand-in for play-services-ads' InterstitialAd: loads at once (on the main looper);
// show() displays nothing and reports the ad closed.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private AdListener adListener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest adRequest) {
        handler.post(() -> loaded = true);
    }

    public boolean isLoaded() {
        return loaded;
    }

    /**
     * No onAdOpened before onAdClosed, unlike the real ad.
     */
    public void show() {
        loaded = false;
        handler.post(() -> adListener.onAdClosed());
    }
}
