// Stand-in for play-services-ads' NativeAd: base of the native ads; its Image is blank.
package com.google.android.gms.ads.formats;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

public abstract class NativeAd {

    public static class Image {
        public Drawable getDrawable() {
            return new ColorDrawable(0);
        }
    }
}
