// Stand-in for the device SDK structure: device activation parameters.
package com.hikvision.netsdk;

public class NET_DVR_ACTIVATECFG extends NET_DVR_CONFIG {
    public byte[] sPassword = new byte[16];
}
