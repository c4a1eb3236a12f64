// Stand-in for play-services-ads' AdListener: the callbacks the stand-in ads report.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdClosed() {
    }
}
