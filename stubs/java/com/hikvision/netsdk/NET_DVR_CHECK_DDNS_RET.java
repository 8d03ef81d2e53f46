// Stand-in for the device SDK structure: state of a DDNS device.
package com.hikvision.netsdk;

public class NET_DVR_CHECK_DDNS_RET extends NET_DVR_CONFIG {
    public int wRegionID;
    public int byDevStatus;
}
