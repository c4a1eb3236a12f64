/*
 * Turns connectivity broadcasts into listener calls. onConnected fires when the NetworkInfo extra
 * reports CONNECTED. onNoConnect fires only when that fails and the no-connectivity flag is true.
 */
package com.belvalio.app.livescore.receives;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class ConnectReceiver extends BroadcastReceiver {

    private OnConnectNetworkListener onConnectNetworkListener;

    @Override
    public void onReceive(Context context, Intent intent) {
        // Intents without extras are ignored entirely.
        if (intent.getExtras() != null) {
            NetworkInfo ni = (NetworkInfo) intent.getExtras()
                    .get(ConnectivityManager.EXTRA_NETWORK_INFO);
            if (ni != null && ni.getState() == NetworkInfo.State.CONNECTED) {
                if (onConnectNetworkListener != null)
                    onConnectNetworkListener.onConnected(ni);
            } else if (intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, Boolean.FALSE)) {
                if (onConnectNetworkListener != null)
                    onConnectNetworkListener.onNoConnect();
            }
        }
    }

    public interface OnConnectNetworkListener {
        void onConnected(NetworkInfo ni);

        void onNoConnect();
    }

    public void setOnConnectNetworkListener(OnConnectNetworkListener onConnectNetworkListener) {
        this.onConnectNetworkListener = onConnectNetworkListener;
    }
}
