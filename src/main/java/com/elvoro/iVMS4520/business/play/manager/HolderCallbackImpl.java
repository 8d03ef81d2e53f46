/*
 * Receives a PlayerHolder's events and passes start results and stops on to the manager's
 * PlaybackCallback.
 */
package com.elvoro.iVMS4520.business.play.manager;

import com.elvoro.iVMS4520.business.common.PlaybackCallback;
import com.elvoro.iVMS4520.business.play.engine.ProgressEvent;

final class HolderCallbackImpl implements HolderCallback {
    final PlayerManager manager;

    HolderCallbackImpl(PlayerManager manager) {
        this.manager = manager;
    }

    @Override
    public final void onStopped(ProgressEvent player) {
        // A holder that is left with no players is removed under the holders lock, so the view's
        // next start builds a fresh holder. The lookup uses the engine's own view, so it finds the
        // holder keyed by that same SurfaceView object.
        PlayerHolder playerHolder = this.manager.findHolder(player.getSurfaceView());
        if (playerHolder != null && playerHolder.getPlayerCount() == 0) {
            synchronized (this.manager.holders) {
                this.manager.holders.remove(playerHolder);
            }
        }
        if (this.manager.callback != null) {
            this.manager.callback.onPlayStopped(player);
        }
    }

    @Override
    public final void onStartResult(boolean success, int error, ProgressEvent player) {
        if (this.manager.callback != null) {
            this.manager.callback.onPlayStartResult(success, error, player);
        }
    }

    @Override
    public final void onPlayingChanged(ProgressEvent player) {
        if (this.manager.callback != null) {
            PlaybackCallback playbackCallback = this.manager.callback;
        }
    }
}
