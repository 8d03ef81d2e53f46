package com.elvoro.iVMS4520.business.service;

import com.elvoro.iVMS4520.entity.Device;
import com.elvoro.iVMS4520.entity.RecordPage;
import com.hikvision.netsdk.NET_DVR_ALARMHOST_MAIN_STATUS_V40;
import com.hikvision.netsdk.NET_DVR_ALARMIN_PARAM;
import com.hikvision.netsdk.NET_DVR_ZONE_CHANNEL_LINKAGE_CFG;

/**
 * Alarm-host commands on a logged-in device, keyed by the login userId.
 */
public interface AlarmHostService {
    String getDeviceAbility(int userId);

    String getSoftHardwareAbility(int userId);

    boolean getHostStatus(int userId, NET_DVR_ALARMHOST_MAIN_STATUS_V40 hostStatus);

    boolean loadHostStatus(int userId, Device sp);

    boolean loadZoneStatus(int userId, RecordPage zone);

    boolean getAlarmAreaPara(int userId, int zoneIndex, NET_DVR_ALARMIN_PARAM alarmArea);

    boolean setAlarmAreaPara(int userId, int zoneIndex, NET_DVR_ALARMIN_PARAM alarmArea);

    boolean loadAlarmArea(int userId, int zoneIndex, RecordPage zone);

    boolean setAlarmAreaInfo(int userId, int zoneIndex, String zoneName,
            String[] detectorTypes, String detectorType, String[] zoneTypes,
            String inDelay, String outDelay, String zoneType);

    boolean getLinkedChannel(int userId, int zoneIndex, NET_DVR_ZONE_CHANNEL_LINKAGE_CFG linkedCamera);

    boolean loadLinkedChannels(int userId, int zoneIndex, RecordPage zone);

    boolean armSubSystem(int userId, int subSystemIndex, int paramValue);

    boolean closeAlarmChannel(int userId, int zoneIndex);

    boolean clearAlarm(int userId, int alarmType);

    boolean bypassAlarmInput(int userId, int alarmInId);

    boolean unbypassAlarmInput(int userId, int alarmInId);

    int[] getSubSystemIds(int userId, int subSystemIndex);
}
