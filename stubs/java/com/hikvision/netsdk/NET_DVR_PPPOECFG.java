// Stand-in for the device SDK structure: PPPoE part of the network configuration.
package com.hikvision.netsdk;

public class NET_DVR_PPPOECFG extends NET_DVR_CONFIG {
    public NET_DVR_IPADDR struPPPoEIP = new NET_DVR_IPADDR();
}
