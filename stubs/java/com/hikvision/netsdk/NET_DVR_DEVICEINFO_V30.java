// Stand-in for the device SDK structure: device information returned by login.
package com.hikvision.netsdk;

public class NET_DVR_DEVICEINFO_V30 extends NET_DVR_CONFIG {
    public byte[] sSerialNumber = new byte[48];
    public int byAlarmInPortNum;
    public int byAlarmOutPortNum;
    public int byChanNum;
    public int byStartChan;
    public int byIPChanNum;
    public int byHighDChanNum;
    public int byStartDChan;
    public int byStartDTalkChan;
    public int byZeroChanNum;
    public int wDevType;
}
