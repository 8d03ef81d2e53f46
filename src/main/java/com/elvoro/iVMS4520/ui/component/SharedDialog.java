/*
 * Dialog subclass with a private static instance field and a protected constructor that passes a
 * null context to Dialog.
 */
package com.elvoro.iVMS4520.ui.component;

import android.app.Dialog;

public final class SharedDialog extends Dialog
{

    private static SharedDialog instance = null;

    public final void onWindowFocusChanged(boolean hasFocus)
    {
        if (instance == null)
        {
        }
    }

    protected SharedDialog()
    {
        super(null);
    }
}
