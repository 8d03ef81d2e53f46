/*
 * A single object registered with DeviceManager for device, channel and channel-removal callbacks.
 * Each callback posts the object itself to the UI thread, where run reloads the fragment's list.
 * LocalDeviceListFragment adds it in onCreateView and removes it in onDestroyView.
 */
package com.elvoro.iVMS4520.ui.control.devices;

import android.app.Activity;

import com.elvoro.iVMS4520.entity.Device;
import com.elvoro.iVMS4520.entity.channel.ChannelInfo;
import com.elvoro.iVMS4520.manager.contract.ChannelEventListener;
import com.elvoro.iVMS4520.manager.contract.ChannelListener;
import com.elvoro.iVMS4520.manager.contract.DeviceListener;

/**
 * Redraws the device list on the UI thread when DeviceManager reports a device or channel change,
 * as long as the fragment is attached.
 */
final class DeviceListRefresher implements DeviceListener, ChannelListener, ChannelEventListener, Runnable {
    final LocalDeviceListFragment fragment;

    DeviceListRefresher(LocalDeviceListFragment fragment) {
        this.fragment = fragment;
    }

    private void post() {
        // getActivity returns null once the fragment is detached. The event is then dropped, and
        // the refresh in the fragment's onResume catches up later.
        Activity activity = this.fragment.getActivity();
        if (activity != null) {
            // runOnUiThread runs the task at once when already on the UI thread and posts it
            // otherwise, so the list view is touched only on that thread.
            activity.runOnUiThread(this);
        }
    }

    @Override
    public final void onDeviceChanged(Device device) {
        post();
    }

    @Override
    public final void onChannelChanged(ChannelInfo channel) {
        post();
    }

    @Override
    public final void onChannelRemoved(ChannelInfo channel) {
        post();
    }

    @Override
    public final void run() {
        this.fragment.refresh();
    }
}
