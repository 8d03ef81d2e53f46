/*
 * Calls the application's shutdown and then kills its own process; this order lets shutdown finish
 * before the process ends.
 */
package com.elvoro.iVMS4520.ui.control.main;

import android.os.Process;

import com.elvoro.iVMS4520.app.CustomApplication;

/**
 * Ends the session off the UI thread once the main screen has finished, then the process.
 */
final class LogoutTask implements Runnable {
    final RootActivity activity;

    LogoutTask(RootActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        CustomApplication.getInstance().shutdown();
        Process.killProcess(Process.myPid());
    }
}
