/*
 * Callback interface for being told that a device was saved.
 */
package com.elvoro.iVMS4520.manager.contract;

import com.elvoro.iVMS4520.entity.Device;

/**
 * Hears of a device saved by DeviceManager.
 */
public interface DeviceListener {
    void onDeviceChanged(Device device);
}
