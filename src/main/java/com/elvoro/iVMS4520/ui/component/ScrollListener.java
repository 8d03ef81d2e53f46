package com.elvoro.iVMS4520.ui.component;

public interface ScrollListener
{

    /**
     * Receives a scroll position and its range.
     */
    public abstract void onScroll(int position, int range);
}
