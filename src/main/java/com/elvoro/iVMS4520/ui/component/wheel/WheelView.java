/*
 * Draws a numeric wheel of three rows, with the current item black and its neighbours grey, and
 * turns vertical drags into steps of one item. All index changes go through setCurrentItem, which
 * wraps or rejects indexes and then calls the change listeners. Touch down and up bracket a drag
 * with the scroll listeners, and an animated setCurrentItem does the same around a single change.
 */
package com.elvoro.iVMS4520.ui.component.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical wheel picker: shows the current item between its neighbours; a drag moves one item per
 * item height. An animated setCurrentItem takes effect when its scroll ends, as a scroll of its own.
 */
public class WheelView extends View {

    /**
     * Rows visible at once; the item height is the view height divided by this.
     */
    private static final int VISIBLE_ITEMS = 3;

    private NumericWheelAdapter adapter;

    /**
     * Index into the adapter; setCurrentItem keeps it within 0..count-1.
     */
    private int currentItem = 0;

    private boolean cyclic = false;

    private final List<OnWheelChangedListener> changeListeners = new ArrayList<OnWheelChangedListener>();

    private final List<OnWheelScrollListener> scrollListeners = new ArrayList<OnWheelScrollListener>();

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * The y of the previous touch event, so each move adds only its own delta.
     */
    private float lastY;

    /**
     * Drag distance not yet turned into item steps; it always stays within one item height of
     * zero.
     */
    private float dragOffset;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(18 * context.getResources().getDisplayMetrics().density);
    }

    public void setAdapter(NumericWheelAdapter adapter) {
        this.adapter = adapter;
        invalidate();
    }

    public NumericWheelAdapter getAdapter() {
        return adapter;
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
    }

    public boolean isCyclic() {
        return cyclic;
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void addChangeListener(OnWheelChangedListener listener) {
        changeListeners.add(listener);
    }

    public void addScrollListener(OnWheelScrollListener listener) {
        scrollListeners.add(listener);
    }

    public void setCurrentItem(int index) {
        setCurrentItem(index, false);
    }

    /**
     * Out-of-range indexes wrap on a cyclic wheel and are ignored otherwise.
     */
    public void setCurrentItem(final int index, boolean animated) {
        // Without an adapter or items, the call does nothing, not even the scroll callbacks.
        if (adapter == null || adapter.getItemsCount() == 0) {
            return;
        }
        if (animated) {
            // The posted change runs later on the view's thread, with no intermediate frames:
            // scroll start, the change, then scroll finish.
            post(new Runnable() {
                @Override
                public void run() {
                    notifyScrollingStarted();
                    setCurrentItem(index, false);
                    notifyScrollingFinished();
                }
            });
            return;
        }
        int count = adapter.getItemsCount();
        int target = index;
        if (target < 0 || target >= count) {
            if (!cyclic) {
                return;
            }
            // Wraps into range even for negative values: with 12 items, -1 becomes 11 and 13
            // becomes 1.
            target = ((target % count) + count) % count;
        }
        // Setting the current index again notifies no one.
        if (target != currentItem) {
            int old = currentItem;
            currentItem = target;
            // Each notification loop iterates over a copy, so a listener may add listeners during
            // the callback.
            for (OnWheelChangedListener listener : new ArrayList<OnWheelChangedListener>(changeListeners)) {
                listener.onWheelChanged(this, old, currentItem);
            }
            invalidate();
        }
    }

    private void notifyScrollingStarted() {
        for (OnWheelScrollListener listener : new ArrayList<OnWheelScrollListener>(scrollListeners)) {
            listener.onScrollingStarted();
        }
    }

    private void notifyScrollingFinished() {
        for (OnWheelScrollListener listener : new ArrayList<OnWheelScrollListener>(scrollListeners)) {
            listener.onScrollingFinished(this);
        }
    }

    private float getItemHeight() {
        int h = getHeight();
        // Before the first layout, with height 0, twice the text size is used as the item height.
        return h > 0 ? (float) h / VISIBLE_ITEMS : paint.getTextSize() * 2;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || adapter == null) {
            return false;
        }
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            lastY = event.getY();
            dragOffset = 0;
            // Stops ancestors from intercepting so the drag stays with the wheel.
            getParent().requestDisallowInterceptTouchEvent(true);
            notifyScrollingStarted();
            return true;
        case MotionEvent.ACTION_MOVE:
            dragOffset += event.getY() - lastY;
            lastY = event.getY();
            float itemHeight = getItemHeight();
            // One move can step several items: with a 60 px item, an offset of 130 becomes two
            // steps back, leaving 10.
            while (Math.abs(dragOffset) >= itemHeight) {
                // Dragging down shows earlier items.
                int step = dragOffset > 0 ? -1 : 1;
                dragOffset += step * itemHeight;
                // At the end of a non-cyclic wheel the step is ignored, but the offset is still
                // consumed, so the wheel does not build up a backlog.
                setCurrentItem(currentItem + step, false);
            }
            return true;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            // Leftover drag below one item is dropped; the wheel never snaps to a partial
            // position.
            dragOffset = 0;
            notifyScrollingFinished();
            return true;
        default:
            return true;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (adapter == null) {
            return;
        }
        float itemHeight = getItemHeight();
        float x = getWidth() / 2f;
        int count = adapter.getItemsCount();
        for (int i = -1; i <= 1; i++) {
            int index = currentItem + i;
            // Only a cyclic wheel wraps its neighbours; on a plain wheel, index -1 or count yields
            // null and that row stays empty.
            if (cyclic && count > 0) {
                index = ((index % count) + count) % count;
            }
            String text = adapter.getItem(index);
            if (text == null) {
                continue;
            }
            paint.setColor(i == 0 ? Color.BLACK : Color.GRAY);
            // Centres the text in row i + 1 by shifting the baseline by half the
            // ascent-plus-descent; with 60 px rows, the middle item is centred at y = 90.
            float y = (i + 1) * itemHeight + itemHeight / 2 - (paint.descent() + paint.ascent()) / 2;
            canvas.drawText(text, x, y, paint);
        }
    }
}
