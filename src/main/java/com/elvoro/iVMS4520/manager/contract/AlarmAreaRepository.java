package com.elvoro.iVMS4520.manager.contract;

import com.elvoro.iVMS4520.database.model.DeviceConfig;
import com.elvoro.iVMS4520.entity.Device;
import com.elvoro.iVMS4520.entity.SubSystem;
import com.elvoro.iVMS4520.entity.AlarmZone;
import com.elvoro.iVMS4520.entity.channel.ChannelInfo;

import java.util.ArrayList;

/**
 * The device registry (DeviceManager): devices with their channels, alarm-host subsystems and
 * zones, kept in memory and in the database.
 */
public interface AlarmAreaRepository {
    boolean removeDevice(long deviceId);

    boolean canAddDevice(Device device);

    boolean addDevice(Device device, boolean isRefresh);

    boolean saveDevice(Device device);

    ArrayList<Device> addDevices(ArrayList<Device> devices);

    Device getDeviceById(long deviceId);

    ArrayList<Device> getDevices();

    int getDeviceCount();

    Device getDeviceByName(String deviceName);

    /**
     * Stores the registered device with this id again (e.g. after its push flag changed).
     */
    default boolean getDeviceByName(long deviceId) {
        Device device = getDeviceById(deviceId);
        return device != null && addDevice(device, false);
    }

    boolean saveDeviceConfig(DeviceConfig config);

    boolean addStream(SubSystem ra);

    boolean addStreams(ArrayList<SubSystem> ras);

    boolean saveStreams(ArrayList<AlarmZone> segments);

    void addEventListener(ChannelEventListener listener);

    void addChannelListener(ChannelListener mListener);

    void addDeviceListener(DeviceListener listener);

    void removeEventListener(ChannelEventListener listener);

    void removeChannelListener(ChannelListener listener);

    void removeDeviceListener(DeviceListener listener);

    boolean saveChannel(ChannelInfo channel);

    /**
     * Inserts a channel newly found on a device.
     */
    default boolean addDeviceData(ChannelInfo channel) {
        return saveChannel(channel);
    }

    boolean addChannel(ChannelInfo channel);

    boolean notifyChannelChanged(ChannelInfo channel);

    ArrayList<Device> getSpecialDevices();

    AlarmZone findItemByIndex(Device device, int index);

    AlarmZone findItemById(int segmentId);

    boolean notifyChannelRemoved(ChannelInfo channel);

    boolean hasActiveDevice();

    SubSystem findFirstEnabledStream();

    boolean removeItem(AlarmZone segment);

    boolean isPlaybackDevice(Device device);

    boolean isRecordableDevice(Device device);

    /**
     * Alarm hosts are the device types that isRecordableDevice accepts (142, 144-147).
     */
    default boolean isAlarmHost(Device device) {
        return isRecordableDevice(device);
    }
}
