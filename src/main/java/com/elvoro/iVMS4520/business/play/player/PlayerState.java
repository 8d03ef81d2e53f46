/*
 * Lifecycle stages of a StreamPlayer, which PlayerHolder reads when it queues a replacement.
 */
package com.elvoro.iVMS4520.business.play.player;

public enum PlayerState {
    IDLE,
    STARTING,
    STARTFAIL,
    PLAYING,
    STOPING,
}
