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

    public boolean setStreamOpenMode(int port, int mode) {
        return port(port) != null;
    }

    public boolean openStream(int port, byte[] head, int headLen, int bufSize) {
        Port p = port(port);
        if (p == null || head == null || headLen <= 0) {
            return false;
        }
        p.head = new byte[headLen];
        System.arraycopy(head, 0, p.head, 0, headLen);
        return true;
    }

    public boolean play(int port, SurfaceHolder holder) {
        Port p = port(port);
        if (p == null || p.head == null) {
            return false;
        }
        p.holder = holder;
        p.playStart = System.currentTimeMillis();
        return true;
    }

    public boolean inputData(int port, byte[] data, int len) {
        Port p = port(port);
        if (p == null || p.playStart < 0) {
            return false;
        }
        p.dataBytes += len;
        PlayerCallBack.PlayerPreRecordCB cb = p.preRecordCB;
        if (p.preRecord && cb != null) {
            cb.onPreRecord(port, data, len);
        }
        return true;
    }

    public boolean stop(int port) {
        Port p = port(port);
        if (p == null) {
            return false;
        }
        p.playStart = -1;
        p.holder = null;
        return true;
    }

    public boolean closeStream(int port) {
        Port p = port(port);
        if (p == null) {
            return false;
        }
        p.head = null;
        p.preRecord = false;
        p.preRecordCB = null;
        return true;
    }

    /** Milliseconds played since play(), 0 when not playing. */
    public long getPlayedTime(int port) {
        Port p = port(port);
        return p == null || p.playStart < 0 ? 0 : System.currentTimeMillis() - p.playStart;
    }

    public long getInputBytes(int port) {
        Port p = port(port);
        return p == null ? 0 : p.dataBytes;
    }

    public boolean setPreRecordFlag(int port, boolean flag) {
        Port p = port(port);
        if (p == null) {
            return false;
        }
        p.preRecord = flag;
        return true;
    }

    public boolean setPreRecordCallBack(int port, PlayerCallBack.PlayerPreRecordCB cb) {
        Port p = port(port);
        if (p == null) {
            return false;
        }
        p.preRecordCB = cb;
        return true;
    }

    public boolean setDisplaySize(int port, int width, int height) {
        Port p = port(port);
        if (p == null) {
            return false;
        }
        p.width = width;
        p.height = height;
        return true;
    }

    /** Region as fractions of the picture (left, top, right, bottom); null shows the whole picture. */
    public boolean setDisplayRegion(int port, float[] region) {
        Port p = port(port);
        if (p == null || p.playStart < 0) {
            return false;
        }
        p.region = region;
        return true;
    }

    public float[] getDisplayRegion(int port) {
        Port p = port(port);
        return p == null ? null : p.region;
    }

    public boolean playSound(int port) {
        Port p = port(port);
        return p != null && (p.sound = true);
    }

    public boolean stopSound(int port) {
        Port p = port(port);
        if (p == null) {
            return false;
        }
        p.sound = false;
        return true;
    }

    /** A solid JPEG of the window's size; null when nothing is playing on the port. */
    public byte[] getJPEG(int port) {
        Port p = port(port);
        if (p == null || p.playStart < 0) {
            return null;
        }
        int w = p.width;
        int h = p.height;
        if (p.holder != null) {
            Rect frame = p.holder.getSurfaceFrame();
            if (frame != null && frame.width() > 0 && frame.height() > 0) {
                w = frame.width();
                h = frame.height();
            }
        }
        if (w <= 0 || h <= 0) {
            w = 176;
            h = 144;
        }
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.DKGRAY);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        bitmap.recycle();
        return out.toByteArray();
    }
}
