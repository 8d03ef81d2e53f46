// Stand-in for the device SDK's real-play data callback.
package com.hikvision.netsdk;

public interface RealPlayCallBack {
    /** iDataType 1 = stream header, 2 = stream data. */
    void fRealDataCallBack(int iRealHandle, int iDataType, byte[] pDataBuffer, int iDataSize);
}
