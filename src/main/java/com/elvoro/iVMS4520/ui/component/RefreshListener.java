/*
 * Single-method callback with no arguments and no result.
 */
package com.elvoro.iVMS4520.ui.component;

/**
 * Told by RefreshableView when the user releases a pull-to-refresh.
 */
public interface RefreshListener
{
    public abstract void onRefresh();
}
