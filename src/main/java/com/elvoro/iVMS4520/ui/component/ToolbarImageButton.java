/*
 * ImageButton that carries its ToolbarItemData and an int id, so a click handler can read the
 * item's action type straight from the clicked view. Both are plain stored fields, null and zero
 * until set.
 */
package com.elvoro.iVMS4520.ui.component;

import android.content.Context;
import android.widget.ImageButton;

public final class ToolbarImageButton extends ImageButton
{

    private ToolbarItemData itemData;
    private int itemId;

    public ToolbarImageButton(Context context)
    {
        super(context);
    }

    public final ToolbarItemData getItemData()
    {
        return itemData;
    }

    public final int getItemID()
    {
        return itemId;
    }

    public final void setItemData(ToolbarItemData itemData)
    {
        this.itemData = itemData;
    }

    public final void setItemID(int i)
    {
        itemId = i;
    }
}
