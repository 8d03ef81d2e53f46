// Stand-in for the device SDK's play-back data callback.
package com.hikvision.netsdk;

public interface PlaybackCallBack {
    /** iDataType 1 = stream header, 2 = stream data. */
    void fPlayDataCallBack(int iPlaybackHandle, int iDataType, byte[] pDataBuffer, int iDataSize);
}
