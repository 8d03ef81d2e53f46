/*
 * Opens the main screen as the last step of startup, through a lazily created singleton.
 * openMainScreen filters the memory channels and starts cloud sync when a DDNS type is set. It
 * measures the screen and stores the tablet flag, density, width, height and several fixed UI
 * heights in the application's DisplayInfo. Finally it starts RootActivity on the alarm or
 * alarm-host fragment and finishes the caller.
 */
package com.elvoro.iVMS4520.ui.control.loading;

import android.app.Activity;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.Display;

import com.elvoro.iVMS4520.R;
import com.elvoro.iVMS4520.base.ddns.DdnsConfig;
import com.elvoro.iVMS4520.base.ddns.DdnsType;
import com.elvoro.iVMS4520.app.CustomApplication;
import com.elvoro.iVMS4520.business.channel.ChannelFilter;
import com.elvoro.iVMS4520.ui.control.util.WindowHintUtil;
import com.elvoro.iVMS4520.ui.control.main.BaseFragment;
import com.elvoro.iVMS4520.ui.control.main.RootActivity;

/**
 * @ClassName: StartupRouter
 * @Description: 该类负责APP启动时打开主界面。此类为单例。
 */
public final class StartupRouter
{
    /**
     * @Fields instance : 单例
     */
    private static StartupRouter instance = null;
    
    /**
     * StartupRouter :构造函数私有化
     */
    private StartupRouter()
    {
    
    }
    
    /**
     * @Title: getInstance
     * @Description: 获得单例函数
     * @return StartupRouter 返回StartupRouter的单例
     */
    public static synchronized StartupRouter getInstance()
    {
        // Created on first call; the method is synchronized, so concurrent callers share one
        // instance.
        if (instance == null)
        {
            instance = new StartupRouter();
        }
        return instance;
    }

    /**
     * @param activity 
     * @Title: openMainScreen
     * @Description: 打开主界面函数，该函数先设置一些显示信息，然后打开主界面
     * @return void
     */
    public final void openMainScreen(Activity activity, boolean fromNotification)
    {
        ChannelFilter.getInstance().filterMemoryChannels();
        if (DdnsConfig.ddnsType != DdnsType.NO_DDNS)
        {
            CustomApplication.getInstance().getCloudMessageManager().startCloudSync();
        }
        
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        double widthSquared = Math.pow(metrics.widthPixels, 2);
        double heightSquared = Math.pow(metrics.heightPixels, 2);
        double diagonalPixels = Math.sqrt(widthSquared + heightSquared);
        // Diagonal in inches is the pixel diagonal over the density in dpi. For example, 1080x1920
        // at 480 dpi gives 2202.9 / 480 = 4.59 inches, while 1600x2560 at 320 dpi gives 3018.9 /
        // 320 = 9.43 inches.
        double screenSize = diagonalPixels / metrics.densityDpi;
        // Only a diagonal strictly above 6 inches counts as a tablet, so 4.59 is a phone and 9.43
        // a tablet.
        boolean isTablet = (screenSize > 6);
        CustomApplication.getInstance().getDisplayInfo().setTablet(isTablet);
        // 获取屏幕屏幕密度
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        CustomApplication.getInstance().getDisplayInfo().setDensity(dm.density);
        int screenWidth = display.getWidth();
        // The stored screen height comes from WindowHintUtil and depends on the tablet flag
        // computed just above.
        int screenHeight = WindowHintUtil.getScreenHeight(activity, isTablet, false);
        CustomApplication.getInstance().getDisplayInfo().setScreenWidth(screenWidth);
        CustomApplication.getInstance().getDisplayInfo().setScreenHeight(screenHeight);
        
        int statusBarHeight = WindowHintUtil.getStatusBarHeight(activity);
        CustomApplication.getInstance().getDisplayInfo().setStatusBarHeight(statusBarHeight);
        int contentTitleHeight = (int)CustomApplication.getInstance()
            .getResources()
            .getDimension(R.dimen.content_title_height);
        CustomApplication.getInstance().getDisplayInfo().setContentTitleHeight(contentTitleHeight);
        int toolbarHeight = (int)CustomApplication.getInstance()
            .getApplicationContext()
            .getResources()
            .getDimension(R.dimen.toolbar_height);
        CustomApplication.getInstance().getDisplayInfo().setToolbarHeight(toolbarHeight);
        int controlbarHeight = (int)CustomApplication.getInstance()
            .getApplicationContext()
            .getResources()
            .getDimension(R.dimen.controlbar_height);
        CustomApplication.getInstance().getDisplayInfo().setControlbarHeight(controlbarHeight);
        int surfaceSpace = (int)CustomApplication.getInstance()
            .getResources()
            .getDimension(R.dimen.surface_container_space);
        CustomApplication.getInstance().getDisplayInfo().setSurfaceSpace(surfaceSpace);
        int windowTextHeight = (int)CustomApplication.getInstance()
            .getResources()
            .getDimension(R.dimen.window_text_height);
        CustomApplication.getInstance().getDisplayInfo().setWindowTextHeight(windowTextHeight);
        // What is left for content after the title, toolbar and control bar. For example, 1800 -
        // 120 - 150 - 130 = 1400.
        int contentHeight = screenHeight - contentTitleHeight - toolbarHeight - controlbarHeight;
        CustomApplication.getInstance().getDisplayInfo().setContentHeight(contentHeight);
        Intent intent = new Intent();
        intent.setClass(activity, RootActivity.class);
        // A notification launch opens the alarm fragment; every other launch opens the alarm-host
        // fragment.
        if (fromNotification)
        {
            intent.putExtra("switch_to_fragment", BaseFragment.TYPE_ALARM);
        }
        else
        {
            intent.putExtra("switch_to_fragment", BaseFragment.TYPE_ALARM_HOST);
        }
        activity.startActivity(intent);
        // The caller is finished, so Back from the main screen does not return to the loading or
        // guide screen.
        activity.finish();
    }
}
