package com.elvoro.iVMS4520.ui.component;

import com.elvoro.iVMS4520.business.selection.SelectionItem;

public interface SelectionChangeListener
{

    /**
     * Called with the previous and the new SelectionItem.
     */
    public abstract void onSelectionChanged(SelectionItem oldItem, SelectionItem newItem);
}
