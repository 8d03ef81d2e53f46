package com.elvoro.iVMS4520.business.common;

import com.elvoro.iVMS4520.business.play.engine.PlayEngine;

/**
 * Player events of a PlayerManager, delivered on the main handler thread.
 */
public interface PlaybackCallback {
    void onPlayStartResult(boolean success, int error, PlayEngine player);

    void onPlayStopped(PlayEngine player);

    void onPlayError(PlayEngine player);

    void onPlayingChange(PlayEngine player);
}
