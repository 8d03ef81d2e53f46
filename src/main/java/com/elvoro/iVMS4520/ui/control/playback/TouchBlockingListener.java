/*
 * Swallows every touch on the view it is attached to by always returning true, so the view's own
 * touch handling never runs.
 */
package com.elvoro.iVMS4520.ui.control.playback;

import android.view.MotionEvent;
import android.view.View;

final class TouchBlockingListener implements View.OnTouchListener {
    final DateTimePicker owner;

    TouchBlockingListener(DateTimePicker owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        return true;
    }
}
