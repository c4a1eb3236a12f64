/*
 * Calls the listener's userLogout when an "action_logout" broadcast arrives.
 */
package com.belvalio.app.livescore.receives;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class UserLogoutReceiver extends BroadcastReceiver {
    public interface UserLogoutListener {
        void userLogout();
    }

    private UserLogoutListener userLogoutListener;

    public void setUserLogoutListener(UserLogoutListener userLogoutListener) {
        this.userLogoutListener = userLogoutListener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Requires the intent to carry an action. Other actions, or no listener, do nothing.
        if (intent.getAction().equals("action_logout")) {
            if (userLogoutListener != null)
                userLogoutListener.userLogout();
        }
    }
}
