/*
 * A single eager instance that is itself a DeviceEventListener and forwards each onNetEvent call
 * to every listener added here, on the calling thread.
 */
package com.elvoro.iVMS4520.common;

import java.util.ArrayList;

/**
 * Passes each network event of the device SDK on to every registered listener.
 */
public final class DeviceEventHub implements DeviceEventListener {
    private static final DeviceEventHub instance = new DeviceEventHub();
    private final ArrayList<DeviceEventListener> listeners = new ArrayList<>();

    private DeviceEventHub() {
    }

    public static DeviceEventHub getInstance() {
        return instance;
    }

    public void addListener(DeviceEventListener listener) {
        synchronized (this.listeners) {
            // Null and already-added listeners are ignored.
            if (listener != null && !this.listeners.contains(listener)) {
                this.listeners.add(listener);
            }
        }
    }

    public void removeListener(DeviceEventListener listener) {
        synchronized (this.listeners) {
            this.listeners.remove(listener);
        }
    }

    @Override
    public void onNetEvent(int netMsg, int userId, int what) {
        ArrayList<DeviceEventListener> copy;
        synchronized (this.listeners) {
            // Dispatch runs over a copy, so listeners may add or remove themselves during a call
            // and no lock is held while they run; an exception from one listener stops delivery to
            // the rest.
            copy = new ArrayList<>(this.listeners);
        }
        for (DeviceEventListener listener : copy) {
            listener.onNetEvent(netMsg, userId, what);
        }
    }
}
