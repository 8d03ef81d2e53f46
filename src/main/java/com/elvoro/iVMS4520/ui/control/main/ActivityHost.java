/*
 * Wraps RootActivity so that FragmentSwitcher can reach its context, views, support fragment
 * manager and logout; every method forwards directly to the wrapped activity.
 */
package com.elvoro.iVMS4520.ui.control.main;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.view.View;

public final class ActivityHost {
    private RootActivity activity;

    public ActivityHost(RootActivity activity) {
        this.activity = activity;
    }

    public final Context getContext() {
        return this.activity;
    }

    public final View findViewById(int id) {
        return this.activity.findViewById(id);
    }

    public final FragmentManager getFragmentManager() {
        return this.activity.getSupportFragmentManager();
    }

    public final void logout() {
        this.activity.logout();
    }
}
