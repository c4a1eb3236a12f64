// Stand-in for play-services-gcm's GcmPubSub: there is no topic service, so subscribing does
// nothing.
package com.google.android.gms.gcm;

import android.content.Context;
import android.os.Bundle;

public class GcmPubSub {

    public static GcmPubSub getInstance(Context context) {
        return new GcmPubSub();
    }

    public void subscribe(String token, String topic, Bundle extras) {
    }
}
