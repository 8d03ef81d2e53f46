// Stand-in for the LAN device-search (SADP) library's found-device record.
package com.hikvision.sadp;

public class SADP_DEVICE_INFO {
    public byte[] szSerialNO = new byte[48];
    public byte[] szIPv4Address = new byte[16];
    public int dwPort;
    public int iResult;
}
