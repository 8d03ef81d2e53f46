/*
 * Margin layout params that carry a weight plus slide and dim settings for the sliding pane;
 * ViewInvalidatorLayered uses dimPaint as a child's layer paint. The weight defaults to 0 in every
 * constructor, and only the XML constructor reads android:layout_weight.
 */
package com.elvoro.iVMS4520.ui.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.ViewGroup;

public final class WeightLayoutParams extends ViewGroup.MarginLayoutParams
{

    /**
     * A single attribute, so index 0 in the obtained TypedArray is layout_weight.
     */
    private static final int LAYOUT_WEIGHT_ATTRS[] = {
        android.R.attr.layout_weight
    };
    boolean dimWhenOffset;
    Paint dimPaint;
    boolean slideable;
    public float weight;

    public WeightLayoutParams()
    {
        super(MATCH_PARENT, MATCH_PARENT);
        weight = 0.0F;
    }

    /**
     * Only the width comes from the arguments; height is always MATCH_PARENT and the height
     * argument is ignored.
     */
    public WeightLayoutParams(int width, int height)
    {
        super(width, MATCH_PARENT);
        weight = 0.0F;
    }

    public WeightLayoutParams(ViewGroup.LayoutParams source)
    {
        super(source);
        weight = 0.0F;
    }

    public WeightLayoutParams(ViewGroup.MarginLayoutParams source)
    {
        super(source);
        weight = 0.0F;
    }

    public WeightLayoutParams(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        weight = 0.0F;
        TypedArray typedArray = context.obtainStyledAttributes(attrs, LAYOUT_WEIGHT_ATTRS);
        weight = typedArray.getFloat(0, 0.0F);
        // Recycled after reading; the array must not be used after this call.
        typedArray.recycle();
    }
}
