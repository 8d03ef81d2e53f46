package com.elvoro.iVMS4520.ui.component;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.elvoro.iVMS4520.R;

public final class PageItemView extends FrameLayout
{

    private Context context;

    /**
     * Inflates pageitem_layout into this frame, attaching its root as a child; "layout_inflater"
     * is the layout inflater service name.
     */
    public PageItemView(Context context1)
    {
        super(context1);
        context = context1;
        ((LayoutInflater)getContext().getSystemService("layout_inflater")).inflate(R.layout.pageitem_layout, this, true);
    }
}
