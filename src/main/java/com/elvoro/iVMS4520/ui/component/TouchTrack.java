package com.elvoro.iVMS4520.ui.component;

/**
 * Start and end points of one pointer's touch, each stored as an x,y pair.
 */
final class TouchTrack
{

    private float end[];
    final PTZPopFrame frame;
    private int pointerId;
    private float start[];

    public TouchTrack(PTZPopFrame ptzpopframe, int i)
    {
        frame = ptzpopframe;
        start = new float[2];
        end = new float[2];
        pointerId = i;
    }

    /**
     * Returns the backing array itself, so callers see later updates and their writes change this
     * track.
     */
    public final float[] getEnd()
    {
        return end;
    }

    public final float[] getStart()
    {
        return start;
    }

    public final void setEnd(float f, float f1)
    {
        end[0] = f;
        end[1] = f1;
    }

    public final void setStart(float f, float f1)
    {
        start[0] = f;
        start[1] = f1;
    }
}
