/*
 * Shows centred toasts through one shared static Toast, lastToast. The show methods reuse that
 * toast by swapping its text and duration, so a new message replaces the one on screen instead of
 * queueing behind it; they create a toast only when none exists. The make methods always build a
 * fresh centred toast and store it.
 */
package com.elvoro.iVMS4520.ui.component;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

public final class ToastUtil
{

    static Toast lastToast;

    /**
     * Always replaces lastToast, so later show calls reuse this toast.
     */
    public static Toast makeToast(Context context, int resId, int duration)
    {
        lastToast = Toast.makeText(context, resId, duration);
        lastToast.setGravity(Gravity.CENTER, 0, 0);
        return lastToast;
    }

    public static Toast makeToast(Context context, CharSequence text, int duration)
    {
        lastToast = Toast.makeText(context, text, duration);
        lastToast.setGravity(Gravity.CENTER, 0, 0);
        return lastToast;
    }

    public static void showToast(Context context, String text, int duration)
    {
        if (lastToast != null)
        {
            // The gravity is not reset here; the reused toast keeps the gravity it was created
            // with.
            lastToast.setText(text);
            lastToast.setDuration(duration);
        } else
        {
            lastToast = Toast.makeText(context, text, duration);
            lastToast.setGravity(Gravity.CENTER, 0, 0);
        }
        lastToast.show();
    }

    /**
     * The duration argument is ignored; the toast is always LENGTH_SHORT.
     */
    public static void showToastResId(Context context, int resId, int duration)
    {
        if (lastToast != null)
        {
            lastToast.setText(resId);
            lastToast.setDuration(Toast.LENGTH_SHORT);
        } else
        {
            lastToast = Toast.makeText(context, resId, Toast.LENGTH_SHORT);
            lastToast.setGravity(Gravity.CENTER, 0, 0);
        }
        lastToast.show();
    }
}
