// Stand-in for the device SDK structure: zero-channel configuration.
package com.hikvision.netsdk;

public class NET_DVR_ZEROCHANCFG extends NET_DVR_CONFIG {
    public int byEnable;
}
