// Stand-in for the device SDK's found record file.
package com.hikvision.netsdk;

public class NET_DVR_FINDDATA_V30 {
    public String sFileName;
    public NET_DVR_TIME struStartTime = new NET_DVR_TIME();
    public NET_DVR_TIME struStopTime = new NET_DVR_TIME();
    public int dwFileSize;
}
