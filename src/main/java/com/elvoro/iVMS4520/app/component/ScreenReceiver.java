/*
 * Broadcast receiver for screen on/off that ScreenReceiverRegistry registers. When the screen
 * turns on without a network connection it shows a toast. It then passes every received intent, on
 * and off alike, to each listener in the registry.
 */
package com.elvoro.iVMS4520.app.component;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.elvoro.iVMS4520.R;
import com.elvoro.iVMS4520.common.NetworkUtil;
import com.elvoro.iVMS4520.ui.component.ToastUtil;
import com.elvoro.iVMS4520.ui.control.liveview.ScreenStateListener;

import java.util.Iterator;

final class ScreenReceiver extends BroadcastReceiver {
    final ScreenReceiverRegistry registry;

    ScreenReceiver(ScreenReceiverRegistry registry) {
        this.registry = registry;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // Only the screen-on action with no connection shows the toast; screen-off is passed along
        // silently.
        if (!NetworkUtil.hasNetworkConnection() && "android.intent.action.SCREEN_ON".equals(intent.getAction())) {
            ToastUtil.makeToast(context, R.string.kErrorNetworkNotReachable, 0).show();
        }
        // Locks the same list that addListener and removeListener lock, so the list cannot change
        // during the loop. The listener callbacks run while this lock is held.
        synchronized (this.registry.listeners) {
            Iterator iterator = this.registry.listeners.iterator();

            while (iterator.hasNext()) {
                ScreenStateListener listener = (ScreenStateListener) iterator.next();
                listener.onScreenStateChanged(intent);
            }

        }
    }
}
