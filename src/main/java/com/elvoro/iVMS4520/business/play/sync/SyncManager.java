/*
 * Keeps the registered TimeSource clocks, one per window in synchronized playback, and reports the
 * smallest of them as the common time. The list has its own lock, so registering on one thread and
 * polling on another can overlap.
 */
package com.elvoro.iVMS4520.business.play.sync;

import com.elvoro.iVMS4520.business.play.player.TimeSource;

import java.util.ArrayList;

/**
 * The play clocks of the windows that play at the same time; the shared time is the earliest of
 * them.
 */
public final class SyncManager {
    private static SyncManager instance = null;
    private final ArrayList<TimeSource> sources = new ArrayList<>();

    private SyncManager() {
    }

    public static synchronized SyncManager getInstance() {
        if (instance == null) {
            instance = new SyncManager();
        }
        return instance;
    }

    public final void register(TimeSource source) {
        synchronized (this.sources) {
            // A clock registered twice is kept once, so a single unregister removes it.
            if (!this.sources.contains(source)) {
                this.sources.add(source);
            }
        }
    }

    public final void unregister(TimeSource source) {
        synchronized (this.sources) {
            this.sources.remove(source);
        }
    }

    /**
     * -1 while no clock is registered.
     */
    public final long getTime() {
        long time = -1L;
        synchronized (this.sources) {
            for (TimeSource source : this.sources) {
                long t = source.getTime();
                // The smallest value wins: clocks at 5000 and 3000 give 3000.
                if (time < 0 || t < time) {
                    time = t;
                }
            }
        }
        return time;
    }
}
