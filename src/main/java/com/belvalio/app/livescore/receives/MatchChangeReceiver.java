package com.belvalio.app.livescore.receives;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Forwards two string extras from a broadcast to the listener: the happenings text and the odds
 * text. Either may be null when the sender omits it.
 */
public class MatchChangeReceiver extends BroadcastReceiver {
    public interface OnMatchChangeReceiverListener {
        void onMatchChangeReceiver(String strSuKien, String strTyle);
    }

    private OnMatchChangeReceiverListener onMatchChangeListener;

    public void setOnMatchChangeListener(OnMatchChangeReceiverListener onMatchChangeListener) {
        this.onMatchChangeListener = onMatchChangeListener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Read even when no listener is set; they are passed on as received, without parsing.
        String strSuKien = intent.getStringExtra("match_change_happent");
        String strTyle = intent.getStringExtra("match_change_tyle");
        if (onMatchChangeListener != null) {
            onMatchChangeListener.onMatchChangeReceiver(strSuKien, strTyle);
        }
    }
}
