package com.elvoro.iVMS4520.ui.component;

public interface BoundsListener
{

    /**
     * Called with four int bounds values.
     */
    public abstract void onBoundsChanged(int i, int j, int k, int l);
}
