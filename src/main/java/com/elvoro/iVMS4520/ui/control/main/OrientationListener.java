/*
 * A single call: true locks the orientation and false releases it.
 */
package com.elvoro.iVMS4520.ui.control.main;

/**
 * Locks or frees the screen orientation of the current tab.
 */
public interface OrientationListener {
    void setOrientationLock(boolean locked);
}
