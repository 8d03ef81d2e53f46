/*
 * Turns a single tap on a live window into a show or hide of the fragment's bars.
 */
package com.elvoro.iVMS4520.ui.control.liveview;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * A confirmed single tap on a window shows or hides the bars.
 */
final class LiveTapDetector extends GestureDetector.SimpleOnGestureListener {
    final LiveWindowController controller;

    LiveTapDetector(LiveWindowController controller) {
        this.controller = controller;
    }

    @Override
    public final boolean onSingleTapConfirmed(MotionEvent event) {
        // GestureDetector calls this only when no second tap follows, so a double tap does not
        // also toggle the bars.
        this.controller.fragment.toggleOverlay();
        return super.onSingleTapConfirmed(event);
    }
}
