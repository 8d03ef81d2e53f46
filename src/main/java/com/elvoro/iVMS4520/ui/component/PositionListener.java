package com.elvoro.iVMS4520.ui.component;

public interface PositionListener
{

    /**
     * Called with two position ints and two flags.
     */
    public abstract void onPositionChanged(int i, int j, boolean flag, boolean flag1);
}
