/*
 * Application entry point. onCreate records the process-wide instance, then sets up configuration,
 * the database, the device business, the network SDK and helper components in a fixed order, and
 * keeps the components that other code reads through the getters. shutdown undoes part of this: it
 * cleans up sessions, logs out of the account unless the state is already EZVIZ_LOGOUT, releases
 * the network SDK and unregisters the screen receiver. getInstance and the getters return null
 * until onCreate has run.
 */
package com.elvoro.iVMS4520.app;

import android.app.Application;
import android.os.Handler;

import com.hikvision.netsdk.HCNetSDK;
import com.elvoro.iVMS4520.app.component.AppInfo;
import com.elvoro.iVMS4520.app.component.CloudMessageManager;
import com.elvoro.iVMS4520.app.component.ContextInitializer;
import com.elvoro.iVMS4520.app.component.DisplayInfo;
import com.elvoro.iVMS4520.app.component.ScreenReceiverRegistry;
import com.elvoro.iVMS4520.app.component.SdkInitializer;
import com.elvoro.iVMS4520.app.dialog.verifycode.VerifyCodeRequester;
import com.elvoro.iVMS4520.app.config.DeviceConfig;
import com.elvoro.iVMS4520.app.config.SystemConfig;
import com.elvoro.iVMS4520.business.account.SdkAccountManager;
import com.elvoro.iVMS4520.business.device.DeviceBusinessImpl;
import com.elvoro.iVMS4520.business.session.cleanup.SessionCleaner;
import com.elvoro.iVMS4520.business.ezviz.LoginState;
import com.elvoro.iVMS4520.database.DatabaseManager;

public class CustomApplication extends Application {
    private static CustomApplication instance = null;
    private Handler mainHandler;
    private ScreenReceiverRegistry screenReceiverRegistry = null;
    private VerifyCodeRequester verifyCodeRequester = null;
    private CloudMessageManager cloudMessageManager = null;
    private AppInfo appInfo = null;
    private DisplayInfo displayInfo = null;

    static {
        // The native libraries load once, when the class is loaded, which is before onCreate and
        // before any SDK call made from it.
        System.loadLibrary("gnustl_shared");
        System.loadLibrary("SystemTransform");
        System.loadLibrary("streamconvert");
    }

    public CustomApplication() {
    }

    public static CustomApplication getInstance() {
        return instance;
    }

    /**
     * Needs onCreate to have run, because screenReceiverRegistry is null before that and
     * unregister would then throw a NullPointerException. The SDK cleanup comes after logout, so
     * logout still runs while the SDK is initialized.
     */
    public final void shutdown() {
        SessionCleaner.getInstance().cleanup();
        if (SdkAccountManager.getInstance().getLoginState() != LoginState.EZVIZ_LOGOUT) {
            SdkAccountManager.getInstance().logout(false);
        }

        HCNetSDK.getInstance().NET_DVR_Cleanup();
        this.screenReceiverRegistry.unregister();
    }

    public final Handler getMainHandler() {
        return this.mainHandler;
    }

    public final ScreenReceiverRegistry getScreenRegistry() {
        return this.screenReceiverRegistry;
    }

    public final AppInfo getAppInfo() {
        return this.appInfo;
    }

    public final CloudMessageManager getCloudMessageManager() {
        return this.cloudMessageManager;
    }

    public final DisplayInfo getDisplayInfo() {
        return this.displayInfo;
    }

    @Override
    public void onCreate() {
        // Set first, so getInstance already returns this object while the steps below run.
        instance = this;
        SystemConfig.getInstance().init(this);
        DeviceConfig.getInstance().init(this);
        DatabaseManager.getInstance().initDatabase(this);
        DeviceBusinessImpl.getInstance().setContext(this);
        new SdkInitializer(this);
        new ContextInitializer(this);
        // Registers the screen on/off receiver now; shutdown unregisters it.
        this.screenReceiverRegistry = new ScreenReceiverRegistry(this);
        this.displayInfo = new DisplayInfo(this);
        this.verifyCodeRequester = new VerifyCodeRequester();
        // Building AppInfo also saves the current version code and works out the first-launch and
        // version-changed flags.
        this.appInfo = new AppInfo(this);
        this.cloudMessageManager = new CloudMessageManager(this);
        // Created on the main thread during onCreate, so tasks posted to it run on the main
        // looper.
        this.mainHandler = new Handler();
    }
}
