/*
 * Holds a window's position and size in pixels; WindowGroup.onLayout fills one for each shown
 * window, with x and y relative to the group and the cell size as width and height.
 */
package com.elvoro.iVMS4520.ui.component;

/**
 * A window's rectangle in pixels.
 */
public final class WindowRect {
    private int x;
    private int y;
    private int width;
    private int height;

    public final int getX() {
        return this.x;
    }

    public final int getY() {
        return this.y;
    }

    public final int getWidth() {
        return this.width;
    }

    public final int getHeight() {
        return this.height;
    }

    public final void setX(int x) {
        this.x = x;
    }

    public final void setY(int y) {
        this.y = y;
    }

    public final void setWidth(int width) {
        this.width = width;
    }

    public final void setHeight(int height) {
        this.height = height;
    }
}
