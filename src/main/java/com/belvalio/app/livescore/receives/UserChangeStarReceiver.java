package com.belvalio.app.livescore.receives;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.belvalio.app.livescore.models.User;

/**
 * Reports a new star count to the listener when an "action_add_star" broadcast arrives.
 */
public class UserChangeStarReceiver extends BroadcastReceiver {

    public interface OnUserChangeStarListener {
        void onUserChangeStar(long countStar);
    }

    public void setOnUserChangeStarListener(OnUserChangeStarListener onUserChangeStarListener) {
        this.onUserChangeStarListener = onUserChangeStarListener;
    }

    private OnUserChangeStarListener onUserChangeStarListener;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) return;
        if ("action_add_star".equals(intent.getAction())) {
            if (onUserChangeStarListener != null) {
                // When the "Data" extra is missing, the count currently held by the User singleton
                // is passed instead, so the listener always gets a value.
                long countStar = intent.getLongExtra("Data", User.getInstance().getCountStar());
                onUserChangeStarListener.onUserChangeStar(countStar);
            }
        }
    }
}
