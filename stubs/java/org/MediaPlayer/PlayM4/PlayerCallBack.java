// Stand-in for the PlayM4 renderer's callback interfaces.
package org.MediaPlayer.PlayM4;

public interface PlayerCallBack {
    interface PlayerPreRecordCB {
        void onPreRecord(int port, byte[] data, int len);
    }
}
