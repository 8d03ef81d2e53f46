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
        Session session = new Session();
        session.header = new byte[headLen];
        System.arraycopy(header, 0, session.header, 0, headLen);
        sessions.put(nextId, session);
        return nextId++;
    }

    public synchronized boolean SetSecretKey(int id, int keyType, byte[] key, int keyBits) {
        Session session = sessions.get(id);
        if (session == null || key == null) {
            return false;
        }
        session.key = key.clone();
        return true;
    }

    private boolean open(Session session, String dstPath) {
        try {
            session.out = new FileOutputStream(dstPath);
            session.out.write(session.header);
            return true;
        } catch (IOException e) {
            session.out = null;
            return false;
        }
    }

    private void close(Session session) {
        if (session.out != null) {
            try {
                session.out.close();
            } catch (IOException e) {
                // nothing more to write
            }
            session.out = null;
        }
    }

    public synchronized boolean Start(int id, String srcPath, String dstPath) {
        Session session = sessions.get(id);
        return session != null && session.out == null && dstPath != null && open(session, dstPath);
    }

    public synchronized boolean InputData(int id, int dataType, byte[] data, int len) {
        Session session = sessions.get(id);
        if (session == null || session.out == null) {
            return false;
        }
        try {
            session.out.write(data, 0, len);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public synchronized boolean ManualSwitch(int id, String newPath) {
        Session session = sessions.get(id);
        if (session == null || session.out == null) {
            return false;
        }
        close(session);
        return open(session, newPath);
    }

    public synchronized boolean Stop(int id) {
        Session session = sessions.get(id);
        if (session == null) {
            return false;
        }
        close(session);
        return true;
    }

    public synchronized boolean Release(int id) {
        Session session = sessions.remove(id);
        if (session == null) {
            return false;
        }
        close(session);
        return true;
    }
}
