/*
 * Reports a StreamPlayer's start outcome and its finished stop, sent from background threads.
 */
package com.elvoro.iVMS4520.business.play.player;

import com.elvoro.iVMS4520.business.play.engine.ProgressEvent;

public interface PlayerListener {
    void onStopped(ProgressEvent player);

    void onStartResult(boolean success, int error, ProgressEvent player);
}
