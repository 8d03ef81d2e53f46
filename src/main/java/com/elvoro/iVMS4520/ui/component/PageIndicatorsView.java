/*
 * Draws itemCount dots in a horizontal row centred in the view and highlights the one at
 * selectIndex. Both setters trigger a redraw, and a count of 0 draws nothing.
 */
package com.elvoro.iVMS4520.ui.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Row of page dots; the selected one is drawn white, the others gray.
 */
public class PageIndicatorsView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int itemCount;
    private int selectIndex;

    public PageIndicatorsView(Context context) {
        super(context);
    }

    public PageIndicatorsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setItemCount(int count) {
        this.itemCount = count;
        invalidate();
    }

    public void setSelectIndex(int index) {
        this.selectIndex = index;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Each dot's radius is a quarter of the view's height, and dot centres are two diameters
        // apart.
        float radius = getHeight() / 4f;
        float step = radius * 4;
        // x is the first dot's centre, chosen so the row is centred. Width 200, height 20 and 3
        // dots give radius 5, step 20 and centres at 80, 100 and 120.
        float x = (getWidth() - step * (itemCount - 1)) / 2f;
        for (int i = 0; i < itemCount; i++) {
            paint.setColor(i == selectIndex ? Color.WHITE : Color.GRAY);
            canvas.drawCircle(x + i * step, getHeight() / 2f, radius, paint);
        }
    }
}
