// Stand-in for the stream-convert library: writes the header and the stream data it is given to the target file.
package com.hik.streamconvert;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;

public final class StreamConvert {
    private static StreamConvert instance;
    private final HashMap<Integer, Session> sessions = new HashMap<>();
    private int nextId = 0;

    static final class Session {
        byte[] header;
        byte[] key;
        FileOutputStream out;
    }

    public static synchronized StreamConvert getInstance() {
        if (instance == null) {
            instance = new StreamConvert();
        }
        return instance;
    }

    public synchronized int Create(byte[] header, int headLen, int targetType) {
        if (header == null || headLen <= 0 || headLen > header.length) {
            return -1;
        }
        Session s = new Session();
        s.header = new byte[headLen];
        System.arraycopy(header, 0, s.header, 0, headLen);
        sessions.put(nextId, s);
        return nextId++;
    }

    public synchronized boolean SetSecretKey(int id, int keyType, byte[] key, int keyBits) {
        Session s = sessions.get(id);
        if (s == null || key == null) {
            return false;
        }
        s.key = key.clone();
        return true;
    }

    private boolean open(Session s, String dstPath) {
        try {
            s.out = new FileOutputStream(dstPath);
            s.out.write(s.header);
            return true;
        } catch (IOException e) {
            s.out = null;
            return false;
        }
    }

    private void close(Session s) {
        if (s.out != null) {
            try {
                s.out.close();
            } catch (IOException e) {
                // nothing more to write
            }
            s.out = null;
        }
    }

    public synchronized boolean Start(int id, String srcPath, String dstPath) {
        Session s = sessions.get(id);
        return s != null && s.out == null && dstPath != null && open(s, dstPath);
    }

    public synchronized boolean InputData(int id, int dataType, byte[] data, int len) {
        Session s = sessions.get(id);
        if (s == null || s.out == null) {
            return false;
        }
        try {
            s.out.write(data, 0, len);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public synchronized boolean ManualSwitch(int id, String newPath) {
        Session s = sessions.get(id);
        if (s == null || s.out == null) {
            return false;
        }
        close(s);
        return open(s, newPath);
    }

    public synchronized boolean Stop(int id) {
        Session s = sessions.get(id);
        if (s == null) {
            return false;
        }
        close(s);
        return true;
    }

    public synchronized boolean Release(int id) {
        Session s = sessions.remove(id);
        if (s == null) {
            return false;
        }
        close(s);
        return true;
    }
}
