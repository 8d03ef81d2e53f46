package com.elvoro.iVMS4520.ui.component;

public interface VisibilityListener
{

    /**
     * Called with the new visibility.
     */
    public abstract void onVisibilityChanged(boolean visible);
}
