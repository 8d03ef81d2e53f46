/*
 * Positive button of the delete prompt in LocalDeviceListFragment. It removes, by id through
 * DeviceManager, the device captured when the row was long-pressed, then reloads the list.
 */
package com.elvoro.iVMS4520.ui.control.devices;

import android.content.DialogInterface;

import com.elvoro.iVMS4520.c.device.DeviceManager;
import com.elvoro.iVMS4520.entity.Device;

final class DeleteDeviceListener implements DialogInterface.OnClickListener {
    final LocalDeviceListFragment fragment;
    private final Device device;

    DeleteDeviceListener(LocalDeviceListFragment fragment, Device device) {
        this.fragment = fragment;
        // Held directly so the deletion targets the row that was pressed, even if the list changes
        // while the prompt is open.
        this.device = device;
    }

    /**
     * Removes the device with its channels and redraws the list.
     */
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        DeviceManager.getInstance().removeDevice(this.device.getId());
        this.fragment.refresh();
    }
}
