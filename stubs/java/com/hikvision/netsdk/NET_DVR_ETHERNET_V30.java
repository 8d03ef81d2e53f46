// Stand-in for the device SDK structure: one Ethernet interface of the network configuration.
package com.hikvision.netsdk;

public class NET_DVR_ETHERNET_V30 extends NET_DVR_CONFIG {
    public NET_DVR_IPADDR struDVRIP = new NET_DVR_IPADDR();
}
