/*
 * FrameLayout that passes every size change to an optional listener, after the framework's own
 * handling has run.
 */
package com.elvoro.iVMS4520.ui.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * FrameLayout that reports its size changes to one BoundsListener as (w, h, oldw, oldh).
 */
public class MyFrameLayout extends FrameLayout {
    private BoundsListener onSizeChangedListener;

    public MyFrameLayout(Context context) {
        super(context);
    }

    public MyFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Only one listener is kept. A new call replaces the old one, and null stops the reports.
     */
    public void setOnSizeChangedListener(BoundsListener listener) {
        this.onSizeChangedListener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // The framework's handling runs before the listener is told.
        super.onSizeChanged(w, h, oldw, oldh);
        if (this.onSizeChangedListener != null) {
            this.onSizeChangedListener.onBoundsChanged(w, h, oldw, oldh);
        }
    }
}
