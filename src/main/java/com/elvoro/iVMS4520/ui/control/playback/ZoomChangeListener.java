/*
 * Forwards each zoom selection drawn on the surface to the preview player as a control range, with
 * the flag set to true; EnlargeController resets the range by passing false with no points.
 */
package com.elvoro.iVMS4520.ui.control.playback;

import com.elvoro.iVMS4520.business.play.ControlPoint;
import com.elvoro.iVMS4520.business.play.manager.PlayerManager;
import com.elvoro.iVMS4520.ui.component.CustomSurfaceView;
import com.elvoro.iVMS4520.ui.component.SelectionChangeListener;

final class ZoomChangeListener implements SelectionChangeListener {
    final EnlargeController controller;
    private final CustomSurfaceView view;

    ZoomChangeListener(EnlargeController controller, CustomSurfaceView view) {
        this.controller = controller;
        this.view = view;
    }

    @Override
    public final void onSelectionChanged(ControlPoint start, ControlPoint end) {
        // A listener built with a null surface ignores selections.
        if (this.view != null) {
            PlayerManager.getPreviewInstance().tryControlRange(this.view, true, start, end);
        }

    }
}
