/*
 * LiveWindowController answers a selection change by recoloring the window's frame and info text.
 */
package com.elvoro.iVMS4520.ui.control.liveview;

public interface WindowSelectListener {
    void onWindowSelectionChanged(LivePlayer livePlayer, boolean isSelected);
}
