// Stand-in for the device SDK structure: an IP address.
package com.hikvision.netsdk;

public class NET_DVR_IPADDR extends NET_DVR_CONFIG {
    public byte[] sIpV4 = new byte[16];
}
