// Stand-in for the device SDK structure: alarm-centre server configuration.
package com.hikvision.netsdk;

public class NET_DVR_CENTER_SERVER_CFG extends NET_DVR_CONFIG {
    public byte[] szDomain = new byte[64];
    public int wServerPort;
    public int wInterval;
    public int byAddressType;
}
