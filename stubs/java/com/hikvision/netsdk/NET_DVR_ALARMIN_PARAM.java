// Stand-in for the device SDK structure: alarm-host zone (alarm input) parameters.
package com.hikvision.netsdk;

public class NET_DVR_ALARMIN_PARAM extends NET_DVR_CONFIG {
    public byte[] byName = new byte[32];
    public int wZoneIndex;
    public int wDetectorType;
    public int byJointSubSystem;
    public int byType;
    public int wInDelay;
    public int wOutDelay;
    public byte[] byAssociateSirenOut = new byte[8];
}
