/*
 * Checks for an active, connected network through ConnectivityManager. It gets the application
 * context itself, so callers need none; the other three methods are aliases.
 */
package com.elvoro.iVMS4520.common;

import android.app.ActivityThread;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Asks the system whether a network connection is up.
 */
public final class NetworkUtil {
    private NetworkUtil() {
    }

    public static boolean isNetworkAvailable() {
        Context context = ActivityThread.currentApplication();
        // No application context, or no connectivity service, means no network is reported.
        if (context == null) {
            return false;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        // getActiveNetworkInfo is null when no network is active.
        return info != null && info.isConnected();
    }

    public static boolean hasNetworkConnection() {
        return isNetworkAvailable();
    }

    public static boolean isNetworkReachable() {
        return isNetworkAvailable();
    }

    public static boolean isConnected() {
        return isNetworkAvailable();
    }
}
