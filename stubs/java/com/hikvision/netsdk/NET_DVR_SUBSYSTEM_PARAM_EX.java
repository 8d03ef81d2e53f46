// Stand-in for the device SDK structure: alarm-host subsystem parameters (joint zones as a bit set).
package com.hikvision.netsdk;

public class NET_DVR_SUBSYSTEM_PARAM_EX extends NET_DVR_CONFIG {
    public byte[] byJointAlarmIn = new byte[64];
}
