/*
 * Closes the sliding pane on the first touch-down on the overlay and consumes every touch event,
 * so no touch reaches the content beneath while the overlay is visible.
 */
package com.elvoro.iVMS4520.ui.control.main;

import android.view.MotionEvent;
import android.view.View;

/**
 * A touch on the overlay over the content closes the menu.
 */
final class MaskTouchListener implements View.OnTouchListener {
    final FragmentSwitcher switcher;

    MaskTouchListener(FragmentSwitcher switcher) {
        this.switcher = switcher;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            this.switcher.slidingPane.closePane();
        }
        return true;
    }
}
