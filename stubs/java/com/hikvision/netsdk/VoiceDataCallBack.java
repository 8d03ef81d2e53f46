// Stand-in for the device SDK's voice-talk data callback.
package com.hikvision.netsdk;

public interface VoiceDataCallBack {
    void fVoiceDataCallBack(int lVoiceComHandle, byte[] data, int dwBufSize, int flag);
}
