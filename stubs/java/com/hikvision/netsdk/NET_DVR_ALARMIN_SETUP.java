// Stand-in for the device SDK structure: alarm inputs to bypass or restore.
package com.hikvision.netsdk;

public class NET_DVR_ALARMIN_SETUP extends NET_DVR_CONFIG {
    public byte[] byAssiciateAlarmIn = new byte[512];
}
