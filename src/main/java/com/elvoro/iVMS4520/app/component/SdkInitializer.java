/*
 * Initializes the network SDK during construction. It initializes the SDK, sets the capability
 * file paths from the package resource path and external storage, turns on ability parsing in the
 * local SDK configuration, and sets the connect time. Nothing is kept apart from the context.
 */
package com.elvoro.iVMS4520.app.component;

import android.content.Context;
import android.content.ContextWrapper;
import android.os.Environment;

import com.hikvision.netsdk.HCNetSDK;
import com.hikvision.netsdk.NET_DVR_SDKLOCAL_CFG;

public final class SdkInitializer {
    private Context context;

    public SdkInitializer(Context context) {
        this.context = context;
        HCNetSDK.getInstance().NET_DVR_Init();
        // The cast needs a ContextWrapper; the Application passed from onCreate is one.
        String resourcePath = ((ContextWrapper) this.context).getPackageResourcePath();
        String storagePath = Environment.getExternalStorageDirectory().getPath();
        HCNetSDK.getInstance().NET_DVR_SetSimAbilityPath(resourcePath, storagePath);
        NET_DVR_SDKLOCAL_CFG config = new NET_DVR_SDKLOCAL_CFG();
        // The current local configuration is read first so that only byEnableAbilityParse changes
        // and the other settings keep their values.
        HCNetSDK.getInstance().NET_DVR_GetSDKLocalConfig(config);
        config.byEnableAbilityParse = 1;
        HCNetSDK.getInstance().NET_DVR_SetSDKLocalConfig(config);
        HCNetSDK.getInstance().NET_DVR_SetConnectTime(8000);
    }
}
