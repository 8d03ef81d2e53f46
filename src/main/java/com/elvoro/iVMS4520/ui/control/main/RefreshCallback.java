/*
 * Takes no arguments and returns nothing; each touch-down triggers one call.
 */
package com.elvoro.iVMS4520.ui.control.main;

/**
 * Run by RootActivity on each touch-down.
 */
public interface RefreshCallback {
    void onRefresh();
}
