package com.elvoro.iVMS4520.business.play.manager;

import com.elvoro.iVMS4520.business.play.engine.PlaybackProgressCallback;
import com.elvoro.iVMS4520.business.play.engine.PlayEngine;

/**
 * Forwards playback progress ticks to the listener set with setStopListener; dropped while none is
 * set.
 */
final class StopListener implements PlaybackProgressCallback {
    final PlayerManager manager;

    StopListener(PlayerManager manager) {
        this.manager = manager;
    }

    @Override
    public final void onPlaybackProgress(PlayEngine player) {
        if (this.manager.stopListener != null) {
            this.manager.stopListener.onPlaybackProgress(player);
        }
    }
}
