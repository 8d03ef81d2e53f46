// Stand-in for the device SDK structure: alarm-host main status.
package com.hikvision.netsdk;

public class NET_DVR_ALARMHOST_MAIN_STATUS_V40 extends NET_DVR_CONFIG {
    public byte[] bySetupAlarmStatus = new byte[512];
    public byte[] byBypassStatus = new byte[512];
    public byte[] byAlarmInMemoryStatus = new byte[512];
    public byte[] byAlarmInFaultStatus = new byte[512];
    public byte[] bySubSystemGuardStatus = new byte[32];
    public byte[] bySubSystemGuardType = new byte[32];
}
