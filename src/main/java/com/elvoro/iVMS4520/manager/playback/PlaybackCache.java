package com.elvoro.iVMS4520.manager.playback;

import com.elvoro.iVMS4520.entity.PlaybackMemoryChannel;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Holds the channels remembered for playback (a playback memory channel's start time is its
 * device id).
 */
public final class PlaybackCache {
    private static final PlaybackCache instance = new PlaybackCache();
    private final ArrayList<PlaybackMemoryChannel> channels = new ArrayList<>();

    private PlaybackCache() {
    }

    public static PlaybackCache getInstance() {
        return instance;
    }

    /** Forgets the remembered channels of a deleted device. */
    public synchronized void removeDevice(long deviceId) {
        Iterator<PlaybackMemoryChannel> iterator = this.channels.iterator();
        while (iterator.hasNext()) {
            if (iterator.next().getStartTime() == deviceId) {
                iterator.remove();
            }
        }
    }
}
