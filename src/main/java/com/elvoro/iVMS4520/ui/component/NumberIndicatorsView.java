/*
 * TextView shown as a centred white number on an oval whose colour depends on the style. Both
 * constructors apply style 0.
 */
package com.elvoro.iVMS4520.ui.component;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Round badge showing an unread count; style 0 is white text on red.
 */
public class NumberIndicatorsView extends TextView {
    private int num;

    public NumberIndicatorsView(Context context) {
        super(context);
        setStyle(0);
    }

    public NumberIndicatorsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setStyle(0);
    }

    public void setStyle(int style) {
        GradientDrawable background = new GradientDrawable();
        background.setShape(GradientDrawable.OVAL);
        // Any style other than 0 gives gray. A fresh drawable is built on each call.
        background.setColor(style == 0 ? Color.RED : Color.GRAY);
        setBackgroundDrawable(background);
        setTextColor(Color.WHITE);
        setGravity(Gravity.CENTER);
    }

    public void setNum(int num) {
        this.num = num;
        // Counts above 99 are capped in the text, so 150 shows as "99+". Zero and negative counts
        // show their plain digits, for example "-3".
        setText(num > 99 ? "99+" : String.valueOf(num));
    }

}
