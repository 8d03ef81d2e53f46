package com.elvoro.iVMS4520.ui.component;

public interface CheckedListener
{

    /**
     * Called with the result of the password check.
     */
    public abstract void onPasswordEntered(boolean succeed);
}
