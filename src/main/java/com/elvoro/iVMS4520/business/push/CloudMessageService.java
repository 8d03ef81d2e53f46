/*
 * Declares the push operations behind cloud alarm messages: registering and unregistering the
 * phone's token, adding or removing devices one at a time or all at once, and registering or
 * clearing alarm hosts.
 */
package com.elvoro.iVMS4520.business.push;

import com.elvoro.iVMS4520.entity.Device;

/** Push registration of the phone and of each device with the cloud servers. */
public interface CloudMessageService {
    boolean registerDevice(Device device);

    boolean register(String token);

    void registerAlarmHosts();

    boolean unregisterDevice(Device device);

    boolean unregister(String token);

    void clearAlarmHosts();

    boolean removeDevice(Device device);

    boolean clearAllDevices(String serverAddress);

    void addAllDevices();

    boolean isRegistered(Device device);
}
