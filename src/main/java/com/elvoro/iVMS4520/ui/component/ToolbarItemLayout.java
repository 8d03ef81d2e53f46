/*
 * Vertical column that holds toolbar buttons built from ToolbarItemData. addItem creates a
 * ToolbarImageButton with the item's icon as its background, copies the item's selected and
 * enabled flags, and adds the button centred horizontally.
 */
package com.elvoro.iVMS4520.ui.component;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;

public final class ToolbarItemLayout extends LinearLayout
{

    /**
     * Holds only the most recently added button, because each addItem overwrites it;
     * getActionImageButton returns that last button, or null before any item is added.
     */
    private ToolbarImageButton actionButton;
    /**
     * Stored for callers; no method here uses it.
     */
    final Toolbar toolbar;

    /**
     * Centres children horizontally in this vertical column.
     */
    public ToolbarItemLayout(Toolbar toolbar, Context context)
    {
        super(context);
        this.toolbar = toolbar;
        super.setGravity(Gravity.CENTER_HORIZONTAL);
        super.setPadding(0, 0, 0, 0);
        super.setOrientation(LinearLayout.VERTICAL);
    }

    public final void addItem(ToolbarItemData itemData)
    {
        actionButton = new ToolbarImageButton(getContext());
        actionButton.setBackgroundResource(itemData.getIconRes());
        actionButton.setItemData(itemData);
        actionButton.setSelected(itemData.isSelected());
        actionButton.setEnabled(itemData.isEnabled());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_HORIZONTAL;
        super.addView(actionButton, params);
    }

    public final ToolbarImageButton getActionImageButton()
    {
        return actionButton;
    }
}
