/*
 * Keeps the live-view channel list in memory, loading it lazily from the selected-channels table.
 * Every public method is synchronized on the manager. Each change ends in save, which deletes all
 * saved rows and writes one per channel, so the table mirrors the list once a call returns.
 * Windows are identified by sort order, and findByWindow returns the first channel holding that
 * order.
 */
package com.elvoro.iVMS4520.business.liveview;

import com.elvoro.iVMS4520.database.DatabaseManager;
import com.elvoro.iVMS4520.database.model.SelectedChannel;
import com.elvoro.iVMS4520.entity.MemoryChannel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

/**
 * Holds the channels remembered for live view (a memory channel's end time is its device id, its
 * sort order the window it plays in). They are saved as the selected channels, so they outlast a
 * restart.
 */
public final class LiveViewManager {
    private static final LiveViewManager instance = new LiveViewManager();
    private ArrayList<MemoryChannel> memoryChannels = null;

    private LiveViewManager() {
    }

    public static LiveViewManager getInstance() {
        return instance;
    }

    /**
     * Read from the database on first use.
     */
    public synchronized ArrayList<MemoryChannel> getMemoryChannels() {
        if (this.memoryChannels == null) {
            this.memoryChannels = new ArrayList<>();
            // Runs only while the cached list is null, that is, on first use or after reset.
            ArrayList<SelectedChannel> saved = DatabaseManager.getInstance().querySelectedChannels();
            if (saved != null) {
                for (SelectedChannel selectedChannel : saved) {
                    MemoryChannel channel = new MemoryChannel();
                    channel.loadFrom(selectedChannel);
                    this.memoryChannels.add(channel);
                }
                // Sorted with MemoryChannel's own ordering. An empty or null result from the
                // database leaves an empty list.
                Collections.sort(this.memoryChannels);
            }
        }
        return this.memoryChannels;
    }

    public synchronized void setMemoryChannels(ArrayList<MemoryChannel> channels) {
        // A null argument is stored as an empty list, so save and later reads never meet null. The
        // caller's list itself is kept, so its later edits reach the database only at the next
        // save.
        this.memoryChannels = channels != null ? channels : new ArrayList<MemoryChannel>();
        save();
    }

    public synchronized void setChannels(ArrayList<MemoryChannel> channels) {
        setMemoryChannels(channels);
    }

    /**
     * Each channel goes to the first window that holds none.
     */
    public synchronized void addChannels(ArrayList<MemoryChannel> channels) {
        // Reading through getMemoryChannels loads the saved list first if needed, so new channels
        // join it rather than replace it.
        ArrayList<MemoryChannel> list = getMemoryChannels();
        for (MemoryChannel channel : channels) {
            // The search restarts at window 0 for each channel and sees windows taken by channels
            // added earlier in this loop. For example, with windows 0 and 2 held, two new channels
            // get 1 and 3.
            int window = 0;
            while (findByWindow(window) != null) {
                window++;
            }
            channel.setSortOrder(window);
            list.add(channel);
        }
        save();
    }

    public synchronized void clear() {
        getMemoryChannels().clear();
        save();
    }

    /**
     * The channels being played are given up before others are set.
     */
    public synchronized void clearWithoutSaving() {
        // Unlike clear, the database keeps its rows, so a reset afterwards brings the saved
        // channels back.
        getMemoryChannels().clear();
    }

    /**
     * Forgets what is held; the saved channels are read again on next use.
     */
    public synchronized void reset() {
        this.memoryChannels = null;
    }

    /** Forgets the remembered channels of a deleted device. */
    public synchronized void removeDevice(long deviceId) {
        Iterator<MemoryChannel> iterator = getMemoryChannels().iterator();
        while (iterator.hasNext()) {
            // Matches on getDeviceId, and save runs even when nothing matched.
            if (iterator.next().getDeviceId() == deviceId) {
                iterator.remove();
            }
        }
        save();
    }

    public synchronized void removeChannel(int window) {
        MemoryChannel channel = findByWindow(window);
        // An empty window leaves both the list and the database untouched.
        if (channel != null) {
            getMemoryChannels().remove(channel);
            save();
        }
    }

    /**
     * The channels of two windows change places.
     */
    public synchronized void swapChannels(int window, int otherWindow) {
        // Both lookups happen before either sort order changes, so the first move cannot mislead
        // the second.
        MemoryChannel first = findByWindow(window);
        MemoryChannel second = findByWindow(otherWindow);
        // Either window may be empty; then the other channel simply moves. For example, swapping
        // window 1 with an empty window 4 leaves 1 empty and the channel in 4.
        if (first != null) {
            first.setSortOrder(otherWindow);
        }
        if (second != null) {
            second.setSortOrder(window);
        }
        save();
    }

    private MemoryChannel findByWindow(int window) {
        for (MemoryChannel channel : getMemoryChannels()) {
            if (channel.getSortOrder() == window) {
                return channel;
            }
        }
        return null;
    }

    private void save() {
        // Every save rebuilds the table, so removed channels leave no rows. memoryChannels is
        // non-null here because every caller has loaded or set it first.
        DatabaseManager.getInstance().deleteSelectedChannels();
        for (MemoryChannel channel : this.memoryChannels) {
            DatabaseManager.getInstance().saveSelectedChannel(channel.toChannelInfo());
        }
    }
}
