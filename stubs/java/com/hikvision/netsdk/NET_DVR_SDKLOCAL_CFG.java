// Stand-in for the device SDK structure: the SDK's local settings.
package com.hikvision.netsdk;

public class NET_DVR_SDKLOCAL_CFG extends NET_DVR_CONFIG {
    public int byEnableAbilityParse;
}
