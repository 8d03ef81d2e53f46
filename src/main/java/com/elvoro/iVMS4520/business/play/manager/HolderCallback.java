/*
 * Holder-level events, delivered on the holder's Handler after PlayerEventForwarder or StopTask
 * reposts them.
 */
package com.elvoro.iVMS4520.business.play.manager;

import com.elvoro.iVMS4520.business.play.engine.ProgressEvent;

public interface HolderCallback {
    void onStopped(ProgressEvent engine);

    void onStartResult(boolean success, int error, ProgressEvent player);

    void onPlayingChanged(ProgressEvent player);
}
