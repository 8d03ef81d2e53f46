/*
 * Lets the controllers reach the live view's toolbars and ask for a talk mode without depending on
 * the fragment class.
 */
package com.elvoro.iVMS4520.ui.control.liveview;

import com.elvoro.iVMS4520.ui.component.Toolbar;

/**
 * What the live view's controllers reach of the live view.
 */
public interface LiveViewCallbacks {
    Toolbar getTopToolbar();

    Toolbar getBottomToolbar();

    /**
     * Asks whether to talk through the NVR or the camera; the answer starts the talk.
     */
    void chooseTalkMode();
}
