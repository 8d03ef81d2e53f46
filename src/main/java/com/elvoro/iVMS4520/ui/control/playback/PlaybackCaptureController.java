/*
 * Wires a playback fragment's toolbar. It takes the activity and the window's mode controller from
 * the fragment, lets the base class initialise, sends toolbar clicks to a ToolbarCaptureListener,
 * and sets the capture item from the decode setting.
 */
package com.elvoro.iVMS4520.ui.control.playback;

import com.elvoro.iVMS4520.app.config.SystemConfig;
import com.elvoro.iVMS4520.ui.component.Toolbar;
import com.elvoro.iVMS4520.ui.component.ToolbarActionType;
import com.elvoro.iVMS4520.ui.control.base.BaseToolbarController;

/**
 * Toolbar controller for the playback screen. Capture is enabled only when hardware decoding is
 * off.
 */
public final class PlaybackCaptureController extends BaseToolbarController {
    PlaybackFragment fragment;
    private Toolbar toolbar;

    public PlaybackCaptureController(PlaybackFragment fragment, Toolbar toolbar) {
        // Fields are assigned before super.init(), so they are already set when it runs.
        this.fragment = fragment;
        this.activity = fragment.getActivity();
        this.toolbar = toolbar;
        this.modeController = this.fragment.getWindowController().getModeController();
        super.init();
        this.toolbar.setOnItemClickListener(new ToolbarCaptureListener(this));
        // Set on every construction, so each new controller follows the current decode setting.
        if (SystemConfig.getInstance().isHardDecode()) {
            this.toolbar.setItemEnabled(ToolbarActionType.CAPTURE_PIC, false);
        } else {
            this.toolbar.setItemEnabled(ToolbarActionType.CAPTURE_PIC, true);
        }

    }
}
