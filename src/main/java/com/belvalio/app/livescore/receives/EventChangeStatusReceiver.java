/*
 * Maps the "event_start" and "event_end" broadcast actions to the matching listener callbacks. Any
 * other action, a null intent or a missing action does nothing.
 */
package com.belvalio.app.livescore.receives;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class EventChangeStatusReceiver extends BroadcastReceiver {
    public interface OnEventChangeStatusListener {
        void onEventStart();

        void onEventEnd();
    }

    /**
     * Public as well as settable, so callers can assign the listener directly; it is read on each
     * broadcast.
     */
    public OnEventChangeStatusListener onEventChangeStatusListener;

    public void setOnEventChangeStatusListener(OnEventChangeStatusListener onEventChangeStatusListener) {
        this.onEventChangeStatusListener = onEventChangeStatusListener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if(intent==null || intent.getAction()==null) return;
        // Both cases check for a listener before calling it, so a broadcast before registration is
        // dropped.
        switch (intent.getAction()){
            case "event_end":
                if (onEventChangeStatusListener!=null)
                    onEventChangeStatusListener.onEventEnd();
                break;
            case "event_start":
                if (onEventChangeStatusListener!=null)
                    onEventChangeStatusListener.onEventStart();
                break;
        }
    }
}
