package com.elvoro.iVMS4520.ui.component;

import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.Calendar;

/**
 * One time range drawn as a rectangle on a timeline; its pixel bounds are kept apart from its
 * start and end times.
 */
final class TimeBlock
{

    private Calendar endTime;
    private float height;
    private int index;
    private Calendar startTime;
    private float width;
    private float x;
    private float y;

    TimeBlock(float x, float y, int width, int height, int index, Calendar startTime, Calendar endTime)
    {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.index = index;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    /**
     * Draws only if the block overlaps 0..right; left is unused. The right edge gets one extra pixel: x
     * -10 with width 30 draws 0..21. A block crossing both edges is clipped only on the left.
     */
    public final void draw(Canvas canvas, Paint paint, int left, int right)
    {
        boolean visible;
        if (x + width >= 0.0F && x <= (float)right)
        {
            visible = true;
        } else
        {
            visible = false;
        }
        if (visible)
        {
            if (x < 0.0F && x + width > 0.0F)
            {
                canvas.drawRect(0.0F, y, 1.0F + (x + width), y + height, paint);
                return;
            }
            if (x < (float)right && x + width > (float)right)
            {
                canvas.drawRect(x, y, right + 1, y + height, paint);
                return;
            } else
            {
                canvas.drawRect(x, y, 1.0F + (x + width), y + height, paint);
                return;
            }
        } else
        {
            return;
        }
    }

    public final long getEndMillis()
    {
        return endTime.getTimeInMillis();
    }

    public final long getStartMillis()
    {
        return startTime.getTimeInMillis();
    }

    /**
     * Moves and resizes the block without changing its times.
     */
    public final void setBounds(float x, float y, int width, int height)
    {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }
}
