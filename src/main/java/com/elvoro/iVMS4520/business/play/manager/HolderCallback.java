package com.elvoro.iVMS4520.business.play.manager;

import com.elvoro.iVMS4520.business.play.engine.PlayEngine;

/**
 * Holder events, delivered on the main handler thread.
 */
public interface HolderCallback {
    void onStopped(PlayEngine engine);

    void onStartResult(boolean success, int error, PlayEngine engine);

    void onPlayingChanged(PlayEngine engine);
}
