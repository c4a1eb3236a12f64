/*
 * Forwards one broadcast action to a single listener, so a screen can refresh after a language
 * change. The receiver's owner registers and unregisters it.
 */
package com.belvalio.app.livescore.receives;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Calls the listener on the "action_language_change" broadcast.
 */
public class LanguageChangeReceiver extends BroadcastReceiver {
    public interface OnLanguageChangeListener {
        void onLanguageChange();
    }

    /**
     * Only one listener is held: a later set replaces the earlier one, and with none set the
     * broadcast is ignored.
     */
    private OnLanguageChangeListener onLanguageChangeListener;

    public void setOnLanguageChangeListener(OnLanguageChangeListener onLanguageChangeListener) {
        this.onLanguageChangeListener = onLanguageChangeListener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("action_language_change".equals(intent.getAction())) {
            if (onLanguageChangeListener != null)
                onLanguageChangeListener.onLanguageChange();
        }
    }
}
