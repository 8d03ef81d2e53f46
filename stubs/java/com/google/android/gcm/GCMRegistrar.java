// Stand-in for Google Cloud Messaging's client registrar (a push service): registers at once and keeps an id.
package com.google.android.gcm;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public final class GCMRegistrar {
    private static final String PREFS = "gcm_stand_in";

    private GCMRegistrar() {
    }

    public static void checkDevice(Context context) {
    }

    public static void checkManifest(Context context) {
    }

    public static void register(Context context, String... senderIds) {
        prefs(context).edit().putString("regId", senderIds[0] + ":" + UUID.randomUUID()).apply();
    }

    public static String getRegistrationId(Context context) {
        return prefs(context).getString("regId", "");
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
