/*
 * Runs on the holder's Handler after a player finishes stopping and decides what the view shows
 * next. The holder's players lock is held for the whole decision, so addPlayer cannot change the
 * list partway through.
 */
package com.elvoro.iVMS4520.business.play.manager;

import com.elvoro.iVMS4520.business.play.engine.ProgressEvent;
import com.elvoro.iVMS4520.business.play.player.StreamPlayer;

final class StopTask implements Runnable {
    final PlayerEventForwarder forwarder;
    private final ProgressEvent player;

    StopTask(PlayerEventForwarder forwarder, ProgressEvent player) {
        this.forwarder = forwarder;
        this.player = player;
    }

    @Override
    public final void run() {
        PlayerHolder playerHolder = this.forwarder.holder;
        StreamPlayer lastPlayer;
        synchronized (playerHolder.players) {
            if (playerHolder.players.size() <= 0) {
            } else if (playerHolder.players.size() == 1) {
                // With one player the view goes idle, and onStopped lets HolderCallbackImpl remove
                // the now empty holder.
                playerHolder.players.clear();
                if (playerHolder.callback != null) {
                    playerHolder.callback.onStopped(this.player);
                }
            } else {
                // Example: with [A, C] after A stops, C is kept alone and started, and
                // onPlayingChanged reports C's engine.
                lastPlayer = playerHolder.players.get(playerHolder.players.size() - 1);
                playerHolder.players.clear();
                playerHolder.players.add(lastPlayer);
                lastPlayer.start();
                if (playerHolder.callback != null) {
                    playerHolder.callback.onPlayingChanged(lastPlayer.getEngine());
                }
            }
        }
    }
}
