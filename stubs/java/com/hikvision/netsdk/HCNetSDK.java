// Stand-in for the device network SDK entry point (no network; answers for simulated devices).
package com.hikvision.netsdk;

public class HCNetSDK {
    private static HCNetSDK instance;
    private int lastError;

    public static synchronized HCNetSDK getInstance() {
        if (instance == null) {
            instance = new HCNetSDK();
        }
        return instance;
    }

    public boolean NET_DVR_Init() {
        return true;
    }

    public boolean NET_DVR_Cleanup() {
        return true;
    }

    public boolean NET_DVR_SetSimAbilityPath(String resourcePath, String storagePath) {
        return true;
    }

    public boolean NET_DVR_GetSDKLocalConfig(NET_DVR_SDKLOCAL_CFG config) {
        return true;
    }

    public boolean NET_DVR_SetSDKLocalConfig(NET_DVR_SDKLOCAL_CFG config) {
        return true;
    }

    public boolean NET_DVR_SetConnectTime(int timeout) {
        return true;
    }

    public int NET_DVR_GetLastError() {
        return lastError;
    }

    public int NET_DVR_Login_V30(String ip, int port, String user, String password, NET_DVR_DEVICEINFO_V30 deviceInfo) {
        return -1;
    }

    public boolean NET_DVR_Logout_V30(int userId) {
        return false;
    }

    public boolean NET_DVR_ActivateDevice(String ip, int port, NET_DVR_ACTIVATECFG activateCfg) {
        return false;
    }

    public boolean NET_DVR_GetDVRConfig(int userId, int command, int channel, NET_DVR_CONFIG config) {
        return false;
    }

    public boolean NET_DVR_SetDVRConfig(int userId, int command, int channel, NET_DVR_CONFIG config) {
        return false;
    }

    public boolean NET_DVR_GetUpnpNatState(int userId, NET_DVR_UPNP_NAT_STATE state) {
        return false;
    }

    public boolean NET_DVR_GetAlarmOut_V30(int userId, NET_DVR_ALARMOUTSTATUS_V30 status) {
        return false;
    }

    public boolean NET_DVR_SetAlarmOut(int userId, int alarmOutPort, int value) {
        return false;
    }

    public boolean NET_DVR_GetXMLAbility(int userId, int abilityType, byte[] input, int inputLength,
            byte[] output, int outputLength, INT_PTR returned) {
        return false;
    }

    public boolean NET_DVR_RemoteControl(int userId, int command, NET_DVR_CONFIG param) {
        return false;
    }

    public boolean NET_DVR_AlarmHostSubSystemCloseAlarmChan(int userId, int subSystem) {
        return false;
    }

    public boolean NET_DVR_AlarmHostClearAlarm(int userId, int alarmType) {
        return false;
    }

    public boolean NET_DVR_BypassAlarmChan(int userId, NET_DVR_ALARMIN_SETUP setup) {
        return false;
    }

    public boolean NET_DVR_UnBypassAlarmChan(int userId, NET_DVR_ALARMIN_SETUP setup) {
        return false;
    }

    public boolean NET_DVR_GetAddrInfoByServer(int queryType, NET_DVR_CONFIG cond, NET_DVR_CONFIG result) {
        return false;
    }

    public boolean NET_DVR_GetCurrentAudioCompress(int userId, NET_DVR_COMPRESSION_AUDIO compress) {
        return false;
    }

    public boolean NET_DVR_GetCurrentAudioCompress_V50(int userId, NET_DVR_AUDIO_CHANNEL channel,
            NET_DVR_COMPRESSION_AUDIO compress) {
        return false;
    }

    public int NET_DVR_StartVoiceCom_MR_V30(int userId, int channel, VoiceDataCallBack callBack) {
        return -1;
    }

    public boolean NET_DVR_VoiceComSendData(int voiceComHandle, byte[] data, int length) {
        return false;
    }

    public boolean NET_DVR_StopVoiceCom(int voiceComHandle) {
        return false;
    }
}
