package com.elvoro.iVMS4520.ui.component;

public interface PositionListener
{

    /**
     * Called with a PTZ direction, an unused int, whether the touch was released and whether the
     * direction is a zoom.
     */
    public abstract void onPositionChanged(int direction, int unused, boolean stop, boolean zoom);
}
