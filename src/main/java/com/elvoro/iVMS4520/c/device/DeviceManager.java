/*
 * Keeps the app's device list in memory, built once from the database, and validates, saves,
 * updates and removes devices, writing to the database before the in-memory list changes. Each
 * device is loaded with its channels and, for the alarm-host types, with its subsystems and their
 * zones. Single saves and updates go through canAddDevice, which checks required fields, name
 * clashes, same-device conflicts and a cap of 256 devices. Batch adds rename clashing names
 * instead of rejecting them. Device, channel and removal listeners are called only after a
 * successful database write.
 */
package com.elvoro.iVMS4520.c.device;

import android.text.TextUtils;

import com.elvoro.iVMS4520.common.constant.ConnectType;
import com.elvoro.iVMS4520.common.error.ErrorReporter;
import com.elvoro.iVMS4520.business.alarm.AppController;
import com.elvoro.iVMS4520.manager.playback.PlaybackCache;
import com.elvoro.iVMS4520.manager.contract.AlarmAreaRepository;
import com.elvoro.iVMS4520.manager.contract.ChannelEventListener;
import com.elvoro.iVMS4520.manager.contract.ChannelListener;
import com.elvoro.iVMS4520.manager.contract.DeviceListener;
import com.elvoro.iVMS4520.business.liveview.LiveViewManager;
import com.elvoro.iVMS4520.database.DatabaseManager;
import com.elvoro.iVMS4520.database.model.DeviceConfig;
import com.elvoro.iVMS4520.database.model.StreamConfig;
import com.elvoro.iVMS4520.entity.Device;
import com.elvoro.iVMS4520.entity.PlaybackTask;
import com.elvoro.iVMS4520.entity.RecordPage;
import com.elvoro.iVMS4520.entity.channel.ChannelInfo;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Keeps the device list loaded from the database. Mutating methods hold lock, and each listener
 * list is guarded by its own monitor; listeners are notified from a copy taken under it.
 */
public final class DeviceManager implements AlarmAreaRepository {
    /**
     * Created by the first getInstance call and never reset here. The constructor is private, so
     * this is the only instance.
     */
    private static DeviceManager instance = null;
    /**
     * Besides loadDevices in the constructor, only insertDevice and removeDevice change this list.
     * The public readers and mutators access it under lock.
     */
    private final ArrayList<Device> devices = new ArrayList<>();
    /**
     * Each listener list is locked on itself rather than on lock, so adding or removing a listener
     * never waits on a database write that holds lock.
     */
    private final ArrayList<ChannelListener> channelListeners = new ArrayList<>();
    private final ArrayList<DeviceListener> deviceListeners = new ArrayList<>();
    private final ArrayList<ChannelEventListener> eventListeners = new ArrayList<>();
    /**
     * updateDevice takes a listener monitor while it holds this one, and no method here takes them
     * in the other order.
     */
    private final Object lock = new Object();

    /**
     * Lazily creates the single instance. The first call loads every device, channel, subsystem
     * and zone from the database on the calling thread.
     */
    public static synchronized AlarmAreaRepository getInstance() {
        // The class-level synchronized stops two first calls from both building an instance and
        // loading the database twice.
        if (instance == null) {
            instance = new DeviceManager();
        }
        return instance;
    }

    /** A copy of a listener list, taken under the list's monitor, to notify from. */
    private static <T> ArrayList<T> copyOf(ArrayList<T> listeners) {
        // Copying lets a listener add or remove listeners during its callback without a
        // ConcurrentModificationException, and the monitor is released before any callback runs.
        synchronized (listeners) {
            return new ArrayList<>(listeners);
        }
    }

    private DeviceManager() {
        // No other method here calls loadDevices, so the list is rebuilt from the database only at
        // construction.
        loadDevices();
    }

    /**
     * A null result from any query is treated as empty. Channels, subsystems and zones are
     * attached in the order the queries return them.
     */
    private void loadDevices() {
        // Clearing first means the list holds only what the database returns.
        this.devices.clear();
        ArrayList<DeviceConfig> deviceConfigs = DatabaseManager.getInstance().queryDevices();
        if (deviceConfigs != null) {
            for (DeviceConfig deviceConfig : deviceConfigs) {
                Device device = new Device();
                device.applyConfig(deviceConfig);
                // Channels are queried by the device's id after applyConfig has run on it.
                ArrayList<StreamConfig> channelConfigs = DatabaseManager.getInstance().queryChannels(device.getId());
                if(channelConfigs != null && !channelConfigs.isEmpty()){
                    for(StreamConfig streamConfig : channelConfigs){
                        ChannelInfo ci = new  ChannelInfo();
                        ci.applyConfig(streamConfig);
                        device.addChannel(ci);
                    }
                }
                // Subsystems and their zones are loaded only for alarm hosts. Each zone is
                // attached to its subsystem before the subsystem is attached to the device.
                if(isAlarmHost(device)) {
                    // Subsystems are queried with the raw config row, not with the built Device.
                    ArrayList<PlaybackTask> subSystems = DatabaseManager.getInstance().querySubSystems(deviceConfig);
                    if(subSystems != null && subSystems.size() > 0){
                        for(PlaybackTask subSystem : subSystems){
                            ArrayList<RecordPage> zones = DatabaseManager.getInstance().queryZones(subSystem);
                            if(zones != null && zones.size() > 0){
                                for(RecordPage zone : zones){
                                    subSystem.addZone(zone);
                                }
                            }
                            device.addTask(subSystem);
                        }
                    }
                }
                // A device is added even when it has no channels or subsystems.
                this.devices.add(device);
            }
        }
    }

    // Appends "(n)" to the name, cutting it so the result stays within 32 characters,
    // and counts n up until the name is not used yet.
    private String makeUniqueName(String source, int postfix) {
        String suffix = null;
        int preLen = 0;
        int postLen = 0;
        while(true) {
            // The digit count sets postLen: postfix 2 gives 1, 10 gives 2 and 100 gives 3. preLen
            // adds two for the parentheses.
            if (postfix >= 100) {
                postLen = 3;
            } else if (postfix >= 10) {
                postLen = 2;
            } else {
                postLen = 1;
            }
            preLen = postLen + 2;
            // Example: a 32-character name with postfix 2 gives preLen 3 and excess 3, so its
            // first 29 characters plus "(2)" make exactly 32.
            if (source.length() + preLen > 32) {
                int excess = (preLen + source.length()) - 32;
                StringBuffer sbf = new StringBuffer();
                suffix = sbf.append(source.substring(0, source.length() - excess))
                            .append("(")
                            .append(postfix)
                            .append(")").toString();
            } else {
                // A short name such as "Cam" becomes "Cam(2)". If that is taken, the loop tries
                // "Cam(3)", always building again from the untouched source.
                StringBuffer sbf = new StringBuffer();
                suffix = sbf.append( source )
                            .append("(")
                            .append(postfix)
                            .append(")").toString();
            }
            String log1 = "LocalDeviceManager1 : " + suffix;
            // containsName uses exact, case-sensitive equals, so the loop stops at the first
            // number no device uses.
            boolean flag = containsName(suffix);
            if(!flag){
                break;
            }
            postfix += 1;
        }
        return suffix;
    }

    @Override
    public boolean removeDevice(long deviceId) {
        synchronized (this.lock) {
            Device device = null;
            // Looked up before deletion. Taking lock again inside getDeviceById is allowed because
            // Java monitors are reentrant.
            device = getDeviceById(deviceId);
            boolean result = DatabaseManager.getInstance().deleteDevice(deviceId);
            if (result) {
                result = false;
                for(Device d : this.devices){
                    if (d.getId() == deviceId) {
                        device = d;
                        // Removing inside the for-each is valid only because the loop breaks right
                        // after.
                        this.devices.remove(device);
                        result = true;
                        break;
                    }
                }
            }
            if (!result) {
                return false;
            } else {
                PlaybackCache.getInstance().removeDevice(deviceId);
                LiveViewManager.getInstance().removeDevice(deviceId);
                // Only a device with a non-empty serial number has an AppController entry removed.
                if (device != null && !TextUtils.isEmpty(device.getSerialNo())) {
                    AppController.getInstance().remove(device.getSerialNo());
                }
                return true;
            }
        }
    }

    /**
     * Returns true for an invalid device and reports one error code, for the first missing field
     * in this order: name, then the fields its connect type needs, then the user name. Connect
     * types other than the three checked need only a name and a user name. Example: an IP_DOMAIN
     * device with name and host set but port 0 reports once and is rejected.
     */
    private static boolean isInvalid(Device device) {
        boolean result = true;
        if (TextUtils.isEmpty(device.getName())) {
            ErrorReporter.getInstance().reportError(5108);
        } else {
            if (device.getConnectType() == ConnectType.DDNS) {
                if (TextUtils.isEmpty(device.getDdnsDomain())) {
                    ErrorReporter.getInstance().reportError(5112);
                    return result;
                }
            } else if (device.getConnectType() == ConnectType.IP_DOMAIN) {
                if (TextUtils.isEmpty(device.getHost())) {
                    ErrorReporter.getInstance().reportError(5109);
                    return result;
                }

                if (device.getPort() <= 0) {
                    ErrorReporter.getInstance().reportError(5110);
                    return result;
                }
            } else if (device.getConnectType() == ConnectType.IPSERVER) {
                if (TextUtils.isEmpty(device.getDdnsDomain())) {
                    ErrorReporter.getInstance().reportError(5112);
                    return result;
                }
                if (TextUtils.isEmpty(device.getDdnsAddress())) {
                    ErrorReporter.getInstance().reportError(5111);
                    return result;
                }
            }
            if (!TextUtils.isEmpty(device.getUserName())) {
                result = false;
            } else {
                ErrorReporter.getInstance().reportError(5113);
            }
        }
        return result;
    }

    @Override
    public boolean canAddDevice(Device device) {
        boolean result = false;
        if (device == null) {
            ErrorReporter.getInstance().reportError(5606);
        } else if (!isInvalid(device)) {
            boolean nameExists = false;
            for (Device d : this.devices) {
                if (d.getId() != device.getId()) {
                    String deviceName = device.getName();
                    // isInvalid has already ensured the name is non-empty, so this equals call
                    // cannot be made on null.
                    if (deviceName.equals(d.getName())) {
                        ErrorReporter.getInstance().reportError(5100);
                        nameExists = true;
                        break;
                    }
                }
            }
            result = !nameExists && !hasConflict(device);
        }
        if (!result) {
            return false;
        } else if (this.devices.size() >= 256) {
            ErrorReporter.getInstance().reportError(5103);
            return false;
        } else {
            return true;
        }
    }

    /**
     * Whether two devices are the same is left to Device.isSameDevice. The first match reports one
     * error and stops the search.
     */
    private boolean hasConflict(Device device) {
        boolean result = false;
        for(Device d : this.devices){
            if(d.getId() == device.getId()){
                continue;
            }
            if(device.isSameDevice(d)){
                result = true;
                ErrorReporter.getInstance().reportError(5101);
                break;
            }
        }
        return result;
    }

    /**
     * Exact, case-sensitive match. The callers here hold lock while calling it.
     */
    private boolean containsName(String name) {
        boolean result = false;
        for(Device device : this.devices){
            if(device.getName().equals(name)){
                result = true;
                break;
            }
        }
        return result;
    }

    @Override
    public boolean updateDevice(Device device, boolean isRefresh) {
        boolean success = false;
        if (device == null) {
            ErrorReporter.getInstance().reportError(5606);
        } else {
            synchronized (this.lock) {
                if (canAddDevice(device) && DatabaseManager.getInstance().updateDevice(device.toDeviceConfig())) {
                    if (isRefresh) {
                        for(DeviceListener listener : copyOf(this.deviceListeners)){
                            listener.onDeviceChanged(device);
                        }
                    }
                    success = true;
                }
            }
        }
        return success;
    }

    /**
     * Caller must hold lock. A negative id from the database means failure. The id is passed to
     * setId and to each channel before the device joins the list.
     */
    private boolean insertDevice(Device device) {
        // The channels are converted first so the device row and its channels go to the database
        // in one saveDevice call.
        ArrayList<StreamConfig> channels = new ArrayList();
        for(ChannelInfo channel : device.getChannels()){
            StreamConfig config = channel.toStreamConfig();
            channels.add(config);
        }
        long id = DatabaseManager.getInstance().saveDevice(device.toDeviceConfig(), channels);
        if (id >= 0) {
            // Ids are assigned only after a successful save, so a failed save leaves the device
            // and its channels with their previous ids.
            device.setId(id);
            for(ChannelInfo channel : device.getChannels()){
                channel.setDeviceId(id);
            }
            this.devices.add(device);
            return true;
        } else {
            ErrorReporter.getInstance().reportError(5001);
            return false;
        }
    }

    @Override
    public boolean saveDevice(Device device) {
        boolean result = false;
        if (device == null) {
            ErrorReporter.getInstance().reportError(5606);
        } else {
            synchronized (this.lock) {
                if (canAddDevice(device)){
                    result = insertDevice(device);
                }
            }
        }
        return result;
    }

    @Override
    public ArrayList<Device> addDevices(ArrayList<Device> devices) {
        if (devices != null && !devices.isEmpty()) {
            synchronized (this.lock) {
                ArrayList<Device> added = new ArrayList();
                for(Device device : devices){
                    boolean canAdd = false;
                    if (device == null) {
                        ErrorReporter.getInstance().reportError(5606);
                    } else {
                        canAdd = !isInvalid(device) && !hasConflict(device);
                    }
                    if (!canAdd) {
                        continue;
                    }
                    // The list grows inside this loop because insertDevice appends to it. Once 256
                    // is reached, every remaining device is reported and skipped.
                    if (this.devices.size() >= 256) {
                        ErrorReporter.getInstance().reportError(5103);
                        continue;
                    }
                    String name = device.getName();
                    // For example, a 40-character name keeps its first 32 characters before the
                    // clash check.
                    if (name.length() > 32) {
                        name = name.substring(0, 32);
                    }
                    if (containsName(name)) {
                        name = makeUniqueName(name, 2);
                    }
                    // The caller's Device object is renamed in place, even when insertDevice then
                    // fails.
                    device.setName(name);
                    if(insertDevice(device)){
                        added.add(device);
                    }
                }
                return added;
            }
        } else {
            ErrorReporter.getInstance().reportError(5606);
            return null;
        }
    }

    @Override
    public Device getDeviceById(long deviceId) {
        Device retDevice = null;
        synchronized (this.lock) {
            for (Device resDevice : this.devices) {
                if (deviceId == resDevice.getId()) {
                    retDevice = resDevice;
                    break;
                }
            }
        }
        return retDevice;
    }

    @Override
    public ArrayList<Device> getDevices() {
        ArrayList localArrayList = null;
        synchronized (this.lock) {
            // ArrayList.clone is shallow. Callers can iterate or change the returned list without
            // lock, but its Device objects are the ones held here.
            localArrayList = (ArrayList) this.devices.clone();
            return localArrayList;
        }
    }

    @Override
    public int getDeviceCount() {
        synchronized (this.lock) {
            return this.devices.size();
        }
    }

    @Override
    public Device getDeviceBySerial(String serialNo) {
        // The first device whose serial number equals the argument exactly is returned.
        if (!TextUtils.isEmpty(serialNo)) {
            synchronized (this.lock) {
                for (Device device : this.devices) {
                    // An empty argument returns null without taking the lock.
                    if(serialNo.equals(device.getSerialNo())){
                        return device;
                    }
                }
                return null;
            }
        }
        return null;
    }

    @Override
    public boolean deleteSubSystems(DeviceConfig config) {
        return DatabaseManager.getInstance().deleteSubSystems(config);
    }

    @Override
    public boolean clearSubSystemZones(PlaybackTask subSystem) {
        return DatabaseManager.getInstance().clearSubSystemZones(subSystem);
    }

    @Override
    public boolean saveSubSystems(ArrayList<PlaybackTask> subSystems) {
        return DatabaseManager.getInstance().saveSubSystems(subSystems);
    }

    @Override
    public boolean saveZones(ArrayList<RecordPage> zones) {
        return DatabaseManager.getInstance().saveZones(zones);
    }

    @Override
    public void addEventListener(ChannelEventListener listener) {
        synchronized (this.eventListeners) {
            if (listener != null) {
                this.eventListeners.add(listener);
            }
        }
    }

    @Override
    public void addChannelListener(ChannelListener listener) {
        // Same rules as the other add methods: null is ignored and duplicates are kept.
        synchronized (this.channelListeners) {
            if (listener != null) {
                this.channelListeners.add(listener);
            }
        }
    }

    @Override
    public void addDeviceListener(DeviceListener listener) {
        synchronized (this.deviceListeners) {
            if (listener != null) {
                this.deviceListeners.add(listener);
            }
        }
    }

    @Override
    public void removeEventListener(ChannelEventListener listener) {
        synchronized (this.eventListeners) {
            // ArrayList.remove drops only the first matching entry, so a listener added twice
            // stays registered once.
            this.eventListeners.remove(listener);
        }
    }

    @Override
    public void removeChannelListener(ChannelListener listener) {
        synchronized (this.channelListeners) {
            this.channelListeners.remove(listener);
        }
    }

    @Override
    public void removeDeviceListener(DeviceListener listener) {
        synchronized (this.deviceListeners) {
            this.deviceListeners.remove(listener);
        }
    }

    @Override
    public boolean saveChannel(ChannelInfo channel) {
        if (channel == null) {
            ErrorReporter.getInstance().reportError(5606);
            return false;
        } else {
            return DatabaseManager.getInstance().saveChannel(channel.toStreamConfig());
        }
    }

    @Override
    public boolean updateChannel(ChannelInfo channel) {
        if (channel == null) {
            ErrorReporter.getInstance().reportError(5606);
            return false;
        } else {
            StreamConfig config = channel.toStreamConfig();
            return DatabaseManager.getInstance().updateChannel(config);
        }
    }

    @Override
    public boolean notifyChannelChanged(ChannelInfo channel) {
        // Listeners hear of the change only when the database call in updateChannel returns true.
        if (updateChannel(channel)) {
            for(ChannelListener listener : copyOf(this.channelListeners)){
                listener.onChannelChanged(channel);
            }
            return true;
        }
        return false;
    }

    @Override
    public ArrayList<Device> getAlarmHosts() {
        synchronized (this.lock) {
            ArrayList<Device> resDevices = new ArrayList<>();
            if (devices.size() > 0) {
                for (Device device : devices) {
                    if (device.getDeviceType() != 142
                            && device.getDeviceType() != 144
                            && device.getDeviceType() != 145
                            && device.getDeviceType() != 146
                            && device.getDeviceType() != 147) {
                        continue;
                    }
                    resDevices.add(device);
                }
            }
            return resDevices;
        }
    }

    @Override
    public RecordPage findZone(Device device, int zoneNo) {
        RecordPage result = null;
        ArrayList<PlaybackTask> tasks = device.getTasks();
        for(PlaybackTask task : tasks){
            ArrayList<RecordPage> zones = task.getZones();
            for(RecordPage zone : zones){
                if(zone.getIndex() == (zoneNo - 1) ){
                    result = zone;
                    // break leaves only the inner loop, so the search goes on through later
                    // subsystems. A match there replaces an earlier one, and the last match is
                    // returned.
                    break;
                }
            }
        }
        return result;
    }

    @Override
    public RecordPage findSelectedZone(int zoneIndex) {
        // Works on a snapshot from getAlarmHosts and only searches selected subsystems. Unlike
        // findZone, zoneIndex is compared to the index directly, without subtracting one.
        ArrayList<Device> devices = getAlarmHosts();
        if (devices != null && devices.size() > 0) {
            for(Device device : devices){
                ArrayList<PlaybackTask> tasks = device.getTasks();
                for(PlaybackTask task : tasks){
                    if (task.isSelected()) {
                        ArrayList<RecordPage> zones = task.getZones();
                        // Here a subsystem with a null zone list is skipped, while findZone does
                        // not check its zone lists for null.
                        if(zones != null && zones.size() > 0){
                            for (RecordPage zone : zones) {
                                if (zone.getIndex() == zoneIndex) {
                                    return zone;
                                }
                            }
                        }
                    }
                }
            }
        }
        return null;
    }

    @Override
    public boolean notifyChannelRemoved(ChannelInfo channel) {
        // Event listeners are called only when the database call in updateChannel succeeds.
        if (updateChannel(channel)) {
            for(ChannelEventListener listener : copyOf(this.eventListeners)){
                listener.onChannelRemoved(channel);
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean hasPushEnabledDevice() {
        // Only a flag of exactly 1 counts. Any other value, such as 0 or 2, is not treated as
        // enabled.
        boolean result = false;
        synchronized (this.lock) {
            for(Device device : this.devices){
                if (device.getMessagePushFlag() == 1) {
                    result = true;
                    break;
                }
            }
        }
        return result;
    }

    @Override
    public PlaybackTask findSelectedSubSystem() {
        // Returns the first selected subsystem, in device order and then subsystem order, or null
        // when there is none.
        ArrayList<Device> devices = getAlarmHosts();
        if (devices != null && devices.size() > 0) {
            for(Device device : devices){
                ArrayList<PlaybackTask> tasks = device.getTasks();
                for(PlaybackTask task : tasks){
                    // Selection is read from the subsystem objects loaded into each device, so it
                    // reflects the in-memory state, not the database.
                    if (task.isSelected()) {
                        return task;
                    }
                }
            }
        }
        return null;
    }

    @Override
    public boolean updateZone(RecordPage zone) {
        return DatabaseManager.getInstance().updateZone(zone);
    }

    @Override
    public boolean isPlaybackDevice(Device device) {
        // The accepted type is also one of the values isAlarmHost accepts, so every playback
        // device is also an alarm host.
        if (device != null) {
            int deviceType = device.getDeviceType();
            if (deviceType == 147) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean isAlarmHost(Device device) {
        // Null returns false. This check decides whether loadDevices reads subsystems for a device.
        if (device != null) {
            int deviceType = device.getDeviceType();
            // These are the same five values getAlarmHosts tests. Changing one set without the
            // other would make loadDevices and getAlarmHosts disagree about which devices have
            // subsystems.
            if (deviceType == 142 || deviceType == 144 || deviceType == 145 || deviceType == 146 || deviceType == 147) {
               return true;
            }
        }
        return false;
    }
}
