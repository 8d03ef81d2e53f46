/*
 * Declares what a device registry offers: adding, saving, finding and removing devices, storing
 * their channels, alarm-host subsystems and zones, and telling listeners about changes. Only
 * updateDeviceById has a body. It is built from getDeviceById and updateDevice, so implementations
 * get it for free.
 */
package com.elvoro.iVMS4520.manager.contract;

import com.elvoro.iVMS4520.database.model.DeviceConfig;
import com.elvoro.iVMS4520.entity.Device;
import com.elvoro.iVMS4520.entity.PlaybackTask;
import com.elvoro.iVMS4520.entity.RecordPage;
import com.elvoro.iVMS4520.entity.channel.ChannelInfo;

import java.util.ArrayList;

/**
 * The device registry (DeviceManager): devices with their channels, alarm-host subsystems and
 * zones, kept in memory and in the database.
 */
public interface AlarmAreaRepository {
    boolean removeDevice(long deviceId);

    boolean canAddDevice(Device device);

    boolean updateDevice(Device device, boolean isRefresh);

    boolean saveDevice(Device device);

    ArrayList<Device> addDevices(ArrayList<Device> devices);

    Device getDeviceById(long deviceId);

    ArrayList<Device> getDevices();

    int getDeviceCount();

    Device getDeviceBySerial(String serialNo);

    /**
     * Stores the registered device with this id again (e.g. after its push flag changed).
     */
    default boolean updateDeviceById(long deviceId) {
        // An unknown id gives null, and the method then returns false without calling
        // updateDevice. A known device is saved with isRefresh false.
        Device device = getDeviceById(deviceId);
        return device != null && updateDevice(device, false);
    }

    boolean deleteSubSystems(DeviceConfig config);

    boolean clearSubSystemZones(PlaybackTask subSystem);

    boolean saveSubSystems(ArrayList<PlaybackTask> subSystems);

    boolean saveZones(ArrayList<RecordPage> zones);

    /**
     * Listeners come in three kinds, each with its own add and remove method: for removal of a
     * channel, change of a channel and change of a device.
     */
    void addEventListener(ChannelEventListener listener);

    void addChannelListener(ChannelListener listener);

    void addDeviceListener(DeviceListener listener);

    void removeEventListener(ChannelEventListener listener);

    void removeChannelListener(ChannelListener listener);

    void removeDeviceListener(DeviceListener listener);

    boolean saveChannel(ChannelInfo channel);

    boolean updateChannel(ChannelInfo channel);

    boolean notifyChannelChanged(ChannelInfo channel);

    ArrayList<Device> getAlarmHosts();

    RecordPage findZone(Device device, int zoneNo);

    RecordPage findSelectedZone(int zoneIndex);

    boolean notifyChannelRemoved(ChannelInfo channel);

    boolean hasPushEnabledDevice();

    PlaybackTask findSelectedSubSystem();

    boolean updateZone(RecordPage zone);

    boolean isPlaybackDevice(Device device);

    /**
     * Alarm hosts are the device types 142 and 144-147.
     */
    boolean isAlarmHost(Device device);
}
