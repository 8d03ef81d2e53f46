/*
 * Callback that reports the new expanded state as a boolean.
 */
package com.elvoro.iVMS4520.ui.component;

public interface ExpandListener
{

    public abstract void onExpandedChanged(boolean expanded);
}
