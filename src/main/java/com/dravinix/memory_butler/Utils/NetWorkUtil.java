/*
 * Asks ConnectivityManager for the active network. The device counts as connected only when that
 * network exists and reports itself connected.
 */
package com.dravinix.memory_butler.Utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * The state of the device's network connection.
 */
public class NetWorkUtil {

    public static boolean isNetWorkConnected(Context context) {
        return getConnectedType(context) != -1;
    }

    /**
     * The type of the connection in use (ConnectivityManager.TYPE_WIFI, TYPE_MOBILE, ...), or -1
     * when there is none.
     */
    public static int getConnectedType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // When the service is missing there is no info, and that is treated as not connected
        // instead of throwing.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // A network that exists but is still connecting, or has disconnected, also gives -1.
        return info != null && info.isConnected() ? info.getType() : -1;
    }
}
