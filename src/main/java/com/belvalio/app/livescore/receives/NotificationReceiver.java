/*
 * Delivers a NotificationSever parcelable from a broadcast to the registered listener.
 */
package com.belvalio.app.livescore.receives;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.belvalio.app.livescore.models.NotificationSever;

public class NotificationReceiver extends BroadcastReceiver{
    public interface OnReceiveNotificationListener{
        void onReceiveNotification(NotificationSever notificationSever);
    }
    private OnReceiveNotificationListener onReceiveNotificationListener;
    public void setOnReceiveNotificationListener(OnReceiveNotificationListener onReceiveNotificationListener){
        this.onReceiveNotificationListener = onReceiveNotificationListener;
    }
    @Override
    public void onReceive(Context context, Intent intent) {
        if(onReceiveNotificationListener!=null){
            // Read from the "Intent_Type" extra only when a listener is set. The listener gets
            // null if the extra is absent.
            NotificationSever notificationSever = intent.getParcelableExtra("Intent_Type");
            onReceiveNotificationListener.onReceiveNotification(notificationSever);
        }
    }
}
