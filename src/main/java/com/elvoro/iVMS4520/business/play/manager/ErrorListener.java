/*
 * Relays a play-back engine's error to PlayerManager's PlaybackCallback as onPlayError, reading
 * the field at call time; the error is dropped while no callback is set.
 */
package com.elvoro.iVMS4520.business.play.manager;

import com.elvoro.iVMS4520.business.play.engine.PlayErrorListener;
import com.elvoro.iVMS4520.business.play.engine.ProgressEvent;

final class ErrorListener implements PlayErrorListener {
    final PlayerManager manager;

    ErrorListener(PlayerManager manager) {
        this.manager = manager;
    }

    @Override
    public final void onError(ProgressEvent player) {
        if (this.manager.callback != null) {
            this.manager.callback.onPlayError(player);
        }
    }
}
