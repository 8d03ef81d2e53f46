/*
 * Receives a wheel's index change, with the old and the new item index.
 */
package com.elvoro.iVMS4520.ui.component.wheel;

/**
 * Told each time a wheel's current item changes.
 */
public interface OnWheelChangedListener {

    void onWheelChanged(WheelView wheel, int oldValue, int newValue);
}
