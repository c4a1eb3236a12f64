// Stand-in for play-services-ads' NativeContentAd: a blank ad (empty texts, no images, no logo).
package com.google.android.gms.ads.formats;

import java.util.Collections;
import java.util.List;

public class NativeContentAd extends NativeAd {

    public interface OnContentAdLoadedListener {
        void onContentAdLoaded(NativeContentAd ad);
    }

    public CharSequence getHeadline() {
        return "";
    }

    public CharSequence getBody() {
        return "";
    }

    public CharSequence getCallToAction() {
        return "";
    }

    public CharSequence getAdvertiser() {
        return "";
    }

    public List<Image> getImages() {
        return Collections.emptyList();
    }

    public Image getLogo() {
        return null;
    }
}
