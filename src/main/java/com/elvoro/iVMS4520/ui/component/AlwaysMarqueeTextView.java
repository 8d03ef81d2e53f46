/*
 * Makes a marquee-ellipsized TextView scroll all the time: TextView animates a marquee only while
 * focused, so isFocused always answers true.
 */
package com.elvoro.iVMS4520.ui.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Text view that keeps scrolling its text as a marquee even without focus.
 */
public class AlwaysMarqueeTextView extends TextView {

    public AlwaysMarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean isFocused() {
        return true;
    }
}
