package com.elvoro.iVMS4520.ui.component;

final class ToolbarContainerScrollListener
    implements ScrollListener
{

    final ToolbarContainer container;

    ToolbarContainerScrollListener(ToolbarContainer container)
    {
        this.container = container;
    }

    /**
     * Cross-fades the two backgrounds: position/range of 0.25 gives alpha 63 in and 191 out.
     * position must stay within 0..range for alphas in 0..255.
     */
    public final void onScroll(int position, int range)
    {
        container.fadeInView.getBackground().setAlpha((int)(((double)position * 1.0D / (double)range) * 255D));
        container.fadeOutView.getBackground().setAlpha((int)((1.0D - ((double)position * 1.0D) / (double)range) * 255D));
    }
}
