package com.elvoro.iVMS4520.ui.component;

public interface CheckedListener
{

    /**
     * Called with the new checked state.
     */
    public abstract void onCheckedChanged(boolean flag);
}
