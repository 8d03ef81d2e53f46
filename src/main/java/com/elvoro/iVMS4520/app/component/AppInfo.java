/*
 * Holds app-level state worked out at startup: whether this is the first launch, whether the
 * version changed since the last run, and whether the network is usable. It also gives on-demand
 * lookups of the version name, the app label and whether the app's package is on top. The
 * constructor compares the version code saved in SystemConfig with the installed one and writes
 * the installed code back. clearFirstLaunch and clearVersionChanged let callers drop those flags
 * once they have been handled.
 */
package com.elvoro.iVMS4520.app.component;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.elvoro.iVMS4520.app.config.SystemConfig;
import com.elvoro.iVMS4520.common.NetworkUtil;

import java.util.List;

public final class AppInfo {
    private Context context = null;
    public boolean networkAvailable = false;
    private boolean versionChanged = false;
    private boolean firstLaunch = false;
    private int savedVersionCode = 0;
    private boolean mainActivityStarted = false;

    public AppInfo(Context context) {
        this.context = context;
        // A saved code of 0 means no version was ever stored. For example, with saved 0 and
        // installed 12, both firstLaunch and versionChanged become true and 12 is stored. With
        // saved 12 and installed 12, neither flag is set.
        this.savedVersionCode = SystemConfig.getInstance().getCurrentVersionCode();
        if (this.savedVersionCode == 0) {
            this.firstLaunch = true;
        }

        int currentVersionCode = this.getVersionCode();
        if (this.savedVersionCode != currentVersionCode) {
            SystemConfig.getInstance().setCurrentVersionCode(currentVersionCode);
            this.versionChanged = true;
        }

        this.refreshNetworkState();
    }

    private int getVersionCode() {
        int versionCode = 0;

        try {
            // Returns 0 if the package lookup fails, and that value then counts as a version
            // change whenever the saved code is nonzero.
            versionCode = this.context.getPackageManager().getPackageInfo(this.context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return versionCode;
    }

    public final String getVersionName() {
        String versionName = "";

        try {
            versionName = this.context.getPackageManager().getPackageInfo(this.context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return versionName;
    }

    public final void clearVersionChanged(boolean value) {
        // The argument is not read; the flag always becomes false.
        this.versionChanged = false;
    }

    public final int getSavedVersionCode() {
        return this.savedVersionCode;
    }

    public final void clearFirstLaunch(boolean value) {
        // The argument is not read; the flag always becomes false.
        this.firstLaunch = false;
    }

    public final void setMainActivityStarted(boolean started) {
        this.mainActivityStarted = started;
    }

    public final boolean isVersionChanged() {
        return this.versionChanged;
    }

    public final boolean isFirstLaunch() {
        return this.firstLaunch;
    }

    public final String getProductName() {
        PackageManager packageManager = null;
        ApplicationInfo applicationInfo = null;

        try {
            packageManager = this.context.getPackageManager();
            applicationInfo = packageManager.getApplicationInfo(this.context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
        }

        return (String) packageManager.getApplicationLabel(applicationInfo);
    }

    public final boolean isForeground() {
        boolean foreground = false;
        ActivityManager manager = (ActivityManager) this.context.getSystemService(Context.ACTIVITY_SERVICE);
        // Looks only at the most recent task and compares its top activity's package with this
        // app's package, trimmed and ignoring case. An empty list gives false.
        List<ActivityManager.RunningTaskInfo> tasks = manager.getRunningTasks(1);
        if (tasks.size() > 0) {
            String topPackage = tasks.get(0).topActivity.getPackageName().trim();
            if (this.context.getPackageName().trim().equalsIgnoreCase(topPackage)) {
                foreground = true;
            }
        }

        return foreground;
    }

    public final void refreshNetworkState() {
        // The reachability probe runs only when a connection exists; without a connection the
        // result is false straight away.
        if (!NetworkUtil.hasNetworkConnection()) {
            this.networkAvailable = false;
        } else {
            this.networkAvailable = NetworkUtil.isNetworkReachable();
        }

    }

    public final boolean isMainActivityStarted() {
        return this.mainActivityStarted;
    }
}
