/*
 * Performs the startup work behind the loading screen, then chooses the next screen. The
 * constructor takes launch flags from AppInfo on the UI thread. doInBackground sets up the guest
 * device and the DDNS server, then starts device polling. When a DDNS type is set it loads the
 * cloud servers and starts alarm polling once a country is known. It may also wait up to 10 s for
 * an EZVIZ auto-login, and it keeps the loading screen up for at least 2 s. onPostExecute opens
 * the new-feature guide, the main screen or country selection.
 */
package com.elvoro.iVMS4520.ui.control.loading;

import android.content.Intent;
import android.os.AsyncTask;

import com.elvoro.iVMS4520.base.ddns.DdnsConfig;
import com.elvoro.iVMS4520.base.ddns.DdnsType;
import com.elvoro.iVMS4520.app.CustomApplication;
import com.elvoro.iVMS4520.app.config.SystemConfig;
import com.elvoro.iVMS4520.business.account.SdkAccountManager;
import com.elvoro.iVMS4520.business.device.DeviceBusinessImpl;
import com.elvoro.iVMS4520.business.cloud.CloudServerManager;
import com.elvoro.iVMS4520.business.ezviz.LoginState;
import com.elvoro.iVMS4520.ui.control.ezviz.EzvizLoginTask;

/**
 * The AsyncTask parameter, progress and result types are unused; doInBackground returns null.
 */
final class LoadingTask extends AsyncTask<Object, Object, Object>
{
    /**
     * @Fields activity : 父Activity
     */
    final LoadingActivity activity;
    
    /**
     * @Title: LoadingTask
     * @Description: 构造函数
     * @param activity
     */
    LoadingTask(LoadingActivity activity)
    {
        this.activity = activity;
        // Read here, on the UI thread, before LoadingActivity clears the version-changed flag.
        this.firstLaunch = CustomApplication.getInstance().getAppInfo().isFirstLaunch();
        this.versionChanged = CustomApplication.getInstance().getAppInfo().isVersionChanged();
        this.savedVersionCode = CustomApplication.getInstance().getAppInfo().getSavedVersionCode();
    }
    
    /**
     * Captured once, so later changes to AppInfo do not affect this run.
     */
    private final boolean firstLaunch, versionChanged;
    
    private final int savedVersionCode;
    
    @Override
    protected final Object doInBackground(Object... params)
    {
        long startTime = System.currentTimeMillis();
        // The guest device is set up from the launch flags captured in the constructor.
        DeviceBusinessImpl.getInstance().setupGuestDevice(firstLaunch, versionChanged, savedVersionCode);
        // The custom DDNS server address is set before polling starts.
        if (DdnsConfig.ddnsType == DdnsType.CUSTOM_DDNS)
        {
            CloudServerManager.getInstance().setDdnsServer(DdnsConfig.ddnsType.getAddress());
        }
        DeviceBusinessImpl.getInstance().startPolling();
        // With NO_DDNS, cloud servers are not loaded and alarm polling never starts.
        if (DdnsConfig.ddnsType != DdnsType.NO_DDNS)
        {
            CloudServerManager.getInstance().loadServers();
            if (CloudServerManager.getInstance().hasCountry())
            {
                // 开始报警轮询
                DeviceBusinessImpl.getInstance().startAlarmPolling();
            }
        }
        
        if (SystemConfig.getInstance().isSp7AccountAutoLogin())
        {
            new EzvizLoginTask(activity,
                               SystemConfig.getInstance().getSp7AccountUsername(),
                               SystemConfig.getInstance().getSp7AccountPassword(),
                               "",
                               "",
                               SystemConfig.getInstance().isLastLanguageChinese()).executeOnExecutor(THREAD_POOL_EXECUTOR,
                                                                                           null,
                                                                                           null);
            // The login runs beside this task (not queued behind it on the serial executor). The
            // state is checked every 500 ms until login reaches EZVIZ_LOGIN or 10 s have
            // passed since startTime, which includes the setup above. An interrupt is only logged,
            // and waiting continues.
            while (LoginState.EZVIZ_LOGIN != SdkAccountManager.getInstance().getLoginState())
            {
                long usedTime = System.currentTimeMillis() - startTime;
                if (usedTime < 10000)
                {
                    try
                    {
                        Thread.sleep(500);
                    }
                    catch (InterruptedException e)
                    {
                        e.printStackTrace();
                    }
                }
                else
                {
                    break;
                }
            }
        }
        // Pads the total time to at least 2 s. For example, work that took 600 ms sleeps 1400 ms,
        // while a run that waited the full 10 s for login does not sleep.
        long usedTime = System.currentTimeMillis() - startTime;
        if (usedTime < 2000)
        {
            try
            {
                Thread.sleep(2000 - usedTime);
            }
            catch (InterruptedException e)
            {
                e.printStackTrace();
            }
        }
        return null;
    }
    
    @Override
    protected final void onPostExecute(Object result)
    {
        // A first launch or a new version shows the new-feature guide first; its Skip goes on
        // the same way as below.
        if (firstLaunch || versionChanged)
        {
            Intent intent = new Intent(activity, NewFeatureActivity.class);
            intent.putExtra("IS_FROM_LOADING_ACTIVITY", true);
            intent.putExtra("is_from_notification", activity.fromNotification);
            activity.startActivity(intent);
            activity.finish();
            return;
        }
        // Once a country is known, startup goes straight to the main screen.
        if (CloudServerManager.getInstance().hasCountry())
        {
            StartupRouter.getInstance().openMainScreen(activity, activity.fromNotification);
        }
        else
        {
            // With no country, online DDNS asks for one and NO_DDNS opens the main screen.
            switch (DdnsConfig.ddnsType)
            {
                case HIK_ONLINE_DDNS:
                    LoadingActivity.startSelectCountryActivity(activity, activity.fromNotification);
                    break;
                case NO_DDNS:
                    StartupRouter.getInstance().openMainScreen(activity, activity.fromNotification);
                    break;
                default:
                    // Any other DDNS type with no country, such as CUSTOM_DDNS, ends here with
                    // this exception.
                    throw new RuntimeException("选择国家流程不正确");
                
            }
            
        }
    }
}
