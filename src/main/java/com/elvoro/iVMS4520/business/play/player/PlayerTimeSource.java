/*
 * Exposes a player's engine play time as a TimeSource, so that the player can be registered with
 * SyncManager.
 */
package com.elvoro.iVMS4520.business.play.player;

final class PlayerTimeSource implements TimeSource {
    final StreamPlayer player;

    PlayerTimeSource(StreamPlayer player) {
        this.player = player;
    }

    @Override
    public final long getTime() {
        return player.engine.getPlayTime();
    }
}
