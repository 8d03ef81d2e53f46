/*
 * Callbacks for PlayItemContainer changes: an item added, moved with a window mode and serial,
 * swapped between two containers, or a reset.
 */
package com.elvoro.iVMS4520.ui.component;

public interface PlayItemListener
{

    public abstract void onItemAdded(PlayItemContainer container);

    public abstract void onItemMoved(PlayItemContainer container, int windowMode, int serial);

    public abstract void onItemSwapped(PlayItemContainer from, PlayItemContainer to);

    public abstract void onReset();
}
