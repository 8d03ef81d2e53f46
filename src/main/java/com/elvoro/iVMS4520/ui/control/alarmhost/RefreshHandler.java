/*
 * Rebuilds the subsystem list on the handler's thread whenever any message arrives; the message's
 * contents are not read.
 */
package com.elvoro.iVMS4520.ui.control.alarmhost;

import android.os.Handler;
import android.os.Message;

/**
 * refresh status handler
 */
public final class RefreshHandler extends Handler {

    final BaseSubSystemActivity activity;

    public RefreshHandler(BaseSubSystemActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message message) {

        // update ui
        activity.refreshList();
    }
}
