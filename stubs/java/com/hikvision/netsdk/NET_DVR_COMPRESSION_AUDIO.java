// Stand-in for the device SDK structure: voice-talk audio encoding.
package com.hikvision.netsdk;

public class NET_DVR_COMPRESSION_AUDIO extends NET_DVR_CONFIG {
    public int byAudioEncType;
}
