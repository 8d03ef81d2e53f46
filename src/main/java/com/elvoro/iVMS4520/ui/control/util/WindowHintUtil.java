package com.elvoro.iVMS4520.ui.control.util;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.View;

import com.elvoro.iVMS4520.business.common.StorageUtil;
import com.elvoro.iVMS4520.common.error.ErrorReporter;
import com.elvoro.iVMS4520.ui.control.liveview.LivePlayer;

/**
 * The text line of a play window: "device - channel" and a hint after it.
 */
public final class WindowHintUtil {
    private WindowHintUtil() {
    }

    private static String title(String device, String channel) {
        StringBuilder text = new StringBuilder();
        if (device != null) {
            text.append(device);
        }
        if (channel != null) {
            text.append(text.length() > 0 ? " - " : "").append(channel);
        }
        return text.toString();
    }

    /**
     * hintRes is a string resource or -1 for none; showRefresh shows the window's refresh button.
     */
    public static void showHint(LivePlayer player, String device, String channel, int hintRes, boolean showRefresh) {
        String text = title(device, channel);
        if (hintRes != -1) {
            text += " " + player.getContainer().getContext().getString(hintRes);
        }
        show(player, text, showRefresh);
    }

    /**
     * Shows the description of the error code.
     */
    public static void showErrorHint(LivePlayer player, String device, String channel, int errorCode, boolean showRefresh) {
        show(player, title(device, channel) + " " + ErrorReporter.getInstance().getErrorDescription(errorCode), showRefresh);
    }

    private static void show(LivePlayer player, String text, boolean showRefresh) {
        player.getContainer().getWindowInfoText().setText(text);
        player.getContainer().getRefreshImageView().setVisibility(showRefresh ? View.VISIBLE : View.GONE);
    }

    public static boolean isExternalStorageAvailable() {
        return StorageUtil.isStorageMounted();
    }

    /**
     * The usable screen height: the whole height in full screen, else less the status bar.
     */
    public static int calculateScreenHeight(Activity activity, boolean landscape, boolean fullScreen) {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        if (fullScreen) {
            return metrics.heightPixels;
        }
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return metrics.heightPixels - (id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0);
    }
}
