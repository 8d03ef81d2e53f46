// Stand-in for the device SDK structure: remote-control parameter (arm a subsystem).
package com.hikvision.netsdk;

public class NET_DVR_CONTROL_PARAM extends NET_DVR_CONFIG {
    public int byIndex;
    public int dwControlParam;
}
