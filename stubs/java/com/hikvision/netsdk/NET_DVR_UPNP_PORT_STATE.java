// Stand-in for the device SDK structure: one UPnP port mapping state.
package com.hikvision.netsdk;

public class NET_DVR_UPNP_PORT_STATE extends NET_DVR_CONFIG {
    public int dwStatus;
    public int wExternalPort;
}
