/*
 * Handles touches on a video surface. Each event first goes to an optional GestureDetector, and
 * then the view's own state is updated. A down records the start point and posts a long-press
 * runnable to run after the system long-press timeout. Any lift or cancel removes that runnable.
 * When a zoom listener is set, the gesture becomes a one-finger drag or a two-finger pinch. On
 * release, the two corners are reported once if the selection spans more than 10 pixels on both
 * axes.
 */
package com.elvoro.iVMS4520.ui.component;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.ViewConfiguration;

import com.elvoro.iVMS4520.business.play.ControlPoint;

/**
 * The surface a window's stream is shown on. Taps go to the gesture detector; while a zoom
 * listener is set, a drag with one finger or a pinch with two selects the region to enlarge.
 */
public class CustomSurfaceView extends SurfaceView {
    /**
     * Reset to false on each down. Set true when the finger moves more than 10 pixels from the
     * start on either axis, on any lift, and on cancel.
     */
    boolean longPressCancelled = false;
    private boolean longPressed = false;
    private GestureDetector gestureDetector = null;
    private SelectionChangeListener zoomListener = null;
    /**
     * NONE outside a selection. It only becomes a zoom mode while a listener is set, and it
     * returns to NONE after each report or cancel.
     */
    private ZoomMode zoomMode = ZoomMode.NONE;
    /**
     * Bound to the main looper, so the delayed long-press runnable always runs on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final CustomSurfaceViewRunnable longPressRunner = new CustomSurfaceViewRunnable(this);
    /**
     * First finger's position at down. It anchors a one-finger drag selection and the 10-pixel
     * movement test.
     */
    private float startX;
    private float startY;

    public CustomSurfaceView(Context context) {
        super(context);
    }

    public CustomSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public final void setGestureDetector(GestureDetector gestureDetector) {
        this.gestureDetector = gestureDetector;
    }

    /**
     * Null ends the zoom selection.
     */
    public final void setOnZoomListener(SelectionChangeListener listener) {
        this.zoomListener = listener;
        // Resetting the mode drops any selection half made under the previous listener.
        this.zoomMode = ZoomMode.NONE;
    }

    final void setLongPressed(boolean longPressed) {
        this.longPressed = longPressed;
    }

    public final boolean isLongPressed() {
        return this.longPressed;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (this.gestureDetector != null) {
            this.gestureDetector.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                this.longPressCancelled = false;
                this.longPressed = false;
                this.startX = event.getX();
                this.startY = event.getY();
                // Every lift or cancel removes this callback, so it runs only while the first
                // touch is still held.
                this.handler.postDelayed(this.longPressRunner, ViewConfiguration.getLongPressTimeout());
                if (this.zoomListener != null) {
                    this.zoomMode = ZoomMode.ZOOM_DRAG;
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // A second finger turns a drag into a pinch. A third finger leaves the mode as it
                // is.
                if (this.zoomListener != null && event.getPointerCount() == 2) {
                    this.zoomMode = ZoomMode.ZOOM_SCALE;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(event.getX() - this.startX) > 10 || Math.abs(event.getY() - this.startY) > 10) {
                    this.longPressCancelled = true;
                }
                break;
            case MotionEvent.ACTION_UP:
            // When a second finger lifts, the event still counts both pointers, so a pinch is
            // reported with both fingers' current positions.
            case MotionEvent.ACTION_POINTER_UP:
                this.longPressCancelled = true;
                this.handler.removeCallbacks(this.longPressRunner);
                reportSelection(event);
                break;
            case MotionEvent.ACTION_CANCEL:
                this.longPressCancelled = true;
                this.handler.removeCallbacks(this.longPressRunner);
                this.zoomMode = ZoomMode.NONE;
                break;
            default:
                break;
        }
        return true;
    }

    private void reportSelection(MotionEvent event) {
        if (this.zoomListener == null || this.zoomMode == ZoomMode.NONE) {
            return;
        }
        ControlPoint start;
        ControlPoint end;
        if (this.zoomMode == ZoomMode.ZOOM_SCALE && event.getPointerCount() >= 2) {
            start = new ControlPoint(event.getX(0), event.getY(0));
            end = new ControlPoint(event.getX(1), event.getY(1));
        } else {
            start = new ControlPoint(this.startX, this.startY);
            end = new ControlPoint(event.getX(), event.getY());
        }
        // Clearing the mode first means any later lift in the same gesture reports nothing. The
        // size test below then drops thin selections: (100,100) to (150,105) moves only 5 pixels
        // down, so nothing is reported.
        this.zoomMode = ZoomMode.NONE;
        if (Math.abs(start.getX() - end.getX()) > 10 && Math.abs(start.getY() - end.getY()) > 10) {
            this.zoomListener.onSelectionChanged(start, end);
        }
    }
}
