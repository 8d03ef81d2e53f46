/*
 * Strategy for refreshing one child's region of a SlidingPaneLayout.
 */
package com.elvoro.iVMS4520.ui.component;

import android.view.View;

interface ViewInvalidator
{

    public abstract void invalidateChildRegion(SlidingPaneLayout slidingPane, View view);
}
