package com.elvoro.iVMS4520.ui.component;

public interface VisibilityListener
{

    /**
     * Called with the new visibility as a boolean.
     */
    public abstract void onVisibilityChanged(boolean flag);
}
