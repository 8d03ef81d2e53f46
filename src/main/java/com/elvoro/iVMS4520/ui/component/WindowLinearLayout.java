/*
 * Draws a 3 px orange rectangle over its children while setViewSelected(true) is in effect.
 */
package com.elvoro.iVMS4520.ui.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The frame of a play window; draws a border while its window is selected.
 */
public final class WindowLinearLayout extends LinearLayout {
    private boolean viewSelected = false;
    private final Paint paint = new Paint();

    public WindowLinearLayout(Context context) {
        this(context, null);
    }

    public WindowLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Clears the skip-drawing flag that view groups carry by default.
        setWillNotDraw(false);
        this.paint.setStyle(Paint.Style.STROKE);
        this.paint.setStrokeWidth(3f);
        this.paint.setColor(Color.rgb(0xff, 0x99, 0x00));
    }

    public final void setViewSelected(boolean selected) {
        this.viewSelected = selected;
        // Redraws at once so the border appears or disappears with the selection.
        invalidate();
    }

    public final boolean isViewSelected() {
        return this.viewSelected;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Drawing after the children keeps the border on top of the window's content.
        super.dispatchDraw(canvas);
        if (this.viewSelected) {
            // The 1 px inset keeps most of the stroke, which is centred on the path, inside the
            // view's bounds.
            canvas.drawRect(1, 1, getWidth() - 1, getHeight() - 1, this.paint);
        }
    }
}
