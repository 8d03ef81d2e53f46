/*
 * Switches how many windows a page shows (mode n shows n × n): it stores the mode on the owner,
 * resizes the group's grid and lays the owner's windows out again.
 */
package com.elvoro.iVMS4520.ui.control.base;

/**
 * Switches the window layout of a window controller: mode n shows n x n windows per page.
 */
public final class WindowModeController {

    private final BaseWindowController owner;

    WindowModeController(BaseWindowController owner) {
        this.owner = owner;
    }

    public void setMode(int mode) {
        owner.windowMode = mode;
        // layoutWindows sets the same mode on the group again and keeps the selected window's page
        // in view.
        owner.windowGroup.setWindowMode(mode);
        owner.layoutWindows(owner.windowGroup, owner.windowList);
    }

    public int getMode() {
        return owner.windowMode;
    }
}
