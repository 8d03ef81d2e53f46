// Stand-in logic for the device SDK's live calls (real play with its data callback, PTZ) on the simulated devices.
package com.hikvision.netsdk;

import java.util.HashMap;

public final class SimLive {
    public static final int NET_DVR_NOERROR = 0;

    private static final HashMap<Integer, Thread> streams = new HashMap<>();
    private static final HashMap<Integer, int[]> lastPtz = new HashMap<>();
    private static int nextHandle = 0;
    private static int lastError = 0;

    private SimLive() {
    }

    public static synchronized int getLastError() {
        return lastError;
    }

    static synchronized void setLastError(int error) {
        lastError = error;
    }

    /** Sends the 40-byte header before returning, then a data packet every 40 ms until stopped. */
    public static int realPlay(int userId, NET_DVR_CLIENTINFO info, final RealPlayCallBack callBack) {
        SimDevices.Device device = SimDevices.session(userId);
        if (device == null) {
            setLastError(SimDevices.ERR_USER_ID);
            return -1;
        }
        if (info == null || callBack == null || !hasChannel(device, info.lChannel)) {
            setLastError(SimDevices.ERR_PARAMETER);
            return -1;
        }
        final int handle;
        synchronized (SimLive.class) {
            handle = nextHandle++;
        }
        byte[] head = new byte[40];
        head[0] = 'I';
        head[1] = 'M';
        head[2] = 'K';
        head[3] = 'H';
        head[8] = (byte) info.lChannel;
        head[9] = (byte) info.lLinkMode;
        callBack.fRealDataCallBack(handle, 1, head, head.length);
        Thread stream = new Thread("realplay-" + handle) {
            @Override
            public void run() {
                byte[] packet = new byte[2048];
                int seq = 0;
                while (!isInterrupted()) {
                    // The packets carry no media in this stub, only a counter in the first byte,
                    // unlike the SDK, which delivers the device's encoded stream.
                    packet[0] = (byte) seq++;
                    callBack.fRealDataCallBack(handle, 2, packet, packet.length);
                    try {
                        Thread.sleep(40);
                    } catch (InterruptedException e) {
                        return;
                    }
                }
            }
        };
        stream.setDaemon(true);
        synchronized (SimLive.class) {
            streams.put(handle, stream);
        }
        stream.start();
        setLastError(NET_DVR_NOERROR);
        return handle;
    }

    public static boolean stopRealPlay(int handle) {
        Thread stream;
        synchronized (SimLive.class) {
            stream = streams.remove(handle);
        }
        if (stream == null) {
            setLastError(SimDevices.ERR_PARAMETER);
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

    public static synchronized int activeStreams() {
        return streams.size();
    }

    /** Analog, IP or zero channel of the device. */
    static boolean hasChannel(SimDevices.Device device, int channel) {
        return device.channelName(channel) != null || (device.zeroChannels > 0 && channel == 0);
    }

    /** Keeps the last command per user and channel: {command, stop}. */
    public static synchronized boolean ptzControl(int userId, int channel, int command, int stop) {
        SimDevices.Device device = SimDevices.session(userId);
        if (device == null) {
            lastError = SimDevices.ERR_USER_ID;
            return false;
        }
        if (!hasChannel(device, channel)) {
            lastError = SimDevices.ERR_PARAMETER;
            return false;
        }
        // The command is only recorded, and no camera moves, unlike the SDK, which sends it to the
        // device.
        lastPtz.put(userId * 1000 + channel, new int[]{command, stop});
        lastError = NET_DVR_NOERROR;
        return true;
    }

    public static synchronized int[] getLastPtz(int userId, int channel) {
        return lastPtz.get(userId * 1000 + channel);
    }
}
