/*
 * Carries one start result from a player's worker thread to the holder's Handler. There, run hands
 * the success flag, error code and engine to the holder's callback, which PlayerManager sets to a
 * HolderCallbackImpl.
 */
package com.elvoro.iVMS4520.business.play.manager;

import com.elvoro.iVMS4520.business.play.engine.ProgressEvent;

final class StartResultTask implements Runnable {
    final PlayerEventForwarder forwarder;
    private final boolean success;
    private final int errorCode;
    private final ProgressEvent player;

    StartResultTask(PlayerEventForwarder forwarder, boolean success, int errorCode, ProgressEvent player) {
        this.forwarder = forwarder;
        this.success = success;
        this.errorCode = errorCode;
        this.player = player;
    }

    @Override
    public final void run() {
        PlayerHolder playerHolder = this.forwarder.holder;
        if (playerHolder.callback != null) {
            playerHolder.callback.onStartResult(this.success, this.errorCode, this.player);
        }
    }
}
