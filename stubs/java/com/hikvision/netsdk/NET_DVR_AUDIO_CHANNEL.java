// Stand-in for the device SDK structure: voice-talk audio channel.
package com.hikvision.netsdk;

public class NET_DVR_AUDIO_CHANNEL extends NET_DVR_CONFIG {
    public int dwChannelNum;
}
