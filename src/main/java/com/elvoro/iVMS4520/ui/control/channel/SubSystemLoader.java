/*
 * Logs in to each of DeviceManager's alarm hosts in the background and reads its status, then
 * calls the listener on the UI thread.
 */
package com.elvoro.iVMS4520.ui.control.channel;

import android.os.AsyncTask;

import com.elvoro.iVMS4520.business.device.DeviceBusinessImpl;
import com.elvoro.iVMS4520.c.device.DeviceManager;
import com.elvoro.iVMS4520.entity.Device;

/**
 * Reloads the subsystems and zones of every alarm host, then tells the listener.
 */
public final class SubSystemLoader extends AsyncTask<Object, Object, Object> {
    private final RefreshCompleteListener listener;

    public SubSystemLoader(RefreshCompleteListener listener) {
        this.listener = listener;
    }

    @Override
    protected final Object doInBackground(Object... params) {
        for (Device device : DeviceManager.getInstance().getAlarmHosts()) {
            // Only a host that logged in is queried for status and then given a scheduled logout.
            // A host that fails is skipped and the loop goes on.
            if (DeviceBusinessImpl.getInstance().refreshDevice(device)) {
                DeviceBusinessImpl.getInstance().loadAlarmHostStatus(device);
                DeviceBusinessImpl.getInstance().scheduleLogout(device);
            }
        }
        return null;
    }

    @Override
    protected final void onPostExecute(Object result) {
        listener.onRefreshComplete();
    }
}
