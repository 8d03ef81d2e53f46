/*
 * Logs in again, on a background thread, to every device from DeviceManager, then calls the
 * listener's onRefreshComplete on the UI thread.
 */
package com.elvoro.iVMS4520.ui.control.channel;

import android.os.AsyncTask;

import com.elvoro.iVMS4520.business.device.DeviceBusinessImpl;
import com.elvoro.iVMS4520.c.device.DeviceManager;
import com.elvoro.iVMS4520.entity.Device;

/**
 * Logs in to every device again so that its channel list is fresh, then tells the listener.
 */
public final class ChannelLoader extends AsyncTask<Void, Void, Void> {

    private final RefreshCompleteListener listener;

    public ChannelLoader(RefreshCompleteListener listener) {
        this.listener = listener;
    }

    public boolean isBusy() {
        // Only RUNNING counts, so a pending or finished task is not busy.
        return getStatus() == AsyncTask.Status.RUNNING;
    }

    @Override
    protected Void doInBackground(Void... params) {
        for (Device device : DeviceManager.getInstance().getDevices()) {
            // The result of refreshDevice is not checked, so one device failing does not stop the
            // loop.
            DeviceBusinessImpl.getInstance().refreshDevice(device);
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        listener.onRefreshComplete();
    }
}
