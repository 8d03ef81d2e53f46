// Stand-in for the device SDK structure: address of a DDNS device.
package com.hikvision.netsdk;

public class NET_DVR_QUERY_DDNS_RET extends NET_DVR_CONFIG {
    public byte[] szDevIP = new byte[64];
    public int wCmdPort;
}
