/*
 * Runnable that marks the surface view as long-pressed when it runs, unless the view's
 * longPressCancelled flag is already set.
 */
package com.elvoro.iVMS4520.ui.component;

final class CustomSurfaceViewRunnable
    implements Runnable
{

    final CustomSurfaceView surfaceView;

    CustomSurfaceViewRunnable(CustomSurfaceView surfaceView)
    {
        this.surfaceView = surfaceView;
    }

    public final void run()
    {
        if (!surfaceView.longPressCancelled)
        {
            surfaceView.setLongPressed(true);
        }
    }
}
