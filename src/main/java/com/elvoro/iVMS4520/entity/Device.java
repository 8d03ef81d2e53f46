/*
 * Keeps one device's connection settings, login bookkeeping and runtime lists, and converts the
 * persisted part to and from a DeviceConfig record through toDeviceConfig and applyConfig.
 * Channels and alarm channels share channelLock, alarm outputs use alarmOutputLock and playback
 * tasks use taskLock. getChannels, getAlarmChannels, getAlarmOutputs and getTasks each copy their
 * list while holding its lock, so callers iterate a snapshot rather than the live list. Alarm
 * channels are also kept in the main channel list, because both add methods put an alarm channel
 * in both lists under the same lock and clearChannels empties both together. isSameDevice decides
 * identity by connect type, comparing the address fields that type relies on.
 */
package com.elvoro.iVMS4520.entity;

import com.elvoro.iVMS4520.common.constant.ConnectType;
import com.elvoro.iVMS4520.common.constant.DeviceStatus;
import com.elvoro.iVMS4520.database.model.DeviceConfig;
import com.elvoro.iVMS4520.entity.channel.BaseChannel;
import com.elvoro.iVMS4520.entity.channel.ChannelInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Holds one device's connection settings plus its channel, alarm-channel, alarm-output and
 * subsystem lists. Each list has its own lock object.
 */
public final class Device extends MediaItemBase {
    /**
     * A device built with the no-argument constructor starts as DDNS, so isSameDevice compares it
     * by ddnsDomain until setConnectType or applyConfig changes this.
     */
    private ConnectType connectType = ConnectType.DDNS;
    private String host = "";
    private int port = 8000;
    private int channelNum = 0;
    private int startChannel = 1;
    private int ipChannelNum = 0;
    private int startIpChannel = 33;
    private int startTalkChannel = -1;
    private int zeroChannelNum = 0;
    private int startZeroChannelNo = 1;
    private String ddnsDomain = "";
    private String ddnsAddress = "";
    private int serverPort = 7071;
    private int httpPort = -1;
    /**
     * Returned by getUserId as the SDK login handle; it stays -1 until setUserId is called, and
     * nothing in this class resets it.
     */
    private int userId = -1;
    private int messagePushFlag = 0;
    private final ArrayList<ChannelInfo> channels = new ArrayList<>();
    private final ArrayList<ChannelInfo> alarmChannels = new ArrayList<>();
    private final Object channelLock = new Object();
    /**
     * Changed by increaseLoginCount, decreaseLoginCount and resetLoginCount, none of which take a
     * lock themselves; loginLock is only handed out by getLoginLock.
     */
    private int loginCount = 0;
    private final Object loginLock = new Object();
    private final ArrayList<AlarmOutput> alarmOutputs = new ArrayList<>();
    private final Object alarmOutputLock = new Object();
    private int errorCode = -1;
    /**
     * Read back through getStatus, not through a getter of its own name.
     */
    private int loginState = 0;
    private DeviceStatus loginType = DeviceStatus.NORMAL;
    /**
     * The device type the SDK login reports. It is -1 until set or loaded from a config.
     */
    private int deviceType = -1;
    private final Object taskLock = new Object();
    private final ArrayList<PlaybackTask> tasks = new ArrayList<>();
    private int alarmReceiveFlag;
    private int domainId;
    private int alarmOutCount;
    /**
     * Set only by setLoggedIn and read by isOnline; the login-count and login-state methods do not
     * change it.
     */
    private boolean online = false;

    public Device() {
    }

    /**
     * subtitle and id are not used; the base always receives null, -1L and 0 for those
     * slots.
     */
    public Device(String title, String subtitle, long id, String userName, String password, ConnectType connectType) {
        super(title, null, -1L, 0, userName, password);
        // Replaces the DDNS default with the caller's connect type, which decides how isSameDevice
        // matches this device.
        this.connectType = connectType;
    }

    public final int getStartTalkChannel() {
        return this.startTalkChannel;
    }

    @Override
    public final void setId(long id) {
        // Writes the same field that getDeviceId returns and that applyConfig fills from the
        // config id.
        this.id = id;
    }

    public final void clearChannels() {
        // Both lists are cleared under one lock, so no reader sees alarm channels that are missing
        // from the main list.
        synchronized (this.channelLock) {
            this.channels.clear();
            this.alarmChannels.clear();
        }
    }

    public final void setLoginType(DeviceStatus loginType) {
        this.loginType = loginType;
    }

    public final ArrayList<ChannelInfo> getChannels() {
        synchronized (this.channelLock) {
            // Returns a shallow copy made under the lock: later adds or clears do not change the
            // returned list, but its ChannelInfo objects are the same instances held here.
            return (ArrayList<ChannelInfo>) this.channels.clone();
        }
    }

    public final int getChannelCount() {
        synchronized (this.channelLock) {
            return this.channels.size();
        }
    }

    public final ArrayList<ChannelInfo> getAlarmChannels() {
        synchronized (this.channelLock) {
            return (ArrayList<ChannelInfo>) this.alarmChannels.clone();
        }
    }

    public final ArrayList<AlarmOutput> getAlarmOutputs() {
        synchronized (this.alarmOutputLock) {
            return (ArrayList<AlarmOutput>) this.alarmOutputs.clone();
        }
    }

    public final int getAlarmChannelCount() {
        synchronized (this.channelLock) {
            return this.alarmChannels.size();
        }
    }

    /**
     * This mirrors applyConfig field for field; each value goes through the same config accessor
     * pair both ways. Change both methods together or values land in the wrong field after a
     * reload.
     */
    public final DeviceConfig toDeviceConfig() {
        DeviceConfig deviceConfig = new DeviceConfig();
        deviceConfig.setAddress(this.host);
        deviceConfig.setAlarmReceiveFlag(this.alarmReceiveFlag);
        deviceConfig.setChannelNum(this.channelNum);
        deviceConfig.setStartChannel(this.startChannel);
        deviceConfig.setDdnsAddress(this.ddnsAddress);
        deviceConfig.setDdnsDomain(this.ddnsDomain);
        deviceConfig.setDdnsPort(this.serverPort);
        // The base state goes into the config's device-type slot, while the deviceType field goes
        // into reserve2 below; for example state 2 and deviceType 5 are saved as DeviceType 2 and
        // Reserve2 5.
        deviceConfig.setDeviceType(this.getState());
        deviceConfig.setDomainId(this.domainId);
        // httpPort has no slot of its own in the config and is kept in reserve1, so its -1 default
        // is saved as -1 there.
        deviceConfig.setReserve1(this.httpPort);
        deviceConfig.setId(this.getId());
        deviceConfig.setIpChannelNum(this.ipChannelNum);
        deviceConfig.setStartIpChannel(this.startIpChannel);
        deviceConfig.setMessagePushFlag(this.messagePushFlag);
        deviceConfig.setName(this.getTitle());
        deviceConfig.setPassword(this.getPassword());
        deviceConfig.setPort(this.port);
        // Stored as the enum's numeric value; applyConfig turns it back with
        // ConnectType.fromValue.
        deviceConfig.setRegMode(this.connectType.getValue());
        deviceConfig.setSerial(this.serialNo);
        deviceConfig.setUserName(this.userName);
        deviceConfig.setZeroChannelNum(this.zeroChannelNum);
        deviceConfig.setStartZeroChannelNo(this.startZeroChannelNo);
        deviceConfig.setReserve2(this.deviceType);
        return deviceConfig;
    }

    public final int getDeviceType() {
        return this.deviceType;
    }

    public final ArrayList<PlaybackTask> getTasks() {
        // Copied under taskLock so the caller can iterate while other threads add or clear tasks.
        synchronized (this.taskLock) {
            return (ArrayList<PlaybackTask>) this.tasks.clone();
        }
    }

    public final void clearTasks() {
        synchronized (this.taskLock) {
            this.tasks.clear();
        }
    }

    public final ChannelInfo findChannel(int channelType, int channelNo) {
        // Scans channels in insertion order and returns the first one matching both type and
        // number, or null if none does; alarm channels are found here too because they are also in
        // the main list.
        synchronized (this.channelLock) {
            Iterator<ChannelInfo> iterator = this.channels.iterator();
            ChannelInfo next;
            while (iterator.hasNext()) {
                next = iterator.next();
                if (channelType == next.getChannelType() && next.getChannelNo() == channelNo) {
                    return next;
                }
            }
            return null;
        }
    }

    public final void setConnectType(ConnectType connectType) {
        this.connectType = connectType;
    }

    /**
     * Every persisted field is overwritten. The channel, alarm-output and subsystem lists, the login
     * count and the error code are left as they are.
     */
    public final void applyConfig(DeviceConfig deviceConfig) {
        this.host = deviceConfig.getAddress();
        this.alarmReceiveFlag = deviceConfig.getAlarmReceiveFlag();
        this.channelNum = deviceConfig.getChannelNum();
        this.startChannel = deviceConfig.getStartChannel();
        this.ddnsAddress = deviceConfig.getDdnsAddress();
        this.ddnsDomain = deviceConfig.getDdnsDomain();
        this.serverPort = deviceConfig.getDdnsPort();
        // Restores the base state from the config's device type, the reverse of the getState call
        // in toDeviceConfig.
        this.setState(deviceConfig.getDeviceType());
        this.domainId = deviceConfig.getDomainId();
        this.httpPort = deviceConfig.getReserve1();
        this.id = deviceConfig.getId();
        this.ipChannelNum = deviceConfig.getIpChannelNum();
        this.startIpChannel = deviceConfig.getStartIpChannel();
        this.messagePushFlag = deviceConfig.getMessagePushFlag();
        this.setTitle(deviceConfig.getName());
        this.setPassword(deviceConfig.getPassword());
        this.port = deviceConfig.getPort();
        // fromValue maps the stored regMode back to the enum that toDeviceConfig saved with
        // getValue.
        this.connectType = ConnectType.fromValue(deviceConfig.getRegMode());
        this.serialNo = deviceConfig.getSerial();
        this.userName = deviceConfig.getUserName();
        this.zeroChannelNum = deviceConfig.getZeroChannelNum();
        this.startZeroChannelNo = deviceConfig.getStartZeroChannelNo();
        // reserve2 carries the SDK device type, so a config saved while deviceType was still -1
        // restores -1.
        this.deviceType = deviceConfig.getReserve2();
    }

    public final void addTask(PlaybackTask playbackTask) {
        synchronized (this.taskLock) {
            this.tasks.add(playbackTask);
        }
    }

    public final void addChannels(ArrayList<ChannelInfo> arrayList) {
        // A null or empty list returns at once without taking the lock.
        if (arrayList != null && !arrayList.isEmpty()) {
            synchronized (this.channelLock) {
                // There is no duplicate check, so adding the same list twice doubles both lists.
                // For three channels of which one is an alarm channel, getChannelCount grows by 3
                // and getAlarmChannelCount by 1.
                for (ChannelInfo next : arrayList) {
                    if (next.isAlarm()) {
                        this.alarmChannels.add(next);
                    }
                }
                this.channels.addAll(arrayList);
            }
        }
    }

    public final boolean addChannel(BaseChannel channel) {
        // A null channel also fails this test, so it returns false and nothing is added.
        if (!(channel instanceof ChannelInfo)) {
            return false;
        }
        synchronized (this.channelLock) {
            ChannelInfo channelInfo = (ChannelInfo) channel;
            if (channelInfo.isAlarm()) {
                this.alarmChannels.add(channelInfo);
            }
            // Alarm channels go in both lists, which keeps alarmChannels a subset of channels.
            this.channels.add(channelInfo);
        }
        return true;
    }

    /**
     * Two devices are the same only if both are Device with equal connectType. IP_DOMAIN then
     * compares host and port, DDNS compares ddnsDomain, and IPSERVER compares ddnsAddress and
     * ddnsDomain. Any other connect type returns false.
     */
    public final boolean isSameDevice(MediaItemBase other) {
        // A null argument fails instanceof and reaches the final false.
        if (other instanceof Device) {
            Device device = (Device) other;
            if (device.connectType != this.connectType) {
                return false;
            }
            if (device.connectType == ConnectType.IP_DOMAIN) {
                return this.host.equals(device.host) && this.port == device.port;
            } else if (device.connectType == ConnectType.DDNS) {
                return this.ddnsDomain.equals(device.ddnsDomain);
            } else if (device.connectType == ConnectType.IPSERVER) {
                return this.ddnsAddress.equals(device.ddnsAddress) && this.ddnsDomain.equals(device.ddnsDomain);
            }
        }
        return false;
    }

    public final void setAlarmOutputs(List<AlarmOutput> outputs) {
        synchronized (this.alarmOutputLock) {
            // Replaces the whole contents in one locked step; an empty list clears all outputs,
            // and later changes to the caller's list are not seen because its elements are copied
            // in.
            this.alarmOutputs.clear();
            this.alarmOutputs.addAll(outputs);
        }
    }

    public final void setHost(String host) {
        this.host = host;
    }

    public final void setPort(int port) {
        this.port = port;
    }

    public final void setChannelNum(int channelNum) {
        this.channelNum = channelNum;
    }

    public final void setStartChannel(int startChannel) {
        this.startChannel = startChannel;
    }

    public final void setIpChannelNum(int ipChannelNum) {
        this.ipChannelNum = ipChannelNum;
    }

    public final void setStartIpChannel(int startIpChannel) {
        this.startIpChannel = startIpChannel;
    }

    public final void setZeroChannelNum(int zeroChannelNum) {
        this.zeroChannelNum = zeroChannelNum;
    }

    public final void setDdnsDomain(String ddnsDomain) {
        this.ddnsDomain = ddnsDomain;
    }

    public final void setServerPort(int serverPort) {
        this.serverPort = serverPort;
    }

    public final void setHttpPort(int httpPort) {
        this.httpPort = httpPort;
    }

    public final void setUserId(int userId) {
        this.userId = userId;
    }

    public final void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public final void setLoginState(int loginState) {
        this.loginState = loginState;
    }

    public final void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public final ConnectType getConnectType() {
        return this.connectType;
    }

    public final String getHost() {
        return this.host;
    }

    public final int getPort() {
        return this.port;
    }

    public final String getDdnsDomain() {
        return this.ddnsDomain;
    }

    public final int getIpChannelNum() {
        return this.ipChannelNum;
    }

    public final int getStartIpChannel() {
        return this.startIpChannel;
    }

    public final int getMessagePushFlag() {
        return this.messagePushFlag;
    }

    public final int getServerPort() {
        return this.serverPort;
    }

    public final ChannelInfo findChannelByNo(int channelNo) {
        // Matches on channel number alone, so if two channel types share a number the one added
        // first is returned; findChannel tells them apart by type as well.
        synchronized (this.channelLock) {
            Iterator<ChannelInfo> iterator = this.channels.iterator();
            ChannelInfo next;
            while (iterator.hasNext()) {
                next = iterator.next();
                if (next.getChannelNo() == channelNo) {
                    return next;
                }
            }
            return null;
        }
    }

    public final void setMessagePushFlag(int messagePushFlag) {
        this.messagePushFlag = messagePushFlag;
    }

    public final int getHttpPort() {
        return this.httpPort;
    }

    public final int getAlarmOutCount() {
        return this.alarmOutCount;
    }

    public final void setAlarmOutCount(int alarmOutCount) {
        this.alarmOutCount = alarmOutCount;
    }

    /** The SDK login handle. */
    public final int getUserId() {
        return this.userId;
    }

    public final void increaseLoginCount() {
        // No lock and no upper bound; each call adds one.
        ++this.loginCount;
    }

    public final void decreaseLoginCount() {
        // From 1 a call leaves 0, and at 0 further calls leave it at 0, so the count never drops
        // below zero.
        if (this.loginCount <= 0) {
            // Created but never thrown; the count stays unchanged.
            new Throwable("mLoginCount \u8ba1\u7b97\u4e0d\u6b63\u786e");
        } else {
            --this.loginCount;
        }
    }

    public final int getLoginCount() {
        return this.loginCount;
    }

    public final void resetLoginCount() {
        // Sets the count to 0 however many increases are outstanding.
        this.loginCount = 0;
    }

    public final Object getLoginLock() {
        // Exposes the lock object for callers; no method in this class synchronizes on it.
        return this.loginLock;
    }

    public final int getErrorCode() {
        return this.errorCode;
    }

    public final DeviceStatus getLoginType() {
        return this.loginType;
    }

    @Override
    public final void setSerialNo(String serialNo) {
        this.serialNo = serialNo;
    }

    @Override
    public final void setUserName(String userName) {
        this.userName = userName;
    }

    @Override
    public final String getSerialNo() {
        return this.serialNo;
    }

    @Override
    public final String getUserName() {
        return this.userName;
    }

    /** The owner id of the device's channels, zones and subsystems: the database id. */
    public final long getDeviceId() {
        return this.id;
    }

    /** The device state that setLoginState keeps (0 until the DDNS check sets it). */
    public final int getStatus() {
        return this.loginState;
    }

    /** The login password. */
    public final String getLoginPassword() {
        return this.password;
    }

    public final void setLoginPassword(String password) {
        // Login and admin passwords share one field, so setting either one changes what both
        // getters return.
        this.password = password;
    }

    public final String getAdminPassword() {
        return this.password;
    }

    public final void setAdminPassword(String password) {
        this.password = password;
    }

    /** The DDNS or IP-server address. */
    public final String getDdnsAddress() {
        return this.ddnsAddress;
    }

    public final void setDdnsAddress(String ddnsAddress) {
        this.ddnsAddress = ddnsAddress;
    }

    /** The demo device is named after its region. */
    public final void setRegion(String region) {
        // Writes the same title that applyConfig fills from the config name, so a later
        // applyConfig replaces the region.
        this.title = region;
    }

    public final void setStartTalkChannel(int startTalkChannel) {
        this.startTalkChannel = startTalkChannel;
    }

    public final int getStartChannelNo() {
        return this.startChannel;
    }

    public final void setLoggedIn(boolean online) {
        // Only the online flag changes; loginState, loginCount and userId are left as they are.
        this.online = online;
    }

    public final boolean isOnline() {
        return this.online;
    }
}
