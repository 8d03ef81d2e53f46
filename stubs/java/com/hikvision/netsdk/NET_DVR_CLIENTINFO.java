// Stand-in for the device SDK's real-play request structure.
package com.hikvision.netsdk;

public class NET_DVR_CLIENTINFO {
    public int lChannel;
    /** 0 = main stream, 1 = sub stream. */
    public int lLinkMode;
    public String sMultiCastIP;
}
