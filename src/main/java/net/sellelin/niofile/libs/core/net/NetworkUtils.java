/*
 * Checks connectivity through the system's active network.
 */
package net.sellelin.niofile.libs.core.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtils {

    /**
     * True when the device has a connected network.
     */
    public static boolean isNetworkAvailable(Context ctx) {
        try {
            ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm.getActiveNetworkInfo();
            // A null info means there is no active network. Any failure, such as a missing
            // network-state permission, also reads as offline.
            return info != null && info.isConnected();
        } catch (Throwable t) {
            return false;
        }
    }
}
