/*
 * While enlarge mode is on, keeps the surface's parent from taking over a touch gesture between
 * finger down and finger up, so that pinch and drag reach the zoomable surface.
 */
package com.elvoro.iVMS4520.ui.control.playback;

import android.view.MotionEvent;
import android.view.View;

import com.elvoro.iVMS4520.ui.component.CustomSurfaceView;

final class SurfaceTouchListener implements View.OnTouchListener {
    final EnlargeController controller;
    private final CustomSurfaceView view;

    SurfaceTouchListener(EnlargeController controller, CustomSurfaceView view) {
        this.controller = controller;
        this.view = view;
    }

    @Override
    public final boolean onTouch(View touchedView, MotionEvent event) {
        if (this.view != null) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                this.view.getParent().requestDisallowInterceptTouchEvent(true);
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                this.view.getParent().requestDisallowInterceptTouchEvent(false);
            }
        }

        // Returning false lets the surface's own touch handling run after this listener.
        return false;
    }
}
