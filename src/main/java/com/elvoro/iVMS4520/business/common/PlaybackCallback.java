/*
 * Declares the four player events, each naming the ProgressEvent concerned so one callback can
 * serve several views. The start result pairs a success flag with an error code.
 */
package com.elvoro.iVMS4520.business.common;

import com.elvoro.iVMS4520.business.play.engine.ProgressEvent;

/**
 * Player events of a PlayerManager, delivered on the main handler thread.
 */
public interface PlaybackCallback {
    void onPlayStartResult(boolean success, int error, ProgressEvent player);

    void onPlayStopped(ProgressEvent player);

    void onPlayError(ProgressEvent player);

    void onPlayingChange(ProgressEvent player);
}
