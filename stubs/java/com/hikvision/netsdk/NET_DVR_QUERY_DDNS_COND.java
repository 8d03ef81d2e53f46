// Stand-in for the device SDK structure: query of a DDNS device.
package com.hikvision.netsdk;

public class NET_DVR_QUERY_DDNS_COND extends NET_DVR_CONFIG {
    public byte[] szResolveSvrAddr = new byte[64];
    public byte[] szClientVersion = new byte[32];
    public byte[] szDevNickName = new byte[64];
    public byte[] szDevSerial = new byte[48];
}
