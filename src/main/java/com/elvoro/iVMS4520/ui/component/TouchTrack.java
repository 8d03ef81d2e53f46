/*
 * Records where one pointer, identified by pointerId, started and ended, each as an {x, y} pair.
 * The getters return the internal arrays themselves, so callers see later setStart and setEnd
 * writes and can also change the values.
 */
package com.elvoro.iVMS4520.ui.component;

final class TouchTrack
{

    private float end[];
    final PTZPopFrame frame;
    private int pointerId;
    private float start[];

    public TouchTrack(PTZPopFrame frame, int pointerId)
    {
        this.frame = frame;
        start = new float[2];
        end = new float[2];
        this.pointerId = pointerId;
    }

    public final float[] getEnd()
    {
        return end;
    }

    public final float[] getStart()
    {
        return start;
    }

    public final void setEnd(float x, float y)
    {
        end[0] = x;
        end[1] = y;
    }

    public final void setStart(float x, float y)
    {
        start[0] = x;
        start[1] = y;
    }
}
