/*
 * Holds a window's surface view, a PTZ command and a stop flag. perform sends the command through
 * PlayerManager for that surface and returns whether the call succeeded.
 */
package com.elvoro.iVMS4520.ui.control.liveview;

import android.view.SurfaceView;

import com.elvoro.iVMS4520.business.play.manager.PlayerManager;
import com.elvoro.iVMS4520.task.TaskCondition;

/**
 * Sends one PTZ command (start or stop) to the window's device.
 */
final class PtzTask extends TaskCondition {
    private final SurfaceView view;
    private final int command;
    private final boolean stop;

    PtzTask(SurfaceView view, int command, boolean stop) {
        this.view = view;
        this.command = command;
        this.stop = stop;
    }

    @Override
    public final boolean perform() {
        // The stop flag is inverted to give tryControl its start argument.
        return PlayerManager.getInstance().tryControl(this.view, !this.stop, this.command, 0);
    }
}
