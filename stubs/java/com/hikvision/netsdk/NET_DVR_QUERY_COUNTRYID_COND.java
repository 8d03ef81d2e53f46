// Stand-in for the device SDK structure: query of the region servers of a country.
package com.hikvision.netsdk;

public class NET_DVR_QUERY_COUNTRYID_COND extends NET_DVR_CONFIG {
    public byte[] szSvrAddr = new byte[64];
    public int wCountryID;
    public byte[] szClientVersion = new byte[32];
}
