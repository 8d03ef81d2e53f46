package com.elvoro.iVMS4520.ui.control.liveview;

/**
 * Called on the main thread when a LiveLoader has finished.
 */
public interface LoadingCallback {
    void onLoad();
}
