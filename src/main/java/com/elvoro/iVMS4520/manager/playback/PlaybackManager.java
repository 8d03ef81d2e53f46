/*
 * Keeps the channels chosen for playback, matching each window's container serial against a
 * channel's sort order. It remembers each window's play offset and can replace, swap or drop
 * entries. setChannel keeps one entry per window, while setMemoryChannels takes the list as given,
 * duplicates included. All access to the list is locked on the singleton.
 */
package com.elvoro.iVMS4520.manager.playback;

import com.elvoro.iVMS4520.entity.PlaybackMemoryChannel;
import com.elvoro.iVMS4520.ui.control.liveview.LivePlayer;

import java.util.ArrayList;
import java.util.Collections;

/**
 * The channels chosen for playback, one per window: a channel's sort order is its window index.
 */
public final class PlaybackManager {

    private static PlaybackManager instance;

    /**
     * Re-sorted into the channels' natural order after every change that adds an entry or alters a
     * sort order. Removals keep the order, so readers always see the list sorted.
     */
    private final ArrayList<PlaybackMemoryChannel> channels = new ArrayList<PlaybackMemoryChannel>();

    private PlaybackManager() {
    }

    public static synchronized PlaybackManager getInstance() {
        if (instance == null) {
            instance = new PlaybackManager();
        }
        return instance;
    }

    public synchronized ArrayList<PlaybackMemoryChannel> getChannelList() {
        // A copy, so the caller may iterate while other threads change the list; the entries
        // themselves are shared.
        return new ArrayList<PlaybackMemoryChannel>(channels);
    }

    public synchronized void setMemoryChannels(ArrayList<PlaybackMemoryChannel> list) {
        channels.clear();
        channels.addAll(list);
        Collections.sort(channels);
    }

    /**
     * Puts the channel on its window, replacing the one that window had.
     */
    public synchronized void setChannel(PlaybackMemoryChannel channel) {
        // Only the first channel with the same window index is removed, so the window ends with
        // one entry if it had at most one before.
        PlaybackMemoryChannel old = findChannel(channel.getSortOrder());
        if (old != null) {
            channels.remove(old);
        }
        channels.add(channel);
        Collections.sort(channels);
    }

    private PlaybackMemoryChannel findChannel(int windowIndex) {
        for (PlaybackMemoryChannel channel : channels) {
            if (channel.getSortOrder() == windowIndex) {
                return channel;
            }
        }
        return null;
    }

    public synchronized boolean hasChannel(int windowIndex) {
        return findChannel(windowIndex) != null;
    }

    public synchronized PlaybackMemoryChannel getChannel(LivePlayer player) {
        return findChannel(player.getContainer().getWindowSerial());
    }

    public PlaybackMemoryChannel getMemoryChannel(LivePlayer player) {
        return getChannel(player);
    }

    public synchronized void removeChannel(LivePlayer player) {
        PlaybackMemoryChannel channel = findChannel(player.getContainer().getWindowSerial());
        if (channel != null) {
            channels.remove(channel);
        }
    }

    /**
     * Keeps the window's play time, so that a restart of the window goes on from there.
     */
    public synchronized void updateChannel(LivePlayer player) {
        PlaybackMemoryChannel channel = findChannel(player.getContainer().getWindowSerial());
        if (channel != null && player.getChannel() != null) {
            channel.setPlaybackOffset(player.getChannel().getPlaybackTime());
        }
    }

    /**
     * A window that failed for good starts again from the beginning of its range.
     */
    public synchronized void stopPlayback(LivePlayer player) {
        PlaybackMemoryChannel channel = findChannel(player.getContainer().getWindowSerial());
        if (channel != null) {
            channel.setPlaybackOffset(0L);
        }
    }

    /**
     * Moves the channels of two windows onto each other's window.
     */
    public synchronized void swapChannels(int first, int second) {
        // Both lookups happen before either sort order changes; otherwise the second lookup could
        // find the channel just moved. A window with no channel simply receives the other one. For
        // example, swapping 0 and 3 when only window 0 has a channel moves it to 3.
        PlaybackMemoryChannel a = findChannel(first);
        PlaybackMemoryChannel b = findChannel(second);
        if (a != null) {
            a.setSortOrder(second);
        }
        if (b != null) {
            b.setSortOrder(first);
        }
        Collections.sort(channels);
    }

    /**
     * Drops the channels of a removed device (kind 0, the device id kept as start time).
     */
    public synchronized void removeDevice(long deviceId) {
        // Walks backwards so that removing by index does not skip the entry that slides into the
        // freed slot.
        for (int i = channels.size() - 1; i >= 0; i--) {
            PlaybackMemoryChannel channel = channels.get(i);
            if (channel.getDeviceKind() == 0 && channel.getDeviceId() == deviceId) {
                channels.remove(i);
            }
        }
    }

    public synchronized void clear() {
        channels.clear();
    }

    public void stop() {
        clear();
    }
}
