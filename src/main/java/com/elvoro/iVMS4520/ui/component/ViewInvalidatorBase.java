/*
 * Schedules invalidation of the child's current left, top, right and bottom rectangle on the pane
 * for the next animation frame.
 */
package com.elvoro.iVMS4520.ui.component;

import android.view.View;

class ViewInvalidatorBase
    implements ViewInvalidator
{

    ViewInvalidatorBase()
    {
    }

    public void invalidateChildRegion(SlidingPaneLayout slidingPane, View view)
    {
        slidingPane.postInvalidateOnAnimation(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
    }
}
