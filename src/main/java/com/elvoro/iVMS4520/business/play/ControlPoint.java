/*
 * Immutable, because both coordinates are fixed in the constructor, so a point can be shared
 * between calls.
 */
package com.elvoro.iVMS4520.business.play;

/**
 * One corner of a digital-zoom selection, in view pixels: the start and end points span the
 * region shown enlarged.
 */
public final class ControlPoint {
    private final float x;
    private final float y;

    public ControlPoint(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public final float getX() {
        return this.x;
    }

    public final float getY() {
        return this.y;
    }
}
