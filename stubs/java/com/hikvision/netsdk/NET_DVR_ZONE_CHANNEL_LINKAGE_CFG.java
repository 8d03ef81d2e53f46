// Stand-in for the device SDK structure: cameras linked to an alarm-host zone.
package com.hikvision.netsdk;

public class NET_DVR_ZONE_CHANNEL_LINKAGE_CFG extends NET_DVR_CONFIG {
    public NET_DVR_SINGLE_CHANNEL_LINKAGE_CFG[] struLinkChannels = new NET_DVR_SINGLE_CHANNEL_LINKAGE_CFG[4];

    {
        for (int i = 0; i < struLinkChannels.length; i++) {
            struLinkChannels[i] = new NET_DVR_SINGLE_CHANNEL_LINKAGE_CFG();
        }
    }
}
