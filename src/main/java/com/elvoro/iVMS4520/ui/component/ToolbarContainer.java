/*
 * initToolbar builds the three children once: an edge view, the Toolbar taking the remaining
 * width, and a second edge view. The toolbar reports its scroll changes to a
 * ToolbarContainerScrollListener given this container, and the two edge views are package-visible
 * fields. Until initToolbar runs, all three getters return null.
 */
package com.elvoro.iVMS4520.ui.component;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Holds a Toolbar between a left and a right control; the two edge views fade as the toolbar
 * scrolls.
 */
public final class ToolbarContainer extends LinearLayout {
    View fadeInView;
    View fadeOutView;
    private Toolbar toolbar = null;

    public ToolbarContainer(Context context) {
        this(context, null);
    }

    public ToolbarContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.HORIZONTAL);
    }

    /**
     * Builds the children once: left control, toolbar, right control.
     */
    public final void initToolbar() {
        // Repeat calls return here, so the children are never added twice.
        if (this.toolbar != null) {
            return;
        }
        this.fadeInView = new View(getContext());
        this.fadeInView.setBackground(new ColorDrawable(Color.GRAY));
        // The first edge view starts fully transparent, while the second stays opaque.
        this.fadeInView.getBackground().setAlpha(0);
        this.fadeOutView = new View(getContext());
        this.fadeOutView.setBackground(new ColorDrawable(Color.GRAY));
        this.toolbar = new Toolbar(getContext());
        this.toolbar.setScrollListener(new ToolbarContainerScrollListener(this));
        // Both edge views are 8 dp wide, which is 24 pixels at density 3.
        int edge = (int) (8 * getResources().getDisplayMetrics().density);
        addView(this.fadeInView, new LayoutParams(edge, LayoutParams.MATCH_PARENT));
        // Zero width with weight 1 gives the toolbar whatever width the edge views leave.
        addView(this.toolbar, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        addView(this.fadeOutView, new LayoutParams(edge, LayoutParams.MATCH_PARENT));
    }

    public final Toolbar getToolbar() {
        return this.toolbar;
    }

    public final View getToolBarLeftControler() {
        return this.fadeInView;
    }

    public final View getToolBarRightControler() {
        return this.fadeOutView;
    }
}
