package com.elvoro.iVMS4520.ui.component;

import android.content.Context;
import android.widget.LinearLayout;

public final class ToolbarItemLayout extends LinearLayout
{

    private ToolbarImageButton actionButton;
    final Toolbar toolbar;

    /**
     * Gravity 1 is CENTER_HORIZONTAL, centering children in this vertical column.
     */
    public ToolbarItemLayout(Toolbar toolbar1, Context context)
    {
        super(context);
        toolbar = toolbar1;
        super.setGravity(1);
        super.setPadding(0, 0, 0, 0);
        super.setOrientation(LinearLayout.VERTICAL);
    }

    /**
     * Each call adds a new button and replaces actionButton, so getActionImageButton returns only
     * the latest. The icon and flags are copied once; later data changes don't show.
     */
    public final void addItem(ToolbarItemData toolbaritemdata)
    {
        actionButton = new ToolbarImageButton(getContext());
        actionButton.setBackgroundResource(toolbaritemdata.getIconRes());
        actionButton.setItemData(toolbaritemdata);
        actionButton.setSelected(toolbaritemdata.isSelected());
        actionButton.setEnabled(toolbaritemdata.isEnabled());
        LinearLayout.LayoutParams layoutparams = new android.widget.LinearLayout.LayoutParams(-2, -2);
        layoutparams.gravity = 1;
        super.addView(actionButton, layoutparams);
    }

    public final ToolbarImageButton getActionImageButton()
    {
        return actionButton;
    }
}
