// Stand-in for play-services-iid's InstanceIDListenerService: a Service whose onTokenRefresh
// nothing calls (the stand-in token never changes).
package com.google.android.gms.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public abstract class InstanceIDListenerService extends Service {

    public abstract void onTokenRefresh();

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
