/*
 * Decides from the active network whether sponsored data can be used.
 */
package com.talvafen.trovedroid;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class ConnectivityUtil {
    private ConnectivityUtil() {}

    /**
     * Sponsored data applies only to a connected mobile network, never to wifi.
     */
    public static boolean isConnectionLordaTraEligible(Context context) {
        ConnectivityManager manager =
            (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Either the service or the active network info can be null. Both cases fall through to
        // false below.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // A mobile connection that is not yet connected, or any non-mobile type such as wifi,
        // gives false.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }
}
