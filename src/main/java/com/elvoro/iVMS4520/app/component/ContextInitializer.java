/*
 * Passes the context to WifiConfigManager's init during construction; the object keeps nothing, so
 * constructing it is its only effect.
 */
package com.elvoro.iVMS4520.app.component;

import android.content.Context;

import com.elvoro.iVMS4520.business.device.WifiConfigManager;

public final class ContextInitializer {
    public ContextInitializer(Context context) {
        WifiConfigManager.getInstance().init(context);
    }
}
