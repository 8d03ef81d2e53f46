// Stand-in for the RTSP client library used for cloud channels: a plain source of a simulated stream.
package com.hik.RtspClient;

import android.content.Context;

import com.hikvision.shipin7sdk.Shipin7NetSDK;

import java.util.HashMap;

public final class RtspClient {
    private static RtspClient instance;
    private static boolean initialized = false;
    private final HashMap<Integer, Thread> engines = new HashMap<>();
    private int nextEngine = 0;
    private int lastError = 0;

    public static synchronized boolean initLib(Context context) {
        initialized = true;
        return true;
    }

    public static synchronized RtspClient getInstance() {
        if (instance == null) {
            instance = new RtspClient();
        }
        return instance;
    }

    public int getLastError() {
        return lastError;
    }

    /** Plays back the recording of a device (or address) between two times, as startRtspProc streams. */
    public synchronized int startRtspPlayback(String url, ABS_TIME start, ABS_TIME end, RtspClientCallback callback) {
        if (seconds(start) >= seconds(end)) {
            lastError = 2;
            return -1;
        }
        return startRtspProc(url, callback);
    }

    private static long seconds(ABS_TIME time) {
        return ((((time.getYear() * 13L + time.getMonth()) * 32 + time.getDay()) * 24 + time.getHour()) * 60 + time.getMinute()) * 60 + time.getSecond();
    }

    /**
     * Sends the 40-byte header before returning, then data packets every 40 ms until stopped. The
     * url is an rtsp:// address or the serial of a device of the signed-in cloud account.
     */
    public synchronized int startRtspProc(String url, final RtspClientCallback callback) {
        if (!initialized || url == null
                || !(url.startsWith("rtsp://") || Shipin7NetSDK.getInstace().hasDevice(url))) {
            lastError = 1;
            return -1;
        }
        final int engine = nextEngine++;
        byte[] head = new byte[40];
        head[0] = 'I';
        head[1] = 'M';
        head[2] = 'K';
        head[3] = 'H';
        callback.onDataCallBack(engine, 1, head, head.length);
        Thread stream = new Thread("rtsp-" + engine) {
            @Override
            public void run() {
                byte[] packet = new byte[1024];
                while (!isInterrupted()) {
                    callback.onDataCallBack(engine, 2, packet, packet.length);
                    try {
                        Thread.sleep(40);
                    } catch (InterruptedException e) {
                        return;
                    }
                }
            }
        };
        stream.setDaemon(true);
        engines.put(engine, stream);
        stream.start();
        return engine;
    }

    public boolean stopRtspProc(int engine) {
        Thread stream;
        synchronized (this) {
            stream = engines.remove(engine);
        }
        if (stream == null) {
            return false;
        }
        stream.interrupt();
        try {
            stream.join(1000);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return true;
    }
}
