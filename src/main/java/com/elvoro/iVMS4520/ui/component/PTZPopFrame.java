/*
 * Turns raw touches into one PTZ command at a time. A down starts a one-finger track, and a second
 * finger adds a second track and re-anchors the first. Each move recomputes a code from the
 * tracks, but the listener hears it only when it differs from the last code sent. Release or
 * cancel sends that last code with the stop flag, then clears all state.
 */
package com.elvoro.iVMS4520.ui.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * Gesture pad over a window in PTZ mode. A one-finger drag gives one of 8 directions (1 up,
 * 2 down, 3 left, 4 right, 5 left-up, 6 left-down, 7 right-up, 8 right-down, as the window's
 * arrows), a two-finger spread 9 (zoom in) and a pinch 10 (zoom out). The listener hears each
 * move as (direction, 0, false, isZoom) and the release as (direction, 0, true, isZoom).
 */
public final class PTZPopFrame extends FrameLayout {
    /**
     * Travel in pixels below which a drag gives no direction and a change in finger spread gives
     * no zoom.
     */
    private static final float MIN_MOVE = 20f;
    private PositionListener listener = null;
    private TouchTrack first = null;
    private TouchTrack second = null;
    /**
     * Last code sent to the listener, or 0 while none has been sent in this gesture.
     */
    private int direction = 0;

    public PTZPopFrame(Context context) {
        super(context);
    }

    public PTZPopFrame(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public final void setPositionListener(PositionListener listener) {
        this.listener = listener;
    }

    public final int getDirection() {
        return this.direction;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                this.first = new TouchTrack(this, event.getPointerId(0));
                this.first.setStart(event.getX(), event.getY());
                this.first.setEnd(event.getX(), event.getY());
                this.second = null;
                this.direction = 0;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                if (event.getPointerCount() == 2 && this.first != null) {
                    this.second = new TouchTrack(this, event.getPointerId(1));
                    this.second.setStart(event.getX(1), event.getY(1));
                    // The first finger's start moves to where it is now, so the spread is measured
                    // from the moment both fingers are down.
                    this.first.setStart(event.getX(0), event.getY(0));
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (this.first == null) {
                    break;
                }
                this.first.setEnd(event.getX(0), event.getY(0));
                if (this.second != null && event.getPointerCount() >= 2) {
                    this.second.setEnd(event.getX(1), event.getY(1));
                }
                // Once a second finger joins, the gesture stays a zoom even if that finger lifts,
                // because only a down, up or cancel clears the second track.
                int newDirection = this.second != null ? zoomOf() : directionOf(this.first);
                if (newDirection != 0 && newDirection != this.direction) {
                    this.direction = newDirection;
                    if (this.listener != null) {
                        // Codes 9 and 10 are the zoom codes, so the last argument is true only for
                        // them.
                        this.listener.onPositionChanged(newDirection, 0, false, newDirection > 8);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A touch that never reached a code sends nothing on release.
                if (this.direction != 0 && this.listener != null) {
                    this.listener.onPositionChanged(this.direction, 0, true, this.direction > 8);
                }
                this.direction = 0;
                this.first = null;
                this.second = null;
                break;
            default:
                break;
        }
        return true;
    }

    private int zoomOf() {
        float before = distance(this.first.getStart(), this.second.getStart());
        float after = distance(this.first.getEnd(), this.second.getEnd());
        // Fingers 100 pixels apart that end 115 apart differ by 15, under 20, so there is no zoom
        // yet. At 125 apart it is a spread, code 9.
        if (Math.abs(after - before) < MIN_MOVE) {
            return 0;
        }
        return after > before ? 9 : 10;
    }

    private static float distance(float[] a, float[] b) {
        return (float) Math.hypot(a[0] - b[0], a[1] - b[1]);
    }

    static int directionOf(TouchTrack track) {
        float dx = track.getEnd()[0] - track.getStart()[0];
        float dy = track.getEnd()[1] - track.getStart()[1];
        if (Math.abs(dx) < MIN_MOVE && Math.abs(dy) < MIN_MOVE) {
            return 0;
        }
        // dy is negated because screen y grows downward, so an upward drag gives 90 degrees.
        double angle = Math.toDegrees(Math.atan2(-dy, dx));
        if (angle < 0) {
            angle += 360;
        }
        // Adding 22.5 centres each 45-degree sector on its axis, and % 8 folds angles of 337.5 and
        // above back to sector 0. For example, dx 30 and dy -30 give 45 degrees; (45+22.5)/45
        // truncates to 1, which is right-up, code 7.
        int sector = (int) ((angle + 22.5) / 45) % 8;
        // sectors counter-clockwise from the right: right, right-up, up, left-up, left,
        // left-down, down, right-down
        int[] arrows = {4, 7, 1, 5, 3, 6, 2, 8};
        return arrows[sector];
    }
}
