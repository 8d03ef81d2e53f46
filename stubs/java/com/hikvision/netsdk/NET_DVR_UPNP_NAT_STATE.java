// Stand-in for the device SDK structure: UPnP NAT mapping state.
package com.hikvision.netsdk;

public class NET_DVR_UPNP_NAT_STATE extends NET_DVR_CONFIG {
    public NET_DVR_UPNP_PORT_STATE[] strUpnpPort = new NET_DVR_UPNP_PORT_STATE[12];

    {
        for (int i = 0; i < strUpnpPort.length; i++) {
            strUpnpPort[i] = new NET_DVR_UPNP_PORT_STATE();
        }
    }
}
