package com.elvoro.iVMS4520.ui.component;

final class ToolbarContainerScrollListener
    implements ScrollListener
{

    final ToolbarContainer container;

    ToolbarContainerScrollListener(ToolbarContainer toolbarcontainer)
    {
        container = toolbarcontainer;
    }

    /**
     * Cross-fades the two backgrounds: i/j of 0.25 gives alpha 63 in and 191 out. i must stay
     * within 0..j for alphas in 0..255.
     */
    public final void onScroll(int i, int j)
    {
        container.fadeInView.getBackground().setAlpha((int)(((double)i * 1.0D / (double)j) * 255D));
        container.fadeOutView.getBackground().setAlpha((int)((1.0D - ((double)i * 1.0D) / (double)j) * 255D));
    }
}
