package com.elvoro.iVMS4520.business.play.manager;

import com.elvoro.iVMS4520.business.play.engine.PlaybackProgressCallback;
import com.elvoro.iVMS4520.business.play.engine.ProgressEvent;

/**
 * Forwards playback progress ticks to the listener set with setProgressListener; dropped while
 * none is set.
 */
final class StopListener implements PlaybackProgressCallback {
    final PlayerManager manager;

    StopListener(PlayerManager manager) {
        this.manager = manager;
    }

    @Override
    public final void onPlaybackProgress(ProgressEvent player) {
        if (this.manager.progressListener != null) {
            this.manager.progressListener.onPlaybackProgress(player);
        }
    }
}
