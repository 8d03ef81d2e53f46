/*
 * Runnable that CloudSyncTask posts to the main handler. It starts the XMPP intent service through
 * the application; the CloudSyncTask it holds is not used in run.
 */
package com.elvoro.iVMS4520.app.component;

import com.elvoro.iVMS4520.app.CustomApplication;
import com.elvoro.iVMS4520.business.cloudmessage.xmpp.XMPPIntentService;

final class StartXmppRunnable implements Runnable {
    final CloudSyncTask cloudSyncTask;

    StartXmppRunnable(CloudSyncTask cloudSyncTask) {
        this.cloudSyncTask = cloudSyncTask;
    }

    @Override
    public final void run() {
        CustomApplication.getInstance().startService(XMPPIntentService.createServiceIntent());
    }
}
