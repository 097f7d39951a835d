package com.dravinix.memory_butler.BroadCast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells a screen whether the device is online, for as long as it is registered. The system
 * delivers the current state right after register, then every change; each one calls onConnected
 * or onDisconnect, also when nothing changed.
 */
public abstract class ConnectivityReceiver extends BroadcastReceiver {

    public void register(Context context) {
        context.registerReceiver(this, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public void unregister(Context context) {
        context.unregisterReceiver(this);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info != null && info.isConnected()) {
            onConnected(info.getType() == ConnectivityManager.TYPE_MOBILE || info.isRoaming());
        } else {
            onDisconnect();
        }
    }

    /**
     * @param mobileOrRoaming the connection goes over mobile data or is roaming
     */
    protected abstract void onConnected(boolean mobileOrRoaming);

    protected abstract void onDisconnect();
}
