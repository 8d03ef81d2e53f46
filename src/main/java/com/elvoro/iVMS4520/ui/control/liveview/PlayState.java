/*
 * LiveWindowController moves windows from IDLE to REQUEST_PLAYING, then to PLAYING or PLAY_FAIL.
 */
package com.elvoro.iVMS4520.ui.control.liveview;

/**
 * State of one play window.
 */
public enum PlayState {
    IDLE, REQUEST_PLAYING, PLAYING, PAUSE, PLAY_FAIL
}
