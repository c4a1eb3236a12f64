/*
 * Reports screen-off and screen-on broadcasts to a listener as the OFF and ON values of Status.
 */
package com.belvalio.app.livescore.receives;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class ScreenReceiver extends BroadcastReceiver {
    public enum Status{OFF, ON}

    public interface OnScreenReceiveListener {
        void onScreenReceive(Status status);
    }

    private OnScreenReceiveListener onScreenReceiveListener;

    public void setOnScreenReceiveListener(OnScreenReceiveListener onScreenReceiveListener) {
        this.onScreenReceiveListener = onScreenReceiveListener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (onScreenReceiveListener != null) {
            // Assumes the intent has an action. Actions other than the two screen actions produce
            // no callback.
            if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
                onScreenReceiveListener.onScreenReceive(Status.OFF);
            } else if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
                onScreenReceiveListener.onScreenReceive(Status.ON);
            }
        }
    }
}
