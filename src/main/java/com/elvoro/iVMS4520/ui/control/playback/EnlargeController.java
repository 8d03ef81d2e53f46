/*
 * Runs zoom (enlarge) mode on a playing surface. EnlargeItemListener calls toggleEnlarge from the
 * toolbar. Entering zoom switches off speed mode, saves the window play mode, and hooks
 * ZoomChangeListener and SurfaceTouchListener onto the surface so that a pinched region is sent to
 * the preview player. Leaving through stopEnlargePreview restores the play mode, drops the zoom
 * listener and resets the range, and setEnlarged keeps the flag, the toolbar item and the title in
 * step.
 */
package com.elvoro.iVMS4520.ui.control.playback;

import com.elvoro.iVMS4520.app.config.SystemConfig;
import com.elvoro.iVMS4520.business.play.manager.PlayerManager;
import com.elvoro.iVMS4520.ui.component.CustomSurfaceView;
import com.elvoro.iVMS4520.ui.component.Toolbar;
import com.elvoro.iVMS4520.ui.component.ToolbarActionType;

public final class EnlargeController {
    boolean enlarged = false;
    /**
     * Stays -1 until the first enlarge; it holds the window play mode seen on entry so that
     * stopEnlargePreview can put mode 2 back.
     */
    int savedPlayMode = -1;
    PlaybackFragment fragment;
    Toolbar toolbar;

    public EnlargeController(PlaybackFragment fragment, Toolbar toolbar) {
        this.fragment = fragment;
        this.toolbar = toolbar;
        EnlargeItemListener listener = new EnlargeItemListener(this);
        this.toolbar.setOnItemClickListener(listener);
        // The enlarge item is enabled only when SystemConfig does not report hardware decoding.
        if (SystemConfig.getInstance().isHardDecode()) {
            this.toolbar.setItemEnabled(ToolbarActionType.ENLARGE, false);
        } else {
            this.toolbar.setItemEnabled(ToolbarActionType.ENLARGE, true);
        }

    }

    // Leaves enlarge mode if it is on, otherwise starts zooming on the given surface.
    static void toggleEnlarge(EnlargeController controller, CustomSurfaceView view) {
        if (controller.enlarged) {
            controller.stopEnlargePreview(view);
        } else {
            if (controller.fragment.isSpeedMode()) {
                controller.toolbar.setItemSelected(ToolbarActionType.PLAY_SPEED, false);
                controller.fragment.setSpeedMode(false);
            }

            controller.savedPlayMode = controller.fragment.getWindowController().getPlayMode();
            // Mode 2 is dropped to mode 1 while zoom is on; savedPlayMode lets the exit path undo
            // the change.
            if (controller.fragment.getWindowController().getPlayMode() == 2) {
                controller.fragment.getWindowController().getModeController().setMode(1);
            }

            view.setOnZoomListener(new ZoomChangeListener(controller, view));
            if (view != null) {
                view.setOnTouchListener(new SurfaceTouchListener(controller, view));
            }

            controller.setEnlarged(true);
        }
    }

    /**
     * Keeps the flag, the toolbar selection and the title bar's action in step.
     */
    private void setEnlarged(boolean enlarged) {
        this.enlarged = enlarged;
        this.toolbar.setItemSelected(ToolbarActionType.ENLARGE, enlarged);
        if (enlarged) {
            this.fragment.getTopController().updateTitleForAction(ToolbarActionType.ENLARGE);
        } else {
            this.fragment.getTopController().updateTitleForAction(null);
        }

    }

    public final void stopEnlarge() {
        if (this.enlarged) {
            // Only the zoom range on the current player's surface is reset here; the flag, the
            // listeners and the saved play mode are left as they are.
            PlayerManager.getPreviewInstance().tryControlRange(this.fragment.getCurrentPlayer().getViewHolder().getSurfaceView(), false, null, null);
        }
    }

    public final void stopEnlargePreview(CustomSurfaceView view) {
        if (this.savedPlayMode == 2) {
            this.fragment.getWindowController().getModeController().setMode(2);
        }

        view.setOnZoomListener(null);
        PlayerManager.getPreviewInstance().tryControlRange(view, false, null, null);
        this.setEnlarged(false);
    }
}
