package com.elvoro.iVMS4520.ui.component;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.elvoro.iVMS4520.R;

public final class PageItemView extends FrameLayout
{

    private Context context;

    /**
     * Inflates pageitem_layout into this frame, attaching its root as a child.
     */
    public PageItemView(Context context)
    {
        super(context);
        this.context = context;
        ((LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.pageitem_layout, this, true);
    }
}
