// Stand-in for the device SDK structure: one camera linked to an alarm-host zone.
package com.hikvision.netsdk;

public class NET_DVR_SINGLE_CHANNEL_LINKAGE_CFG extends NET_DVR_CONFIG {
    public int dwChannel;
    public int byAddressType;
    public int wDevPort;
    public byte[] sUserName = new byte[32];
    public byte[] sPassword = new byte[16];
    public NET_DVR_IPADDR struIP = new NET_DVR_IPADDR();
    public byte[] byServerAddr = new byte[64];
    public int wDDNSPort;
    public byte[] byDevName = new byte[32];
    public int byDDNSType;
    public byte[] szDomain = new byte[64];
}
