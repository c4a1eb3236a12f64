// Stand-in for play-services-ads' NativeAd: base of the native ads, with the blank texts and
// images they share; its Image is blank.
package com.google.android.gms.ads.formats;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import java.util.Collections;
import java.util.List;

public abstract class NativeAd {

    public CharSequence getHeadline() {
        return "";
    }

    public CharSequence getBody() {
        return "";
    }

    public CharSequence getCallToAction() {
        return "";
    }

    public List<Image> getImages() {
        return Collections.emptyList();
    }

    public static class Image {
        public Drawable getDrawable() {
            return new ColorDrawable(0);
        }
    }
}
