/*
 * Receives the start and the end of a wheel scroll or drag.
 */
package com.elvoro.iVMS4520.ui.component.wheel;

/**
 * Told when a wheel starts and stops scrolling.
 */
public interface OnWheelScrollListener {

    void onScrollingStarted();

    void onScrollingFinished(WheelView wheel);
}
