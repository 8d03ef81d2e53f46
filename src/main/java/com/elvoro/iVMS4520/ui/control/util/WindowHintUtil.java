/*
 * Writes hints into a LivePlayer container's window info text, as the device and channel names
 * followed by either a string resource or an error description. Also answers the layout questions
 * the play screens ask: whether external storage is mounted, how tall the usable window is, and
 * how tall the status bar is. Nothing is cached: every call reads the player, display or resources
 * afresh.
 */
package com.elvoro.iVMS4520.ui.control.util;

import android.app.Activity;
import android.os.Environment;

import com.elvoro.iVMS4520.common.error.ErrorReporter;
import com.elvoro.iVMS4520.ui.control.liveview.LivePlayer;

/**
 * Window hints (device and channel name with a state or error text, on the window's info line)
 * and the screen sizes the play screens lay out with.
 */
public final class WindowHintUtil {

    private WindowHintUtil() {
    }

    /**
     * resId -1 shows the names alone. The last argument is false at every caller and unused.
     */
    public static void showHint(LivePlayer player, String deviceName, String channelName, int resId, boolean unused) {
        // Example: device Gate NVR, channel Gate and resId -1 give "Gate NVR - Gate". Any other
        // resId is resolved through the container's Context and appended after one space.
        String text = deviceName + " - " + channelName;
        if (resId != -1) {
            text += " " + player.getContainer().getContext().getString(resId);
        }
        player.getContainer().getWindowInfoText().setText(text);
    }

    public static void showErrorHint(LivePlayer player, String deviceName, String channelName, int errorCode,
            boolean unused) {
        // Same "device - channel" prefix as showHint. The suffix is ErrorReporter's description
        // for the code, not a string resource.
        player.getContainer().getWindowInfoText().setText(deviceName + " - " + channelName + " "
                + ErrorReporter.getInstance().getErrorDescription(errorCode));
    }

    public static boolean isExternalStorageAvailable() {
        // Gives true only for MEDIA_MOUNTED. A read-only mount reports a different state and gives
        // false.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * The window's height in pixels, less the status bar unless in full screen.
     */
    public static int getScreenHeight(Activity activity, boolean landscape, boolean fullScreen) {
        // Display.getHeight gives the height in the current orientation. Example: 1920 pixels less
        // a 63-pixel status bar gives 1857.
        int height = activity.getWindowManager().getDefaultDisplay().getHeight();
        return fullScreen ? height : height - getStatusBarHeight(activity);
    }

    public static int calculateScreenHeight(Activity activity, boolean landscape, boolean fullScreen) {
        return getScreenHeight(activity, landscape, fullScreen);
    }

    public static int getStatusBarHeight(Activity activity) {
        // The status bar height is looked up by name among the platform's dimen resources. An id
        // of 0 means none was found, and 0 is then returned, so nothing is subtracted.
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
    }
}
