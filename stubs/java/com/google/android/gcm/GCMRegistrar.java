// Stand-in for Google Cloud Messaging's client registrar (a push service): registers at once and keeps an id;
// a message sent to an id reaches the app that registered it, in this process, as GCM delivers it.
package com.google.android.gcm;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public final class GCMRegistrar {
    private static final String PREFS = "gcm_stand_in";
    /** registration id -> the app that registered it */
    private static final Map<String, Context> apps = new HashMap<>();

    private GCMRegistrar() {
    }

    /**
     * Empty here, though GCM's checkDevice throws on an unfit device.
     */
    public static void checkDevice(Context context) {
    }

    public static void checkManifest(Context context) {
    }

    public static void register(Context context, String... senderIds) {
        // GCM registers asynchronously, reporting the id to onRegistered by broadcast; here the id
        // is stored at once, with no broadcast.
        String regId = senderIds[0] + ":" + UUID.randomUUID();
        synchronized (apps) {
            apps.put(regId, context.getApplicationContext());
        }
        prefs(context).edit().putString("regId", regId).apply();
    }

    public static String getRegistrationId(Context context) {
        return prefs(context).getString("regId", "");
    }

    /** GCM's side: the data goes as the RECEIVE broadcast to the app that registered regId; false if none did. */
    public static boolean send(String regId, Map<String, String> data) {
        Context app;
        synchronized (apps) {
            app = apps.get(regId);
        }
        if (app == null) {
            return false;
        }
        Intent intent = new Intent("com.google.android.c2dm.intent.RECEIVE").addCategory(app.getPackageName())
                .setPackage(app.getPackageName());
        for (Map.Entry<String, String> entry : data.entrySet()) {
            intent.putExtra(entry.getKey(), entry.getValue());
        }
        app.sendBroadcast(intent);
        return true;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
