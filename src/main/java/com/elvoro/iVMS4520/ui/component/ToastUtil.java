package com.elvoro.iVMS4520.ui.component;

import android.content.Context;
import android.widget.Toast;

public final class ToastUtil
{

    /**
     * Shared by all methods so repeated show calls update one toast rather than creating new ones.
     */
    static Toast lastToast;

    /**
     * Always replaces lastToast, so later show calls reuse this toast. Gravity 17 is CENTER.
     */
    public static Toast makeToast(Context context, int i, int j)
    {
        lastToast = Toast.makeText(context, i, j);
        lastToast.setGravity(17, 0, 0);
        return lastToast;
    }

    public static Toast makeToast(Context context, CharSequence charsequence, int i)
    {
        lastToast = Toast.makeText(context, charsequence, i);
        lastToast.setGravity(17, 0, 0);
        return lastToast;
    }

    /**
     * A reused toast keeps the gravity and context it was first created with.
     */
    public static void showToast(Context context, String s, int i)
    {
        if (lastToast != null)
        {
            lastToast.setText(s);
            lastToast.setDuration(i);
        } else
        {
            lastToast = Toast.makeText(context, s, i);
            lastToast.setGravity(17, 0, 0);
        }
        lastToast.show();
    }

    /**
     * j is ignored; duration is always 0, the short length.
     */
    public static void showToastResId(Context context, int i, int j)
    {
        if (lastToast != null)
        {
            lastToast.setText(i);
            lastToast.setDuration(0);
        } else
        {
            lastToast = Toast.makeText(context, i, 0);
            lastToast.setGravity(17, 0, 0);
        }
        lastToast.show();
    }
}
