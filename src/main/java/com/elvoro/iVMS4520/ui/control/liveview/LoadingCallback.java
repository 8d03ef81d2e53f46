/*
 * A single callback with no arguments and no result.
 */
package com.elvoro.iVMS4520.ui.control.liveview;

/**
 * Called on the main thread each time a LiveLoader has gone DELAY_MS without a reset.
 */
public interface LoadingCallback {
    void onIdle();
}
