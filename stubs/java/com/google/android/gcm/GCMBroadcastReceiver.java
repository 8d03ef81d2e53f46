// Stand-in for Google Cloud Messaging's client broadcast receiver: starts the app's GCMIntentService with what GCM delivered.
package com.google.android.gcm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class GCMBroadcastReceiver extends BroadcastReceiver {
    @Override
    public final void onReceive(Context context, Intent intent) {
        intent.setClassName(context, context.getPackageName() + ".GCMIntentService");
        // Unlike GCM's receiver, takes no wake lock first.
        context.startService(intent);
    }
}
