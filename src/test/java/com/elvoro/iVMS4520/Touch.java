/*
 * Sends a real tap through the window's touch dispatch in Robolectric. Unlike performClick, a view
 * that is covered or lies outside its window's bounds does not get the tap.
 */
package com.elvoro.iVMS4520;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

/** A finger's tap: down and up at a view's centre, dispatched from the root of its window. */
public final class Touch {
    private Touch() {
    }

    public static void tap(View view) {
        // Idling first runs pending layout, so the view has its final position and size when its
        // centre is taken.
        shadowOf(Looper.getMainLooper()).idle();
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        View root = view.getRootView();
        long t = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // The up event comes 50 ms after the down, well short of a long press, so the pair reads
        // as a click.
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        // The second idle runs the click handling the view posts on the up event, before the
        // caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
