// Stand-in for the device network SDK entry point (no network; answers for simulated devices).
package com.hikvision.netsdk;

public class HCNetSDK {
    private static HCNetSDK instance;
    private int lastError;
    private final java.util.Map<Integer, VoiceDataCallBack> voiceCallBacks = new java.util.concurrent.ConcurrentHashMap<>();

    public static synchronized HCNetSDK getInstance() {
        if (instance == null) {
            instance = new HCNetSDK();
        }
        return instance;
    }

    /**
     * Does nothing here, and no other call checks for it; in the SDK, calls made before
     * NET_DVR_Init fail.
     */
    public boolean NET_DVR_Init() {
        return true;
    }

    public boolean NET_DVR_Cleanup() {
        SimDevices.closeAll();
        return true;
    }

    public boolean NET_DVR_SetSimAbilityPath(String resourcePath, String storagePath) {
        return true;
    }

    /**
     * Leaves config untouched, unlike the SDK, which fills it with the current local settings.
     */
    public boolean NET_DVR_GetSDKLocalConfig(NET_DVR_SDKLOCAL_CFG config) {
        return true;
    }

    /**
     * Ignores config, which the SDK applies as its local settings.
     */
    public boolean NET_DVR_SetSDKLocalConfig(NET_DVR_SDKLOCAL_CFG config) {
        return true;
    }

    /**
     * Ignores the timeout, which the SDK uses for its connection attempts.
     */
    public boolean NET_DVR_SetConnectTime(int timeout) {
        return true;
    }

    /** Records the error for NET_DVR_GetLastError; always false. */
    private boolean fail(int error) {
        lastError = error;
        return false;
    }

    private int failHandle(int error) {
        lastError = error;
        return -1;
    }

    public int NET_DVR_GetLastError() {
        return lastError;
    }

    public int NET_DVR_Login_V30(String ip, int port, String user, String password, NET_DVR_DEVICEINFO_V30 deviceInfo) {
        SimDevices.Device device = SimDevices.find(ip, port);
        if (device == null) {
            return failHandle(SimDevices.ERR_CONNECT);
        }
        if (!device.activated) {
            return failHandle(SimDevices.ERR_NOT_ACTIVATED);
        }
        if (!device.user.equals(user) || !device.password.equals(password)) {
            return failHandle(SimDevices.ERR_PASSWORD);
        }
        SimDevices.put(device.serial, deviceInfo.sSerialNumber);
        deviceInfo.byAlarmInPortNum = device.alarmIn;
        deviceInfo.byAlarmOutPortNum = device.alarmOut;
        deviceInfo.byChanNum = device.analogChannels;
        deviceInfo.byStartChan = device.startChannel;
        deviceInfo.byIPChanNum = device.ipChannels % 256;
        deviceInfo.byHighDChanNum = device.ipChannels / 256;
        deviceInfo.byStartDChan = device.startIpChannel;
        deviceInfo.byStartDTalkChan = device.getInt("startIpTalkChannel", 0);
        deviceInfo.byZeroChanNum = device.zeroChannels;
        deviceInfo.wDevType = device.deviceType;
        lastError = 0;
        return SimDevices.open(device);
    }

    public boolean NET_DVR_Logout_V30(int userId) {
        return SimDevices.close(userId) || fail(SimDevices.ERR_USER_ID);
    }

    public boolean NET_DVR_ActivateDevice(String ip, int port, NET_DVR_ACTIVATECFG activateCfg) {
        SimDevices.Device device = SimDevices.find(ip, port);
        if (device == null) {
            return fail(SimDevices.ERR_CONNECT);
        }
        if (device.activated) {
            return fail(SimDevices.ERR_ACTIVATED);
        }
        device.password = SimDevices.text(activateCfg.sPassword);
        device.activated = true;
        return true;
    }

    public boolean NET_DVR_GetDVRConfig(int userId, int command, int channel, NET_DVR_CONFIG config) {
        SimDevices.Device device = SimDevices.session(userId);
        if (device == null) {
            return fail(SimDevices.ERR_USER_ID);
        }
        if (SimAlarmHost.handles(command)) {
            int error = SimAlarmHost.get(device, command, channel, config);
            return error == 0 || fail(error);
        }
        if (device.load(channel, config)) {
            return true;
        }
        int error = SimDevices.fill(device, command, channel, config);
        return error == 0 || fail(error);
    }

    public boolean NET_DVR_SetDVRConfig(int userId, int command, int channel, NET_DVR_CONFIG config) {
        SimDevices.Device device = SimDevices.session(userId);
        if (device == null) {
            return fail(SimDevices.ERR_USER_ID);
        }
        if (SimAlarmHost.handles(command)) {
            int error = SimAlarmHost.set(device, command, channel, config);
            return error == 0 || fail(error);
        }
        device.store(channel, config);
        return true;
    }

    public boolean NET_DVR_GetUpnpNatState(int userId, NET_DVR_UPNP_NAT_STATE state) {
        SimDevices.Device device = SimDevices.session(userId);
        if (device == null) {
            return fail(SimDevices.ERR_USER_ID);
        }
        int externalPort = device.getInt("upnpHttpPort", 0);
        state.strUpnpPort[0].dwStatus = externalPort != 0 ? 3 : 0;
        state.strUpnpPort[0].wExternalPort = externalPort;
        return true;
    }

    public boolean NET_DVR_GetAlarmOut_V30(int userId, NET_DVR_ALARMOUTSTATUS_V30 status) {
        SimDevices.Device device = SimDevices.session(userId);
        if (device == null) {
            return fail(SimDevices.ERR_USER_ID);
        }
        System.arraycopy(device.alarmOutState, 0, status.Output, 0, device.alarmOut);
        return true;
    }

    public boolean NET_DVR_SetAlarmOut(int userId, int alarmOutPort, int value) {
        SimDevices.Device device = SimDevices.session(userId);
        if (device == null) {
            return fail(SimDevices.ERR_USER_ID);
        }
        if (alarmOutPort < 0 || alarmOutPort >= device.alarmOut) {
            return fail(SimDevices.ERR_PARAMETER);
        }
        device.alarmOutState[alarmOutPort] = (byte) value;
        return true;
    }

    /**
     * Ignores input and inputLength, which the SDK sends to the device with the request.
     */
    public boolean NET_DVR_GetXMLAbility(int userId, int abilityType, byte[] input, int inputLength,
            byte[] output, int outputLength, INT_PTR returned) {
        int error = SimAlarmHost.ability(SimDevices.session(userId), abilityType, output, outputLength, returned);
        return error == 0 || fail(error);
    }

    public boolean NET_DVR_RemoteControl(int userId, int command, NET_DVR_CONFIG param) {
        int error = SimAlarmHost.remoteControl(SimDevices.session(userId), command, param);
        return error == 0 || fail(error);
    }

    public boolean NET_DVR_AlarmHostSubSystemCloseAlarmChan(int userId, int subSystem) {
        int error = SimAlarmHost.subSystemCommand(SimDevices.session(userId), subSystem, true);
        return error == 0 || fail(error);
    }

    public boolean NET_DVR_AlarmHostClearAlarm(int userId, int alarmType) {
        int error = SimAlarmHost.subSystemCommand(SimDevices.session(userId), alarmType, false);
        return error == 0 || fail(error);
    }

    public boolean NET_DVR_BypassAlarmChan(int userId, NET_DVR_ALARMIN_SETUP setup) {
        int error = SimAlarmHost.bypass(SimDevices.session(userId), setup, true);
        return error == 0 || fail(error);
    }

    public boolean NET_DVR_UnBypassAlarmChan(int userId, NET_DVR_ALARMIN_SETUP setup) {
        int error = SimAlarmHost.bypass(SimDevices.session(userId), setup, false);
        return error == 0 || fail(error);
    }

    public boolean NET_DVR_GetAddrInfoByServer(int queryType, NET_DVR_CONFIG cond, NET_DVR_CONFIG result) {
        String local = SimDevices.setting("servers.address", "127.0.0.1");
        if (queryType == 0 && result instanceof NET_DVR_QUERY_COUNTRYID_RET) {
            SimDevices.put(local, ((NET_DVR_QUERY_COUNTRYID_RET) result).szResolveSvrAddr);
            SimDevices.put(local, ((NET_DVR_QUERY_COUNTRYID_RET) result).szAlarmSvrAddr);
            return true;
        }
        if (queryType == 1 && result instanceof NET_DVR_QUERY_SERVERTYPE_RET) {
            return SimCloud.queryServer((NET_DVR_QUERY_SERVERTYPE_COND) cond, (NET_DVR_QUERY_SERVERTYPE_RET) result, local);
        }
        // DDNS (2, 4) and IP-server (6, 7) queries find a device by its domain or its serial.
        String name = "";
        if (cond instanceof NET_DVR_QUERY_DDNS_COND) {
            name = SimDevices.text(((NET_DVR_QUERY_DDNS_COND) cond).szDevNickName);
        } else if (cond instanceof NET_DVR_QUERY_IPSERVER_COND) {
            name = SimDevices.text(((NET_DVR_QUERY_IPSERVER_COND) cond).szDevNickName);
        }
        SimDevices.Device device = SimDevices.findByName(name);
        if (queryType == 4 && result instanceof NET_DVR_CHECK_DDNS_RET) {
            ((NET_DVR_CHECK_DDNS_RET) result).byDevStatus = device != null ? 0 : 1;
            ((NET_DVR_CHECK_DDNS_RET) result).wRegionID = device != null ? 1 : 0;
            return true;
        }
        if (device == null) {
            return fail(SimDevices.ERR_PARAMETER);
        }
        if (queryType == 2 && result instanceof NET_DVR_QUERY_DDNS_RET) {
            SimDevices.put(device.address, ((NET_DVR_QUERY_DDNS_RET) result).szDevIP);
            ((NET_DVR_QUERY_DDNS_RET) result).wCmdPort = device.port;
            return true;
        }
        if ((queryType == 6 || queryType == 7) && result instanceof NET_DVR_QUERY_IPSERVER_RET) {
            SimDevices.put(device.address, ((NET_DVR_QUERY_IPSERVER_RET) result).szDevIP);
            ((NET_DVR_QUERY_IPSERVER_RET) result).wCmdPort = device.port;
            return true;
        }
        return fail(SimDevices.ERR_NOT_SUPPORT);
    }

    public boolean NET_DVR_GetCurrentAudioCompress(int userId, NET_DVR_COMPRESSION_AUDIO compress) {
        return NET_DVR_GetCurrentAudioCompress_V50(userId, null, compress);
    }

    public boolean NET_DVR_GetCurrentAudioCompress_V50(int userId, NET_DVR_AUDIO_CHANNEL channel,
            NET_DVR_COMPRESSION_AUDIO compress) {
        SimDevices.Device device = SimDevices.session(userId);
        if (device == null) {
            return fail(SimDevices.ERR_USER_ID);
        }
        compress.byAudioEncType = device.getInt("audioEncType", 0);
        return true;
    }

    public int NET_DVR_StartVoiceCom_MR_V30(int userId, int channel, VoiceDataCallBack callBack) {
        SimDevices.Device device = SimDevices.session(userId);
        if (device == null) {
            return failHandle(SimDevices.ERR_USER_ID);
        }
        if (channel < 1 || channel > device.getInt("talkChannels", 1)) {
            return failHandle(SimDevices.ERR_NO_TALK_CHANNEL);
        }
        int handle = SimDevices.openVoice(device.key + "/" + channel);
        if (handle >= 0 && callBack != null) {
            this.voiceCallBacks.put(handle, callBack);
        }
        return handle >= 0 ? handle : failHandle(SimDevices.ERR_TALK_BUSY);
    }

    /** The simulated device answers each packet of an open talk with the same audio (flag 1: device audio). */
    public boolean NET_DVR_VoiceComSendData(int voiceComHandle, byte[] data, int length) {
        if (!SimDevices.isVoiceOpen(voiceComHandle)) {
            return fail(SimDevices.ERR_PARAMETER);
        }
        VoiceDataCallBack callBack = this.voiceCallBacks.get(voiceComHandle);
        if (callBack != null) {
            callBack.fVoiceDataCallBack(voiceComHandle, java.util.Arrays.copyOf(data, length), length, 1);
        }
        return true;
    }

    public boolean NET_DVR_StopVoiceCom(int voiceComHandle) {
        this.voiceCallBacks.remove(voiceComHandle);
        return SimDevices.closeVoice(voiceComHandle) || fail(SimDevices.ERR_PARAMETER);
    }

    // Live view: real play and PTZ, simulated in SimLive.
    public int NET_DVR_RealPlay_V30(int userId, NET_DVR_CLIENTINFO clientInfo, RealPlayCallBack callBack, boolean blocked) {
        // Ignores blocked, which in the SDK chooses whether the call waits for the stream
        // connection.
        int handle = SimLive.realPlay(userId, clientInfo, callBack);
        return handle >= 0 ? handle : failHandle(SimLive.getLastError());
    }

    public boolean NET_DVR_StopRealPlay(int realHandle) {
        return SimLive.stopRealPlay(realHandle) || fail(SimLive.getLastError());
    }

    public boolean NET_DVR_PTZControl_Other(int userId, int channel, int command, int stop) {
        return SimLive.ptzControl(userId, channel, command, stop) || fail(SimLive.getLastError());
    }

    // Record search and play back by time: SimPlayback.
    public static final int NET_DVR_FILE_SUCCESS = SimPlayback.FILE_SUCCESS;
    public static final int NET_DVR_FILE_NOFIND = SimPlayback.FILE_NOFIND;
    public static final int NET_DVR_NOMOREFILE = SimPlayback.NOMOREFILE;
    public static final int NET_DVR_PLAYPAUSE = SimPlayback.PLAYPAUSE;
    public static final int NET_DVR_PLAYRESTART = SimPlayback.PLAYRESTART;
    public static final int NET_DVR_PLAYFAST = SimPlayback.PLAYFAST;
    public static final int NET_DVR_PLAYSLOW = SimPlayback.PLAYSLOW;
    public static final int NET_DVR_PLAYNORMAL = SimPlayback.PLAYNORMAL;
    public static final int NET_DVR_PLAYSTARTAUDIO = SimPlayback.PLAYSTARTAUDIO;
    public static final int NET_DVR_PLAYSTOPAUDIO = SimPlayback.PLAYSTOPAUDIO;
    public static final int NET_DVR_PLAYGETPOS = SimPlayback.PLAYGETPOS;

    public int NET_DVR_FindFile_V30(int userId, NET_DVR_FILECOND cond) {
        int handle = SimPlayback.findFile(userId, cond);
        return handle >= 0 ? handle : failHandle(SimPlayback.getLastError());
    }

    public int NET_DVR_FindNextFile_V30(int findHandle, NET_DVR_FINDDATA_V30 data) {
        int result = SimPlayback.findNextFile(findHandle, data);
        return result >= 0 ? result : failHandle(SimPlayback.getLastError());
    }

    public boolean NET_DVR_FindClose_V30(int findHandle) {
        return SimPlayback.findClose(findHandle) || fail(SimDevices.ERR_PARAMETER);
    }

    public int NET_DVR_PlayBackByTime(int userId, int channel, NET_DVR_TIME start, NET_DVR_TIME stop) {
        int handle = SimPlayback.playBackByTime(userId, channel, start, stop);
        return handle >= 0 ? handle : failHandle(SimPlayback.getLastError());
    }

    public boolean NET_DVR_SetPlayDataCallBack(int playHandle, PlaybackCallBack callBack) {
        return SimPlayback.setPlayDataCallBack(playHandle, callBack) || fail(SimPlayback.getLastError());
    }

    public boolean NET_DVR_PlayBackControl(int playHandle, int command, int inValue, INT_PTR outValue) {
        return SimPlayback.playBackControl(playHandle, command, inValue, outValue) || fail(SimPlayback.getLastError());
    }

    public boolean NET_DVR_GetPlayBackOsdTime(int playHandle, NET_DVR_TIME time) {
        return SimPlayback.getPlayBackOsdTime(playHandle, time) || fail(SimPlayback.getLastError());
    }

    public boolean NET_DVR_StopPlayBack(int playHandle) {
        return SimPlayback.stopPlayBack(playHandle) || fail(SimPlayback.getLastError());
    }

}
