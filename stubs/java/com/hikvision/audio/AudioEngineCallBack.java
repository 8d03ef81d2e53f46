// Stand-in for the audio library's callbacks.
package com.hikvision.audio;

public interface AudioEngineCallBack {
    interface RecordDataCallBack {
        void onRecordDataCallBack(byte[] data, int len);
    }
}
