package com.elvoro.iVMS4520.business.liveview;

import com.elvoro.iVMS4520.entity.MemoryChannel;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Holds the channels remembered for live view (a memory channel's end time is its device id).
 */
public final class LiveViewManager {
    private static final LiveViewManager instance = new LiveViewManager();
    private ArrayList<MemoryChannel> memoryChannels = new ArrayList<>();

    private LiveViewManager() {
    }

    public static LiveViewManager getInstance() {
        return instance;
    }

    public synchronized ArrayList<MemoryChannel> getMemoryChannels() {
        return this.memoryChannels;
    }

    public synchronized void setMemoryChannels(ArrayList<MemoryChannel> channels) {
        this.memoryChannels = channels;
    }

    /** Forgets the remembered channels of a deleted device. */
    public synchronized void removeDevice(long deviceId) {
        if (this.memoryChannels == null) {
            return;
        }
        Iterator<MemoryChannel> iterator = this.memoryChannels.iterator();
        while (iterator.hasNext()) {
            if (iterator.next().getEndTime() == deviceId) {
                iterator.remove();
            }
        }
    }
}
