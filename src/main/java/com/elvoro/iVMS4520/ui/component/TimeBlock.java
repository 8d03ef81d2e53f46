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

    TimeBlock(float f, float f1, int i, int j, int k, Calendar calendar, Calendar calendar1)
    {
        x = f;
        y = f1;
        width = i;
        height = j;
        index = k;
        startTime = calendar;
        endTime = calendar1;
    }

    /**
     * Draws only if the block overlaps 0..j; i is unused. The right edge gets one extra pixel: x
     * -10 with width 30 draws 0..21. A block crossing both edges is clipped only on the left.
     */
    public final void draw(Canvas canvas, Paint paint, int i, int j)
    {
        boolean flag;
        if (x + width >= 0.0F && x <= (float)j)
        {
            flag = true;
        } else
        {
            flag = false;
        }
        if (flag)
        {
            if (x < 0.0F && x + width > 0.0F)
            {
                canvas.drawRect(0.0F, y, 1.0F + (x + width), y + height, paint);
                return;
            }
            if (x < (float)j && x + width > (float)j)
            {
                canvas.drawRect(x, y, j + 1, y + height, paint);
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
     * Moves and resizes the block without changing its times; i is the width and j the height.
     */
    public final void setBounds(float f, float f1, int i, int j)
    {
        x = f;
        y = f1;
        width = i;
        height = j;
    }
}
