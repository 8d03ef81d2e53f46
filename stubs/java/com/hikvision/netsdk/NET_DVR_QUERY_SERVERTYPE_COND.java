// Stand-in for the device SDK structure: query of a server of one type.
package com.hikvision.netsdk;

public class NET_DVR_QUERY_SERVERTYPE_COND extends NET_DVR_CONFIG {
    public byte[] szSvrAddr = new byte[64];
    public int wSvrType;
    public byte[] szClientVersion = new byte[32];
}
