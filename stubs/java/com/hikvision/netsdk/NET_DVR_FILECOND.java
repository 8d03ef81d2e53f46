// Stand-in for the device SDK's record search condition.
package com.hikvision.netsdk;

public class NET_DVR_FILECOND {
    public int lChannel;
    public NET_DVR_TIME struStartTime = new NET_DVR_TIME();
    public NET_DVR_TIME struStopTime = new NET_DVR_TIME();
}
