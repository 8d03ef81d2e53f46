// Stand-in for the device SDK structure: common base of the configuration structures the SDK fills or reads.
package com.hikvision.netsdk;

public class NET_DVR_CONFIG {
}
