// Stand-in for the PlayM4 renderer library: takes stream data per port, keeps the play time, captures a solid JPEG.
package org.MediaPlayer.PlayM4;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.SurfaceHolder;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;

public final class Player {
    private static Player instance;
    private final HashMap<Integer, Port> ports = new HashMap<>();

    static final class Port {
        byte[] head;
        SurfaceHolder holder;
        long playStart = -1;
        long dataBytes;
        int width;
        int height;
        boolean preRecord;
        boolean sound;
        float[] region;
        PlayerCallBack.PlayerPreRecordCB preRecordCB;
    }

    public static synchronized Player getInstance() {
        if (instance == null) {
            instance = new Player();
        }
        return instance;
    }

    public synchronized int getPort() {
        for (int i = 0; i < 32; i++) {
            if (!ports.containsKey(i)) {
                ports.put(i, new Port());
                return i;
            }
        }
        return -1;
    }

    public synchronized boolean freePort(int port) {
        return ports.remove(port) != null;
    }

    private synchronized Port port(int port) {
        return ports.get(port);
    }

    /**
     * The mode is ignored; this stub only checks that the port exists.
     */
    public boolean setStreamOpenMode(int port, int mode) {
        return port(port) != null;
    }

    /**
     * bufSize is ignored in this stub.
     */
    public boolean openStream(int port, byte[] head, int headLen, int bufSize) {
        Port state = port(port);
        if (state == null || head == null || headLen <= 0) {
            return false;
        }
        state.head = new byte[headLen];
        System.arraycopy(head, 0, state.head, 0, headLen);
        return true;
    }

    public boolean play(int port, SurfaceHolder holder) {
        Port state = port(port);
        if (state == null || state.head == null) {
            return false;
        }
        state.holder = holder;
        state.playStart = System.currentTimeMillis();
        return true;
    }

    /**
     * Data is only counted and handed to the pre-record callback; nothing is decoded or drawn to
     * the surface, unlike PlayM4, which decodes and renders the stream.
     */
    public boolean inputData(int port, byte[] data, int len) {
        Port state = port(port);
        if (state == null || state.playStart < 0) {
            return false;
        }
        state.dataBytes += len;
        PlayerCallBack.PlayerPreRecordCB callBack = state.preRecordCB;
        if (state.preRecord && callBack != null) {
            callBack.onPreRecord(port, data, len);
        }
        return true;
    }

    public boolean stop(int port) {
        Port state = port(port);
        if (state == null) {
            return false;
        }
        state.playStart = -1;
        state.holder = null;
        return true;
    }

    public boolean closeStream(int port) {
        Port state = port(port);
        if (state == null) {
            return false;
        }
        state.head = null;
        state.preRecord = false;
        state.preRecordCB = null;
        return true;
    }

    /** Milliseconds played since play(), 0 when not playing. */
    public long getPlayedTime(int port) {
        Port state = port(port);
        return state == null || state.playStart < 0 ? 0 : System.currentTimeMillis() - state.playStart;
    }

    public long getInputBytes(int port) {
        Port state = port(port);
        return state == null ? 0 : state.dataBytes;
    }

    public boolean setPreRecordFlag(int port, boolean flag) {
        Port state = port(port);
        if (state == null) {
            return false;
        }
        state.preRecord = flag;
        return true;
    }

    public boolean setPreRecordCallBack(int port, PlayerCallBack.PlayerPreRecordCB callBack) {
        Port state = port(port);
        if (state == null) {
            return false;
        }
        state.preRecordCB = callBack;
        return true;
    }

    public boolean setDisplaySize(int port, int width, int height) {
        Port state = port(port);
        if (state == null) {
            return false;
        }
        state.width = width;
        state.height = height;
        return true;
    }

    /** Region as fractions of the picture (left, top, right, bottom); null shows the whole picture. */
    public boolean setDisplayRegion(int port, float[] region) {
        Port state = port(port);
        if (state == null || state.playStart < 0) {
            return false;
        }
        state.region = region;
        return true;
    }

    public float[] getDisplayRegion(int port) {
        Port state = port(port);
        return state == null ? null : state.region;
    }

    /**
     * This stub only sets a flag; no audio is played.
     */
    public boolean playSound(int port) {
        Port state = port(port);
        return state != null && (state.sound = true);
    }

    public boolean stopSound(int port) {
        Port state = port(port);
        if (state == null) {
            return false;
        }
        state.sound = false;
        return true;
    }

    /** A solid JPEG of the window's size; null when nothing is playing on the port. */
    public byte[] getJPEG(int port) {
        Port state = port(port);
        if (state == null || state.playStart < 0) {
            return null;
        }
        int width = state.width;
        int height = state.height;
        if (state.holder != null) {
            Rect frame = state.holder.getSurfaceFrame();
            if (frame != null && frame.width() > 0 && frame.height() > 0) {
                width = frame.width();
                height = frame.height();
            }
        }
        if (width <= 0 || height <= 0) {
            width = 176;
            height = 144;
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.DKGRAY);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        bitmap.recycle();
        return out.toByteArray();
    }
}
