package com.elvoro.iVMS4520.ui.component;

/**
 * Reports additions, moves, swaps and resets of PlayItemContainer instances.
 */
public interface PlayItemListener
{

    public abstract void onItemAdded(PlayItemContainer playitemcontainer);

    public abstract void onItemMoved(PlayItemContainer playitemcontainer, int i, int j);

    public abstract void onItemSwapped(PlayItemContainer playitemcontainer, PlayItemContainer playitemcontainer1);

    public abstract void onReset();
}
