package com.elvoro.iVMS4520.ui.component;

public interface ScrollListener
{

    /**
     * Receives two scroll values; ToolbarContainerScrollListener treats them as a position and its
     * range.
     */
    public abstract void onScroll(int i, int j);
}
