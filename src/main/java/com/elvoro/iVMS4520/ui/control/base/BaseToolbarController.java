/*
 * Holds what a toolbar item needs (activity, mode controller, target player). setEnabled(false)
 * captures the target player's surface through the preview PlayerManager. It writes the picture
 * and its thumbnail into the media folders and shows a success or failure toast.
 */
package com.elvoro.iVMS4520.ui.control.base;

import android.app.Activity;
import android.view.SurfaceView;
import android.widget.Toast;

import com.elvoro.iVMS4520.business.display.ImageFileWriter;
import com.elvoro.iVMS4520.R;
import com.elvoro.iVMS4520.business.capture.MediaFiles;
import com.elvoro.iVMS4520.business.capture.image.buffer.ImageBuffer;
import com.elvoro.iVMS4520.business.play.manager.PlayerManager;
import com.elvoro.iVMS4520.ui.component.ToastUtil;
import com.elvoro.iVMS4520.ui.control.liveview.LivePlayer;

import java.io.File;

/**
 * Base of a toolbar item controller: the activity, the window mode controller and the window the
 * item acts on.
 */
public abstract class BaseToolbarController {

    protected Activity activity;

    protected WindowModeController modeController;

    public LivePlayer currentPlayer;

    protected void init() {
        // With no player, setEnabled does nothing until currentPlayer is set.
        currentPlayer = null;
    }

    /**
     * The capture: with the item disabled (false), the current window's picture is saved to the
     * pictures folder with its thumbnail; then the item is enabled again.
     */
    public void setEnabled(boolean enabled) {
        // Only a disable with a player present triggers a capture; enabling is a no-op here.
        if (enabled || currentPlayer == null) {
            return;
        }
        SurfaceView view = currentPlayer.getContainer().getSurfaceView();
        ImageBuffer picture = PlayerManager.getPreviewInstance().capture(view);
        // Each capture asks MediaFiles for a new picture file.
        File file = MediaFiles.newPictureFile();
        // Short-circuits: a null picture saves nothing, and the thumbnail is written only after
        // the full picture saved; either failure shows kCaptureFail.
        boolean saved = picture != null && ImageFileWriter.getInstance().saveRaw(picture, file.getPath())
                && ImageFileWriter.getInstance().saveThumbnail(picture, MediaFiles.getThumbnail(file).getPath());
        ToastUtil.showToastResId(activity, saved ? R.string.kCaptureSucc : R.string.kCaptureFail, Toast.LENGTH_SHORT);
    }
}
