/*
 * Helpers for connectivity. The shared instance lazily fetches and caches the ConnectivityManager
 * from the application context, and a static check tells whether an intent was launched from the
 * recent-apps history.
 */
package com.elvoro.iVMS4520.app;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

public final class NetworkHelper {
    private static NetworkHelper instance = null;
    private ConnectivityManager connectivityManager;

    public static synchronized NetworkHelper getInstance() {
        if (instance == null) {
            instance = new NetworkHelper();
        }

        return instance;
    }

    public static boolean isLaunchedFromHistory(Intent intent) {
        // 1048576 is 0x00100000, the value of Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY. A null
        // intent gives false.
        return intent != null && (intent.getFlags() & 1048576) > 0;
    }

    public final synchronized ConnectivityManager getConnectivityManager() {
        if (connectivityManager == null) {
            // Fetched on the first call and cached after that. CustomApplication.onCreate must
            // already have run.
            this.connectivityManager = (ConnectivityManager) CustomApplication.getInstance()
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
        }

        return this.connectivityManager;
    }
}
