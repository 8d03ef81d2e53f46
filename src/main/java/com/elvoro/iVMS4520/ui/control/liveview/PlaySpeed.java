package com.elvoro.iVMS4520.ui.control.liveview;

/**
 * Play speed of a window; level counts the steps from the slowest.
 */
public enum PlaySpeed {
    QUARTER(0), HALF(1), ONE(2), DOUBLE(3), FOURFOLD(4);

    public final int level;

    PlaySpeed(int level) {
        this.level = level;
    }
}
