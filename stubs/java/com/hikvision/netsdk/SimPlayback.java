// Stand-in logic for the device SDK's record search and play back by time on the simulated devices.
package com.hikvision.netsdk;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

/**
 * A channel records daily in the periods of its device's "record.<channel>" key, else its
 * "recordSchedule" key (comma-separated HH:mm-HH:mm, default the whole day), and never after the
 * present. A search cuts those periods to the asked range, one file per period and day. Play back
 * runs through the files found in its range at the chosen speed, sending a data packet every 40 ms.
 */
public final class SimPlayback {
    public static final int FILE_SUCCESS = 1000;
    public static final int FILE_NOFIND = 1001;
    public static final int NOMOREFILE = 1003;

    /** Play control codes. */
    public static final int PLAYPAUSE = 3;
    public static final int PLAYRESTART = 4;
    public static final int PLAYFAST = 5;
    public static final int PLAYSLOW = 6;
    public static final int PLAYNORMAL = 7;
    public static final int PLAYSTARTAUDIO = 9;
    public static final int PLAYSTOPAUDIO = 10;
    public static final int PLAYGETPOS = 13;

    public static final int ERR_NOTLOGIN = 7;
    public static final int ERR_CHANNEL = 4;
    public static final int ERR_PARAMETER = 17;
    public static final int ERR_ORDER = 12;
    public static final int ERR_NO_FILE = 1001;

    /** Speed levels: -2 = 1/4, 0 = normal, 2 = 4x. */
    public static final int MIN_SPEED = -2;
    public static final int MAX_SPEED = 2;

    private static final long TICK = 40L;

    private static final HashMap<Integer, Search> searches = new HashMap<>();
    private static final HashMap<Integer, Session> sessions = new HashMap<>();
    private static int nextHandle = 0;
    private static int lastError = 0;

    /** One search: its files and how many were handed out. */
    static final class Search {
        final List<long[]> files;
        int next = 0;

        Search(List<long[]> files) {
            this.files = files;
        }
    }

    /** One play back: its files, position and controls. */
    static final class Session {
        final List<long[]> files;
        final long end;
        long position;
        int speed = 0;
        boolean paused = false;
        boolean sound = false;
        Thread thread;

        Session(List<long[]> files, long start, long end) {
            this.files = files;
            this.end = end;
            this.position = start;
        }

        /** Moves on by one tick of play; skips the gaps between files. */
        synchronized void advance() {
            if (paused) {
                return;
            }
            long step = speed >= 0 ? TICK << speed : TICK >> -speed;
            position += step;
            for (long[] file : files) {
                if (position < file[0]) {
                    position = file[0];
                    break;
                }
                if (position < file[1]) {
                    break;
                }
            }
            position = Math.min(position, end);
        }

        synchronized int percent() {
            long first = files.get(0)[0];
            return end <= first ? 100 : (int) Math.min(100, (position - first) * 100 / (end - first));
        }
    }

    private SimPlayback() {
    }

    public static synchronized int getLastError() {
        return lastError;
    }

    private static synchronized void setLastError(int error) {
        lastError = error;
    }

    static long toMillis(NET_DVR_TIME time) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(time.dwYear, time.dwMonth - 1, time.dwDay, time.dwHour, time.dwMinute, time.dwSecond);
        return calendar.getTimeInMillis();
    }

    static void toTime(long millis, NET_DVR_TIME time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        time.dwYear = calendar.get(Calendar.YEAR);
        time.dwMonth = calendar.get(Calendar.MONTH) + 1;
        time.dwDay = calendar.get(Calendar.DAY_OF_MONTH);
        time.dwHour = calendar.get(Calendar.HOUR_OF_DAY);
        time.dwMinute = calendar.get(Calendar.MINUTE);
        time.dwSecond = calendar.get(Calendar.SECOND);
    }

    /**
     * The record files of a device channel within [start, end), in time order; null (with the
     * error set) when the session or the channel is unknown.
     */
    static List<long[]> records(int userId, int channel, long start, long end) {
        SimDevices.Device device = SimDevices.session(userId);
        if (device == null) {
            setLastError(ERR_NOTLOGIN);
            return null;
        }
        if (device.channelName(channel) == null) {
            setLastError(ERR_CHANNEL);
            return null;
        }
        // The files come from this schedule setting, not from recordings kept on a device as in
        // the SDK's search.
        String schedule = device.get("record." + channel, device.get("recordSchedule", "00:00-24:00"));
        end = Math.min(end, System.currentTimeMillis());
        List<long[]> files = new ArrayList<>();
        Calendar day = Calendar.getInstance();
        day.setTimeInMillis(start);
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        while (day.getTimeInMillis() < end) {
            long midnight = day.getTimeInMillis();
            for (String period : schedule.split(",")) {
                if (period.trim().isEmpty()) {
                    continue;
                }
                String[] ends = period.trim().split("-");
                long from = Math.max(start, midnight + minutes(ends[0]) * 60000L);
                long to = Math.min(end, midnight + minutes(ends[1]) * 60000L);
                if (from < to) {
                    files.add(new long[]{from, to});
                }
            }
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
        return files;
    }

    private static int minutes(String hhmm) {
        String[] parts = hhmm.trim().split(":");
        return Integer.parseInt(parts[0]) * 60 + Integer.parseInt(parts[1]);
    }

    public static int findFile(int userId, NET_DVR_FILECOND cond) {
        if (cond == null) {
            setLastError(ERR_PARAMETER);
            return -1;
        }
        List<long[]> files = records(userId, cond.lChannel, toMillis(cond.struStartTime), toMillis(cond.struStopTime));
        if (files == null) {
            return -1;
        }
        synchronized (SimPlayback.class) {
            int handle = nextHandle++;
            searches.put(handle, new Search(files));
            setLastError(0);
            return handle;
        }
    }

    public static synchronized int findNextFile(int findHandle, NET_DVR_FINDDATA_V30 data) {
        Search search = searches.get(findHandle);
        if (search == null || data == null) {
            setLastError(ERR_PARAMETER);
            return -1;
        }
        if (search.next >= search.files.size()) {
            return search.next == 0 ? FILE_NOFIND : NOMOREFILE;
        }
        long[] file = search.files.get(search.next++);
        toTime(file[0], data.struStartTime);
        toTime(file[1], data.struStopTime);
        data.sFileName = "ch" + findHandle + "_" + file[0];
        // About 1 MB a minute.
        data.dwFileSize = (int) ((file[1] - file[0]) / 60000L * 1024 * 1024);
        return FILE_SUCCESS;
    }

    public static synchronized boolean findClose(int findHandle) {
        return searches.remove(findHandle) != null;
    }

    public static int playBackByTime(int userId, int channel, NET_DVR_TIME start, NET_DVR_TIME stop) {
        if (start == null || stop == null) {
            setLastError(ERR_PARAMETER);
            return -1;
        }
        long from = toMillis(start);
        long to = toMillis(stop);
        List<long[]> files = records(userId, channel, from, to);
        if (files == null) {
            return -1;
        }
        if (files.isEmpty()) {
            setLastError(ERR_NO_FILE);
            return -1;
        }
        Session session = new Session(files, Math.max(from, files.get(0)[0]), files.get(files.size() - 1)[1]);
        synchronized (SimPlayback.class) {
            int handle = nextHandle++;
            sessions.put(handle, session);
            setLastError(0);
            return handle;
        }
    }

    private static synchronized Session session(int handle) {
        Session session = sessions.get(handle);
        if (session == null) {
            setLastError(ERR_PARAMETER);
        }
        return session;
    }

    /** Sends the 40-byte header at once, then a data packet every 40 ms while the play goes on. */
    public static boolean setPlayDataCallBack(final int handle, final PlaybackCallBack callBack) {
        final Session session = session(handle);
        if (session == null || callBack == null) {
            return false;
        }
        byte[] head = new byte[40];
        head[0] = 'I';
        head[1] = 'M';
        head[2] = 'K';
        head[3] = 'H';
        callBack.fPlayDataCallBack(handle, 1, head, head.length);
        Thread thread = new Thread("playback-" + handle) {
            @Override
            public void run() {
                byte[] packet = new byte[2048];
                while (!isInterrupted()) {
                    session.advance();
                    if (!session.paused) {
                        // The packets carry no recorded media in this stub, only zero bytes.
                        callBack.fPlayDataCallBack(handle, 2, packet, packet.length);
                    }
                    try {
                        Thread.sleep(TICK);
                    } catch (InterruptedException e) {
                        return;
                    }
                }
            }
        };
        thread.setDaemon(true);
        session.thread = thread;
        thread.start();
        return true;
    }

    /**
     * Pause and restart, faster and slower within 1/4 to 4x (not while paused), normal speed, sound
     * on and off, and the position in percent of the files (out).
     */
    public static boolean playBackControl(int handle, int command, int inValue, INT_PTR out) {
        Session session = session(handle);
        if (session == null) {
            return false;
        }
        synchronized (session) {
            switch (command) {
                case PLAYPAUSE:
                    session.paused = true;
                    return true;
                case PLAYRESTART:
                    session.paused = false;
                    return true;
                case PLAYFAST:
                case PLAYSLOW:
                    int speed = session.speed + (command == PLAYFAST ? 1 : -1);
                    if (session.paused || speed < MIN_SPEED || speed > MAX_SPEED) {
                        setLastError(ERR_ORDER);
                        return false;
                    }
                    session.speed = speed;
                    return true;
                case PLAYNORMAL:
                    session.speed = 0;
                    return true;
                case PLAYSTARTAUDIO:
                case PLAYSTOPAUDIO:
                    // Sound only sets a flag in this stub, and no audio reaches the callback
                    // either way.
                    session.sound = command == PLAYSTARTAUDIO;
                    return true;
                case PLAYGETPOS:
                    if (out == null) {
                        setLastError(ERR_PARAMETER);
                        return false;
                    }
                    out.iValue = session.percent();
                    return true;
                default:
                    setLastError(ERR_PARAMETER);
                    return false;
            }
        }
    }

    /** The time being played. */
    public static boolean getPlayBackOsdTime(int handle, NET_DVR_TIME time) {
        Session session = session(handle);
        if (session == null || time == null) {
            return false;
        }
        synchronized (session) {
            toTime(session.position, time);
        }
        return true;
    }

    public static boolean stopPlayBack(int handle) {
        Session session;
        synchronized (SimPlayback.class) {
            session = sessions.remove(handle);
        }
        if (session == null) {
            setLastError(ERR_PARAMETER);
            return false;
        }
        if (session.thread != null) {
            session.thread.interrupt();
        }
        return true;
    }

    /** Play backs still open (for checks). */
    public static synchronized int openPlaybacks() {
        return sessions.size();
    }
}
