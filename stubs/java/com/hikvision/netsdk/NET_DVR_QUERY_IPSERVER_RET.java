// Stand-in for the device SDK structure: address of a device on an IP server.
package com.hikvision.netsdk;

public class NET_DVR_QUERY_IPSERVER_RET extends NET_DVR_CONFIG {
    public byte[] szDevIP = new byte[64];
    public int wCmdPort;
}
