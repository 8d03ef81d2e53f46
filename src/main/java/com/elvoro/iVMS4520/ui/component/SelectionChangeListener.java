package com.elvoro.iVMS4520.ui.component;

import com.elvoro.iVMS4520.business.play.ControlPoint;

public interface SelectionChangeListener
{

    /**
     * Called with the previous and the new selection point.
     */
    public abstract void onSelectionChanged(ControlPoint oldItem, ControlPoint newItem);
}
