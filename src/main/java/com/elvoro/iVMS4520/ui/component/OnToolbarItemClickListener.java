/*
 * Receives the clicked ToolbarImageButton from ToolbarItemClickListener, for every action type.
 */
package com.elvoro.iVMS4520.ui.component;

public interface OnToolbarItemClickListener
{

    public abstract void onItemClick(ToolbarImageButton button);
}
