/*
 * Keeps, for one SurfaceView, the player being shown and at most one queued replacement. addPlayer
 * stops the current player and queues the new one after it. When that stop finishes, StopTask
 * starts the last queued player, or, if none is queued, empties the list and reports onStopped.
 * The players list is the shared state, and both this class and StopTask lock it.
 */
package com.elvoro.iVMS4520.business.play.manager;

import android.os.Handler;
import android.view.SurfaceView;

import com.elvoro.iVMS4520.business.play.player.PlayerListener;
import com.elvoro.iVMS4520.business.play.player.StreamPlayer;

import java.util.ArrayList;

public final class PlayerHolder {
    HolderCallback callback;
    /**
     * Index 0 holds the player being shown or being stopped; a second entry waits for that player
     * to finish stopping.
     */
    final ArrayList<StreamPlayer> players = new ArrayList<>();
    Handler handler;
    private PlayerListener playerListener;
    private SurfaceView surfaceView;

    public PlayerHolder(SurfaceView surfaceView, Handler handler) {
        this.surfaceView = surfaceView;
        this.handler = handler;
        this.playerListener = new PlayerEventForwarder(this);
    }

    /**
     * Drops any queued player so that nothing starts after the stop. Returns the player that was
     * asked to stop, or null when the list is empty.
     */
    public final StreamPlayer stopActivePlayer() {
        synchronized (this.players) {
            if (this.players.size() <= 0) {
                return null;
            }
            StreamPlayer streamPlayer = this.players.get(0);
            this.players.clear();
            this.players.add(streamPlayer);
            streamPlayer.stop();
            return streamPlayer;
        }
    }

    public final void addPlayer(StreamPlayer streamPlayer) {
        synchronized (this.players) {
            streamPlayer.setCallback(this.playerListener);
            if (this.players.size() > 0) {
                StreamPlayer previousPlayer = this.players.get(0);
                this.players.clear();
                String log = "CustomLog startPlay1 A status: " + previousPlayer.getState();
                // Example: with [A PLAYING, B queued], adding C stops A and leaves [A, C], so B is
                // discarded and C starts only after A reports that it has stopped. With A IDLE, C
                // starts at once and A is dropped.
                switch (previousPlayer.getState()) {
                    case IDLE:
                        streamPlayer.start();
                        break;
                    case STARTING:
                        this.players.add(previousPlayer);
                        previousPlayer.stop();
                        break;
                    case PLAYING:
                        this.players.add(previousPlayer);
                        previousPlayer.stop();
                        break;
                    case STOPING:
                        this.players.add(previousPlayer);
                        break;
                    default:
                        break;
                }
            } else {
                streamPlayer.start();
            }
            String log2 = "CustomLog startPlay1 B size: " + this.players.size();
            this.players.add(streamPlayer);
        }
    }

    public final void setCallback(HolderCallback callback) {
        this.callback = callback;
    }

    public final int getPlayerCount() {
        int size;
        synchronized (this.players) {
            size = this.players.size();
        }
        return size;
    }

    public final StreamPlayer getFirstPlayer() {
        StreamPlayer streamPlayer;
        synchronized (this.players) {
            if (this.players.size() > 0) {
                streamPlayer = this.players.get(0);
            } else {
                streamPlayer = null;
            }
        }
        return streamPlayer;
    }

    public final SurfaceView getSurfaceView() {
        return this.surfaceView;
    }
}
