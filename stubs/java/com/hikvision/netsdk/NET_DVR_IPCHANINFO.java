// Stand-in for the device SDK structure: one IP channel entry of the IP parameter configuration.
package com.hikvision.netsdk;

public class NET_DVR_IPCHANINFO extends NET_DVR_CONFIG {
    public int byEnable;
}
