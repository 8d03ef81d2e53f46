/*
 * Supplies a time value; StreamPlayer registers one with SyncManager once its engine has started
 * playing.
 */
package com.elvoro.iVMS4520.business.play.player;

public interface TimeSource {
   long getTime();
}
