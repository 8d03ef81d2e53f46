/*
 * In LiveWindowController, both buttons select the window, and refresh also restarts it.
 */
package com.elvoro.iVMS4520.ui.control.liveview;

/**
 * Clicks on a window's own buttons: refresh (click) and add channel (settings).
 */
public interface WindowEventListener {
    void onWindowClick(LivePlayer livePlayer);

    void onWindowSettings(LivePlayer livePlayer);
}
