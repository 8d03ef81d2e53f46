/*
 * Maps time to x with the current time at the centre, so one pixel stands for VISIBLE_SPAN divided
 * by the width. setRecordList turns ranges into TimeBlocks. onDraw draws, in order, the blocks,
 * the hour ticks with labels, and the red centre line. A drag shifts currentTime by the pixels
 * moved and reports each step, and a lift after any movement reports the final time as a Calendar.
 */
package com.elvoro.iVMS4520.ui.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.elvoro.iVMS4520.entity.TimeRange;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Time line of the recorded ranges with the current play time at its centre. Dragging it moves
 * the time: the callback hears each shown time, and the picked time when the finger lifts.
 */
public class TimeBar extends View {

    /** The width of the bar shows this span of time. */
    private static final long VISIBLE_SPAN = 4 * 3600 * 1000L;

    private static final long HOUR = 3600 * 1000L;

    private DateSelectListener timeBarCallback;

    private final List<TimeBlock> blocks = new ArrayList<TimeBlock>();

    /**
     * Milliseconds since the epoch under the centre line. It starts at the time of construction.
     */
    private long currentTime = System.currentTimeMillis();

    private boolean touchDown = false;

    /**
     * Set by any nonzero move, so a plain tap reports no picked time.
     */
    private boolean moved = false;

    private boolean landscape = false;

    /**
     * X of the previous event, so each move shifts time by its own step rather than from the down
     * point.
     */
    private float lastX;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public TimeBar(Context context) {
        this(context, null);
    }

    public TimeBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextSize(10 * context.getResources().getDisplayMetrics().density);
    }

    public void setTimeBarCallback(DateSelectListener callback) {
        this.timeBarCallback = callback;
    }

    public boolean getTouchDownFlag() {
        return touchDown;
    }

    public void initTime(Date date) {
        currentTime = date.getTime();
        invalidate();
    }

    /**
     * Ignored while the bar is held, so play progress does not fight the finger.
     */
    public void setCurrentTime(Date date) {
        if (!touchDown) {
            currentTime = date.getTime();
            invalidate();
        }
    }

    public long getCurrentTime() {
        return currentTime;
    }

    public void setLandscape(boolean landscape) {
        this.landscape = landscape;
        invalidate();
    }

    public void setRecordList(List<TimeRange> records) {
        blocks.clear();
        if (records != null) {
            for (int i = 0; i < records.size(); i++) {
                TimeRange range = records.get(i);
                blocks.add(new TimeBlock(0, 0, 0, 0, i, range.getStartTime(), range.getEndTime()));
            }
        }
        invalidate();
    }

    private float msPerPixel() {
        // Before the first layout the width is 0, so 480 keeps the scale finite. 480 pixels for 4
        // hours is 30000 ms per pixel.
        int width = getWidth() > 0 ? getWidth() : 480;
        return (float) VISIBLE_SPAN / width;
    }

    private float toX(long time) {
        // A time 30 minutes after the centre, at 30000 ms per pixel, lands 60 pixels right of the
        // middle.
        return getWidth() / 2f + (time - currentTime) / msPerPixel();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            touchDown = true;
            moved = false;
            lastX = event.getX();
            return true;
        case MotionEvent.ACTION_MOVE:
            // dx is the step since the last event. 10 pixels to the right at 30000 ms per pixel
            // moves the centre back by 300000 ms, five minutes.
            float dx = event.getX() - lastX;
            lastX = event.getX();
            if (dx != 0) {
                moved = true;
                // Dragging to the right brings earlier times to the centre.
                currentTime -= (long) (dx * msPerPixel());
                invalidate();
                if (timeBarCallback != null) {
                    timeBarCallback.onTimeSelected(currentTime);
                }
            }
            return true;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            touchDown = false;
            // Only a drag reports a picked time. The Calendar uses the default time zone.
            if (moved && timeBarCallback != null) {
                Calendar picked = Calendar.getInstance();
                picked.setTimeInMillis(currentTime);
                timeBarCallback.onCalendarSelected(picked);
            }
            moved = false;
            return true;
        default:
            return true;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        paint.setColor(Color.rgb(80, 160, 255));
        for (TimeBlock block : blocks) {
            float x = toX(block.getStartMillis());
            // The block's width is the range's length in pixels, truncated to an int.
            int w = (int) ((block.getEndMillis() - block.getStartMillis()) / msPerPixel());
            // Bounds are recomputed from currentTime on every frame, so blocks follow drags and
            // width changes without being rebuilt.
            block.setBounds(x, height / 2f, w, height / 2);
            block.draw(canvas, paint, 0, width);
        }
        paint.setColor(landscape ? Color.WHITE : Color.BLACK);
        Calendar tick = Calendar.getInstance();
        // Ticks start on the hour at or before the left edge and step one hour up to the right
        // edge. With the centre at 12:30, ticks fall at 10:00 through 14:00, and the first one is
        // just off screen.
        tick.setTimeInMillis(currentTime - VISIBLE_SPAN / 2);
        tick.set(Calendar.MINUTE, 0);
        tick.set(Calendar.SECOND, 0);
        tick.set(Calendar.MILLISECOND, 0);
        for (long t = tick.getTimeInMillis(); t <= currentTime + VISIBLE_SPAN / 2; t += HOUR) {
            float x = toX(t);
            tick.setTimeInMillis(t);
            canvas.drawLine(x, height / 2f, x, height, paint);
            // Labels show the hour of day in the default time zone, drawn just right of each tick
            // and above it.
            canvas.drawText(String.format("%02d:00", tick.get(Calendar.HOUR_OF_DAY)), x + 2, height / 2f - 2, paint);
        }
        paint.setColor(Color.RED);
        canvas.drawLine(width / 2f, 0, width / 2f, height, paint);
    }
}
