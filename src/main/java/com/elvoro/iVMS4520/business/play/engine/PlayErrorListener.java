/*
 * Set on a PlaybackProgressEvent through its setErrorListener method.
 */
package com.elvoro.iVMS4520.business.play.engine;

/**
 * Engine event, called with the engine that raised it.
 */
public interface PlayErrorListener {
    void onError(ProgressEvent player);
}
