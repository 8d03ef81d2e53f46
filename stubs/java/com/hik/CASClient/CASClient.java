// Stand-in for the cloud access (CAS) client library; cloud streams come from the RtspClient stand-in.
package com.hik.CASClient;

import android.content.Context;

public final class CASClient {
    private static boolean initialized = false;

    public static synchronized boolean initLib(Context context) {
        initialized = true;
        return true;
    }

    public static synchronized boolean isInitialized() {
        return initialized;
    }
}
