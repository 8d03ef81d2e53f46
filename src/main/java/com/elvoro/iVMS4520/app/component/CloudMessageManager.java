/*
 * Reads once, at construction, whether GCM is supported on the device. startCloudSync starts a new
 * thread running CloudSyncTask, which does blocking server and registration work off the caller's
 * thread.
 */
package com.elvoro.iVMS4520.app.component;

import android.content.Context;

import com.elvoro.iVMS4520.business.cloudmessage.gcm.GcmHelper;

public final class CloudMessageManager {
    private boolean cloudEnabled = false;
    private Context context = null;

    public CloudMessageManager(Context context) {
        this.context = context;
        this.cloudEnabled = GcmHelper.checkGcmSupport(context);
    }

    public final boolean isCloudEnabled() {
        return this.cloudEnabled;
    }

    /**
     * Each call starts a separate thread, so overlapping calls run their syncs at the same time.
     */
    public final void startCloudSync() {
        (new Thread(new CloudSyncTask(this))).start();
    }
}
