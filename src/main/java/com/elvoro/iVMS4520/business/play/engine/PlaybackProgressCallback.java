/*
 * Set on a PlaybackProgressEvent through setPlaybackProgressCallback.
 */
package com.elvoro.iVMS4520.business.play.engine;

/**
 * Engine event, called with the engine that raised it.
 */
public interface PlaybackProgressCallback {
    void onPlaybackProgress(ProgressEvent player);
}
