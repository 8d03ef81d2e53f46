package com.elvoro.iVMS4520.business.push;

import com.elvoro.iVMS4520.entity.Device;

/**
 * Registration of devices and alarm hosts with the alarm push service.
 */
public interface CloudMessageService {
    boolean registerDevice(Device device);

    boolean register(String token);

    void registerAlarmHosts();

    boolean unregisterDevice(Device device);

    boolean unregister(String token);

    void clearAlarmHosts();

    boolean removeDevice(Device device);

    boolean clearAllDevices(String srcId);

    void addAllDevices();
}
