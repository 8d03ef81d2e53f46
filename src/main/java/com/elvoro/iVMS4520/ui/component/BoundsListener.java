package com.elvoro.iVMS4520.ui.component;

public interface BoundsListener
{

    /**
     * Called with the new and the old width and height.
     */
    public abstract void onBoundsChanged(int w, int h, int oldw, int oldh);
}
