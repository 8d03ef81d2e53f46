/*
 * Captures the current frame of one window's surface view on the scheduler's thread, writes the
 * picture and its thumbnail to a new MediaFiles path, and reports the result to
 * LiveToolbarController.onCaptured. saveThumbnail lets the controller write only a thumbnail, from
 * the frame at the moment a recording starts.
 */
package com.elvoro.iVMS4520.ui.control.liveview;

import android.view.SurfaceView;

import com.elvoro.iVMS4520.business.capture.MediaFiles;
import com.elvoro.iVMS4520.business.capture.image.buffer.ImageBuffer;
import com.elvoro.iVMS4520.business.display.ImageFileWriter;
import com.elvoro.iVMS4520.business.play.manager.PlayerManager;
import com.elvoro.iVMS4520.task.TaskCondition;

import java.io.File;

/**
 * Saves the picture of a window and its thumbnail.
 */
final class CaptureTask extends TaskCondition {
    final LiveToolbarController controller;
    private final SurfaceView view;

    CaptureTask(LiveToolbarController controller, SurfaceView view) {
        this.controller = controller;
        this.view = view;
    }

    static boolean saveThumbnail(SurfaceView view, File thumbnail) {
        ImageBuffer buffer = PlayerManager.getInstance().capture(view);
        // A null buffer gives false without writing anything.
        return buffer != null && ImageFileWriter.getInstance().saveThumbnail(buffer, thumbnail.getPath());
    }

    @Override
    public final boolean perform() {
        ImageBuffer buffer = PlayerManager.getInstance().capture(this.view);
        boolean success = false;
        if (buffer != null) {
            File file = MediaFiles.newPictureFile();
            // The thumbnail is written only after the picture itself saved, through the
            // short-circuit &&, and success needs both writes.
            success = ImageFileWriter.getInstance().saveRaw(buffer, file.getPath())
                    && ImageFileWriter.getInstance().saveThumbnail(buffer, MediaFiles.getThumbnail(file).getPath());
        }
        // The controller hears the result on every path, including a failed capture.
        this.controller.onCaptured(success);
        return false;
    }
}
