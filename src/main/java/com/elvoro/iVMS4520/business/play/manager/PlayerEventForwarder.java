/*
 * Registered on every StreamPlayer of one holder. Its methods run on the player's worker threads
 * and repost each event as a StopTask or StartResultTask, so the holder's bookkeeping runs on the
 * holder's Handler.
 */
package com.elvoro.iVMS4520.business.play.manager;

import com.elvoro.iVMS4520.business.play.engine.ProgressEvent;
import com.elvoro.iVMS4520.business.play.player.PlayerListener;

final class PlayerEventForwarder implements PlayerListener {
    final PlayerHolder holder;

    PlayerEventForwarder(PlayerHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void onStopped(ProgressEvent player) {
        this.holder.handler.post(new StopTask(this, player));
    }

    @Override
    public final void onStartResult(boolean success, int error, ProgressEvent player) {
        this.holder.handler.post(new StartResultTask(this, success, error, player));
    }
}
