/*
 * Singleton entry point for per-device playback clean-up; removeDevice only forwards to
 * PlaybackManager, which owns the channel list.
 */
package com.elvoro.iVMS4520.manager.playback;

/**
 * Playback state kept per device; removing a device drops its chosen playback channels.
 */
public final class PlaybackCache {

    private static final PlaybackCache instance = new PlaybackCache();

    private PlaybackCache() {
    }

    public static PlaybackCache getInstance() {
        return instance;
    }

    public void removeDevice(long deviceId) {
        PlaybackManager.getInstance().removeDevice(deviceId);
    }
}
