/*
 * Stops the time bar's ancestors from intercepting touches from finger down to finger up, so a
 * drag along the bar is not taken over by a scrolling parent. Because it returns false, the bar's
 * own touch handling still receives every event.
 */
package com.elvoro.iVMS4520.ui.control.playback;

import android.view.MotionEvent;
import android.view.View;

final class TimeBarTouchListener implements View.OnTouchListener {
    final PlaybackTimeBarController controller;

    TimeBarTouchListener(PlaybackTimeBarController controller) {
        this.controller = controller;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            this.controller.timeBar.getParent().requestDisallowInterceptTouchEvent(true);
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            this.controller.timeBar.getParent().requestDisallowInterceptTouchEvent(false);
        }
        return false;
    }
}
