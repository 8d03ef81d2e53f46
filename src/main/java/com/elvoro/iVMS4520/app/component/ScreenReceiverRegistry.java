/*
 * Owns the screen on/off receiver and the listeners it notifies. The constructor registers the
 * receiver with the context, and unregister removes it. Listeners are added and removed under the
 * list's own lock, which ScreenReceiver also takes while it notifies them.
 */
package com.elvoro.iVMS4520.app.component;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

import com.elvoro.iVMS4520.ui.control.liveview.ScreenStateListener;

import java.util.ArrayList;

public final class ScreenReceiverRegistry {
    /**
     * Package-private so that ScreenReceiver can iterate it. Every access locks on the list
     * itself.
     */
    final ArrayList<ScreenStateListener> listeners = new ArrayList<ScreenStateListener>();
    private Context context = null;
    private BroadcastReceiver screenReceiver;

    public ScreenReceiverRegistry(Context context) {
        this.context = context;
        this.screenReceiver = new ScreenReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.intent.action.SCREEN_ON");
        filter.addAction("android.intent.action.SCREEN_OFF");
        // Registered once per instance; unregister must be called once to match, and calling it
        // again would make the framework throw for an unknown receiver.
        this.context.registerReceiver(this.screenReceiver, filter);
    }

    public final void unregister() {
        this.context.unregisterReceiver(this.screenReceiver);
    }

    public final void addListener(ScreenStateListener listener) {
        synchronized (this.listeners) {
            // Null is ignored. A listener added twice is stored twice and notified twice;
            // removeListener drops one copy per call.
            if (listener != null) {
                this.listeners.add(listener);
            }
        }

    }

    public final void removeListener(ScreenStateListener listener) {
        synchronized (this.listeners) {
            if (listener != null) {
                this.listeners.remove(listener);
            }
        }

    }
}
