/*
 * Each level equals the constant's position in declaration order, running from 0 to 4.
 */
package com.elvoro.iVMS4520.ui.control.liveview;

/**
 * Play speed of a window; level counts the steps from the slowest.
 */
public enum ViewScale {
    QUARTER(0), HALF(1), ONE(2), DOUBLE(3), FOURFOLD(4);

    public final int level;

    ViewScale(int level) {
        this.level = level;
    }
}
