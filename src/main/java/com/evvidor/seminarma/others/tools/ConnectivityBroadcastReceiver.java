package com.evvidor.seminarma.others.tools;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Registered for CONNECTIVITY_ACTION. On each broadcast, including the sticky one delivered at
 * registration, it reads whether the active network is connected or connecting and tells its
 * listener.
 */
public class ConnectivityBroadcastReceiver extends BroadcastReceiver {

    private OnConnectivityListener onConnectivityListener;

    public void setOnConnectivityListener(OnConnectivityListener onConnectivityListener) {
        this.onConnectivityListener = onConnectivityListener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        boolean isConnectedOrConnecting = activeNetwork != null && activeNetwork.isConnectedOrConnecting();

        if (onConnectivityListener != null) {
            onConnectivityListener.onConnectivityChange(isConnectedOrConnecting);
        }
    }

    public interface OnConnectivityListener {
        void onConnectivityChange(boolean isConnectedOrConnecting);
    }
}
