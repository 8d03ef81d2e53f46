// Stand-in for the RTSP client library's data callback.
package com.hik.RtspClient;

public interface RtspClientCallback {
    /** dataType 1 = stream header, 2 = stream data. */
    void onDataCallBack(int engine, int dataType, byte[] data, int len);
}
