// Stand-in for the audio library's engine: a plain audio device that plays what it is given and records silence.
package com.hikvision.audio;

public class AudioEngine {
    public static final int OK = 0;
    public static final int ERR_STATE = 1;
    public static final int ERR_PARAM = 2;
    /** 1 = record, 2 = play. */
    public static final int RECORD = 1;
    public static final int PLAY = 2;
    private final int mode;
    private boolean opened = false;
    private AudioCodecParam recordParam = null;
    private AudioCodecParam playParam = null;
    private AudioEngineCallBack.RecordDataCallBack recordCallBack = null;
    private volatile Thread recorder = null;
    private boolean playing = false;
    private long playedBytes = 0L;

    public AudioEngine(int mode) {
        this.mode = mode;
    }

    public synchronized int open() {
        this.opened = true;
        return OK;
    }

    public synchronized int close() {
        stopRecord();
        stopPlay();
        this.opened = false;
        return OK;
    }

    public synchronized int setAudioParam(AudioCodecParam param, int type) {
        if (param == null) {
            return ERR_PARAM;
        }
        if (type == RECORD) {
            this.recordParam = param;
        } else if (type == PLAY) {
            this.playParam = param;
        } else {
            return ERR_PARAM;
        }
        return OK;
    }

    public synchronized int setAudioCallBack(AudioEngineCallBack.RecordDataCallBack callBack, int type) {
        this.recordCallBack = callBack;
        return OK;
    }

    public synchronized int startPlay() {
        if (!this.opened || this.playParam == null) {
            return ERR_STATE;
        }
        this.playing = true;
        return OK;
    }

    public synchronized int stopPlay() {
        this.playing = false;
        return OK;
    }

    public synchronized int inputData(byte[] data, int len) {
        if (!this.playing) {
            return ERR_STATE;
        }
        this.playedBytes += len;
        return OK;
    }

    public synchronized long getPlayedBytes() {
        return this.playedBytes;
    }

    /** Sends 40 ms of silence in the record codec's frame size to the record callback. */
    public synchronized int startRecord() {
        if (!this.opened || this.recordParam == null || this.recorder != null) {
            return ERR_STATE;
        }
        final AudioEngineCallBack.RecordDataCallBack callBack = this.recordCallBack;
        final int frame = Math.max(160, this.recordParam.nSampleRate / 25 * Math.max(1, this.recordParam.nBitWidth));
        Thread thread = new Thread("audio-record") {
            @Override
            public void run() {
                byte[] silence = new byte[frame];
                while (!isInterrupted()) {
                    if (callBack != null) {
                        callBack.onRecordDataCallBack(silence, silence.length);
                    }
                    try {
                        Thread.sleep(40);
                    } catch (InterruptedException e) {
                        return;
                    }
                }
            }
        };
        thread.setDaemon(true);
        this.recorder = thread;
        thread.start();
        return OK;
    }

    public synchronized int stopRecord() {
        Thread thread = this.recorder;
        this.recorder = null;
        if (thread != null) {
            thread.interrupt();
        }
        return OK;
    }

    public synchronized boolean isRecording() {
        return this.recorder != null;
    }

    public synchronized boolean isPlaying() {
        return this.playing;
    }
}
