// Stand-in for the device SDK structure: region servers of a country.
package com.hikvision.netsdk;

public class NET_DVR_QUERY_COUNTRYID_RET extends NET_DVR_CONFIG {
    public byte[] szResolveSvrAddr = new byte[64];
    public byte[] szAlarmSvrAddr = new byte[64];
}
