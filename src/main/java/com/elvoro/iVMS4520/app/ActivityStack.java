/*
 * Keeps a process-wide list of activities and a separate current-activity reference, both reached
 * through one lazily created shared instance. addActivity and removeActivity change the list under
 * the object's lock. The current activity is set and read on its own and is not updated when the
 * list changes.
 */
package com.elvoro.iVMS4520.app;

import android.app.Activity;

import java.util.ArrayList;

public final class ActivityStack {
    private static ActivityStack instance = null;
    private final String tag = "ActivityManager";
    private final ArrayList<Activity> activities = new ArrayList<Activity>();
    private Activity currentActivity = null;

    public ActivityStack() {
    }

    public static ActivityStack getInstance() {
        if (instance == null) {
            instance = new ActivityStack();
        }

        return instance;
    }

    public final synchronized void addActivity(Activity activity) {
        this.activities.add(activity);
    }

    /**
     * Returns null until setCurrentActivity has been called.
     */
    public final Activity getCurrentActivity() {
        return this.currentActivity;
    }

    public final synchronized void removeActivity(Activity activity) {
        this.activities.remove(activity);
    }

    public final void setCurrentActivity(Activity activity) {
        this.currentActivity = activity;
    }
}
