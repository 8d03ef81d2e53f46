/*
 * Relays a play-back engine's playing-state change to PlayerManager's PlaybackCallback as
 * onPlayingChange, reading the field at call time; the change is dropped while no callback is set.
 */
package com.elvoro.iVMS4520.business.play.manager;

import com.elvoro.iVMS4520.business.play.engine.PlayingChangeListener;
import com.elvoro.iVMS4520.business.play.engine.ProgressEvent;

final class PlayingStateListener implements PlayingChangeListener {
    final PlayerManager manager;

    PlayingStateListener(PlayerManager manager) {
        this.manager = manager;
    }

    @Override
    public final void onPlayingChange(ProgressEvent player) {
        if (this.manager.callback != null) {
            this.manager.callback.onPlayingChange(player);
        }
    }
}
