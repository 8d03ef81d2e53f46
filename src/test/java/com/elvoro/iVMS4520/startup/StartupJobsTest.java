package com.elvoro.iVMS4520.startup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.pm.ActivityInfo;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;

import com.elvoro.iVMS4520.R;
import com.elvoro.iVMS4520.Touch;
import com.elvoro.iVMS4520.app.CustomApplication;
import com.elvoro.iVMS4520.app.config.SystemConfig;
import com.elvoro.iVMS4520.business.alarm.AppController;
import com.elvoro.iVMS4520.business.capture.MediaFiles;
import com.elvoro.iVMS4520.business.cloud.CloudServerManager;
import com.elvoro.iVMS4520.entity.Device;
import com.elvoro.iVMS4520.entity.DownloadTask;
import com.elvoro.iVMS4520.entity.channel.ChannelInfo;
import com.elvoro.iVMS4520.ui.component.NumberIndicatorsView;
import com.elvoro.iVMS4520.ui.control.config.LocalConfigFragment;
import com.elvoro.iVMS4520.ui.control.devices.LocalDeviceInfoActivity;
import com.elvoro.iVMS4520.ui.control.loading.LoadingActivity;
import com.elvoro.iVMS4520.ui.control.loading.NewFeatureActivity;
import com.elvoro.iVMS4520.ui.control.loading.country.SelectCountryActivity;
import com.elvoro.iVMS4520.ui.control.main.BaseFragment;
import com.elvoro.iVMS4520.ui.control.main.RootActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class StartupJobsTest {
    private final CustomApplication app = CustomApplication.getInstance();

    /** Runs the main looper until the app starts an activity (the start's tasks sleep up to 2 s). */
    private Intent nextStarted() throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(50);
        }
        return null;
    }

    private static void type(Dialog dialog, String text) {
        ((EditText) dialog.findViewById(R.id.password_edit)).setText(text);
    }

    private static void click(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private ActivityController<RootActivity> rootController;

    private RootActivity root(int tab) {
        Intent intent = new Intent(app, RootActivity.class).putExtra("switch_to_fragment", tab);
        rootController = Robolectric.buildActivity(RootActivity.class, intent).setup();
        return rootController.get();
    }

    /** The first view of this type under root, depth first. */
    private static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static Fragment tab(RootActivity activity) {
        return activity.getSupportFragmentManager().findFragmentByTag("other_fragment");
    }

    // Job 1: a first launch from the home screen runs LoadingTask and goes on to the guide.
    @Test
    public void firstLaunchShowsGuide() throws Exception {
        assertTrue(app.getAppInfo().isFirstLaunch());
        LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        Intent next = nextStarted();
        assertEquals(NewFeatureActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("IS_FROM_LOADING_ACTIVITY", false));
        assertTrue(loading.isFinishing());
    }

    // Job 1: without the guide and without a country, HIK_ONLINE_DDNS asks for the country.
    @Test
    public void laterLaunchWithoutCountrySelectsCountry() throws Exception {
        app.getAppInfo().clearFirstLaunch(true);
        app.getAppInfo().clearVersionChanged(true);
        Robolectric.buildActivity(LoadingActivity.class).setup();
        assertEquals(SelectCountryActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    // Job 1: with a country stored the start opens the main screen on the alarm host tab.
    @Test
    public void laterLaunchWithCountryOpensMainScreen() throws Exception {
        app.getAppInfo().clearFirstLaunch(true);
        app.getAppInfo().clearVersionChanged(true);
        SystemConfig.getInstance().setCountryValue(44);
        Robolectric.buildActivity(LoadingActivity.class).setup();
        Intent next = nextStarted();
        assertEquals(RootActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(BaseFragment.TYPE_ALARM_HOST, next.getIntExtra("switch_to_fragment", -1));
    }

    // Job 1 rule: with the main screen already running, a launch from home just closes.
    @Test
    public void launchWhileMainScreenRunsCloses() throws Exception {
        app.getAppInfo().setMainActivityStarted(true);
        LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        assertTrue(loading.isFinishing());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    // Job 2: wrong password shows the wrong-password dialog, its OK asks again, the right one starts.
    @Test
    public void passwordLock() throws Exception {
        SystemConfig.getInstance().setPassword("4321");
        LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        AlertDialog password = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(password.isShowing());
        type(password, "1111");
        click(password, DialogInterface.BUTTON_POSITIVE);
        AlertDialog wrong = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(wrong.isShowing());
        click(wrong, DialogInterface.BUTTON_POSITIVE);
        assertTrue(password.isShowing());
        type(password, "4321");
        click(password, DialogInterface.BUTTON_POSITIVE);
        assertNotNull(nextStarted());
        assertTrue(loading.isFinishing());
    }

    // Job 2 rule: an empty entry counts as wrong.
    @Test
    public void emptyPasswordIsWrong() throws Exception {
        SystemConfig.getInstance().setPassword("4321");
        Robolectric.buildActivity(LoadingActivity.class).setup();
        AlertDialog password = (AlertDialog) ShadowDialog.getLatestDialog();
        type(password, "");
        click(password, DialogInterface.BUTTON_POSITIVE);
        assertTrue(((AlertDialog) ShadowDialog.getLatestDialog()).isShowing());
        assertTrue(ShadowDialog.getLatestDialog() != password);
        Thread.sleep(2500);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    // Job 2 rule: Cancel and Back on the password dialog leave.
    @Test
    public void passwordCancelOrBackLeaves() {
        SystemConfig.getInstance().setPassword("4321");
        LoadingActivity first = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        click((AlertDialog) ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_NEGATIVE);
        assertTrue(first.isFinishing());
        LoadingActivity second = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(second.isFinishing());
    }

    // Job 3: the guide has two pages and Skip goes on with the start.
    @Test
    public void guideSkipGoesOn() throws Exception {
        Intent intent = new Intent(app, NewFeatureActivity.class).putExtra("IS_FROM_LOADING_ACTIVITY", true);
        NewFeatureActivity guide = Robolectric.buildActivity(NewFeatureActivity.class, intent).setup().get();
        ViewPager pager = (ViewPager) guide.findViewById(R.id.pager);
        assertEquals(2, pager.getAdapter().getCount());
        shadowOf(Looper.getMainLooper()).idle();
        guide.findViewById(R.id.newfeature_skip_button).performClick();
        assertEquals(SelectCountryActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(guide.isFinishing());
    }

    // Job 4: choosing a country stores it and its region servers and opens the main screen.
    @Test
    public void selectCountry() throws Exception {
        SelectCountryActivity select = Robolectric.buildActivity(SelectCountryActivity.class).setup().get();
        ListView list = find(select.getWindow().getDecorView(), ListView.class);
        assertEquals(6, list.getAdapter().getCount());
        // Row 0 is the first region's title; row 1 its first country.
        list.performItemClick(null, 1, 1);
        Intent next = nextStarted();
        assertEquals(RootActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(CloudServerManager.getInstance().hasCountry());
        assertEquals("127.0.0.1", SystemConfig.getInstance().getRegionDdnsAddr());
        assertEquals("127.0.0.1", SystemConfig.getInstance().getRegionAlarmAddr());
    }

    // Job 5: the main screen opens the alarm host tab, the menu switches tabs, extras work through onNewIntent.
    @Test
    public void mainScreenTabs() {
        RootActivity activity = root(BaseFragment.TYPE_ALARM_HOST);
        assertEquals("AlarmHostFragment", tab(activity).getClass().getSimpleName());
        ListView menu = (ListView) activity.findViewById(R.id.menu_control_list);
        assertEquals(7, menu.getAdapter().getCount());
        String[] expected = {"AlarmHostFragment", null, "PlaybackFragment", "LocalDeviceListFragment",
                "AlarmFragment", "PictureVideoFragment", "LocalConfigFragment"};
        for (int i = 0; i < expected.length; i++) {
            menu.performItemClick(null, i, i);
            shadowOf(Looper.getMainLooper()).idle();
            if (expected[i] == null) {
                assertNull(tab(activity));
                assertTrue(activity.getSupportFragmentManager().findFragmentByTag("liveview_fragment").isVisible());
            } else {
                assertEquals(expected[i], tab(activity).getClass().getSimpleName());
            }
        }
        activity.findViewById(R.id.sliding_left_button).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.mask_layout).getVisibility());
        Intent intent = new Intent(app, RootActivity.class).putExtra("switch_to_fragment", BaseFragment.TYPE_ALARM);
        rootController.newIntent(intent);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("AlarmFragment", tab(activity).getClass().getSimpleName());
        assertEquals(View.GONE, activity.findViewById(R.id.mask_layout).getVisibility());
        rootController.newIntent(new Intent(app, RootActivity.class)
                .putExtra("switch_to_fragment", BaseFragment.TYPE_LIVE_VIEW).putExtra("is_need_replay_liveview", true));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(tab(activity));
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("liveview_fragment").isVisible());
    }

    // Job 5 rule: a main screen recreated with another tab restored over live view goes to live view when asked.
    @Test
    public void recreatedMainScreenLeavesItsRestoredTabForLiveView() {
        RootActivity activity = root(BaseFragment.TYPE_LIVE_VIEW);
        ListView menu = (ListView) activity.findViewById(R.id.menu_control_list);
        menu.performItemClick(null, BaseFragment.TYPE_ALARM, BaseFragment.TYPE_ALARM);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("AlarmFragment", tab(activity).getClass().getSimpleName());
        rootController.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        activity = rootController.get();
        assertNull(tab(activity));
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("liveview_fragment").isVisible());
    }

    // Job 4 rule: the main screen rotates in place (playback goes full screen on its tab), and is the one
    // task that the device screen's start live view reaches through onNewIntent.
    @Test
    public void rotationAndStartLiveViewKeepTheMainScreen() throws Exception {
        RootActivity activity = root(BaseFragment.TYPE_PLAYBACK);
        RuntimeEnvironment.setQualifiers("+land");
        rootController.configurationChange(app.getResources().getConfiguration());
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(activity, rootController.get());
        assertEquals("PlaybackFragment", tab(activity).getClass().getSimpleName());
        assertEquals(View.GONE, activity.getWrapLayout().getVisibility());
        RuntimeEnvironment.setQualifiers("+port");
        rootController.configurationChange(app.getResources().getConfiguration());
        assertSame(activity, rootController.get());
        assertEquals(View.VISIBLE, activity.getWrapLayout().getVisibility());

        ActivityInfo info = app.getPackageManager().getActivityInfo(new ComponentName(app, RootActivity.class), 0);
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, info.launchMode);
        Device nvr = new Device();
        nvr.addChannel(new ChannelInfo(-1, "Camera 01", 1, 1, true));
        LocalDeviceInfoActivity.setCurrentDevice(nvr);
        LocalDeviceInfoActivity screen = Robolectric.buildActivity(LocalDeviceInfoActivity.class,
                new Intent(app, LocalDeviceInfoActivity.class).putExtra("device_action_key", 1)).setup().get();
        Touch.tap(screen.findViewById(R.id.deviceedit_startlive_button));
        rootController.newIntent(shadowOf(screen).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(tab(activity));
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("liveview_fragment").isVisible());
    }

    // Job 5: the unread badge follows the alarm store's unread count.
    @Test
    public void unreadBadge() {
        AppController.getInstance().clearAlarms();
        RootActivity activity = root(BaseFragment.TYPE_ALARM_HOST);
        NumberIndicatorsView badge = (NumberIndicatorsView) activity.findViewById(R.id.show_unread_message_view);
        assertEquals(View.GONE, badge.getVisibility());
        AppController.getInstance().addDownloadTask(new DownloadTask());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("1", badge.getText().toString());
    }

    // Job 6: Back asks to confirm; Confirm shows the progress dialog, finishes, ends the session and the process.
    @Test
    public void logout() throws Exception {
        RootActivity activity = root(BaseFragment.TYPE_ALARM_HOST);
        int receivers = shadowOf(app).getRegisteredReceivers().size();
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        click(confirm, DialogInterface.BUTTON_POSITIVE);
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        assertTrue(activity.isFinishing());
        for (int i = 0; i < 100 && shadowOf(app).getRegisteredReceivers().size() == receivers; i++) {
            Thread.sleep(20);
        }
        assertEquals(receivers - 1, shadowOf(app).getRegisteredReceivers().size());
        for (int i = 0; i < 100 && !ShadowProcess.wasKilled(android.os.Process.myPid()); i++) {
            Thread.sleep(20);
        }
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }

    // Job 6 rule: Cancel stays on the main screen.
    @Test
    public void logoutCancelStays() {
        RootActivity activity = root(BaseFragment.TYPE_ALARM_HOST);
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        click((AlertDialog) ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_NEGATIVE);
        assertFalse(activity.isFinishing());
    }

    // Job 7: the local settings tab sets the app password that the start then asks for.
    @Test
    public void localSettingsSetPassword() {
        RootActivity activity = root(BaseFragment.TYPE_LOCAL_CONFIG);
        LocalConfigFragment config = (LocalConfigFragment) tab(activity);
        find(config.getView(), Button.class).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        type(dialog, "2468");
        click(dialog, DialogInterface.BUTTON_POSITIVE);
        assertEquals("2468", SystemConfig.getInstance().getPassword());
        find(config.getView(), CheckBox.class).performClick();
        assertTrue(SystemConfig.getInstance().isHardDecode());
    }

    // Job 8: pictures and videos are listed newest first and a tap opens one.
    @Test
    public void picturesAndVideos() throws Exception {
        MediaFiles.getPictureDir().mkdirs();
        MediaFiles.getVideoDir().mkdirs();
        File old = new File(MediaFiles.getPictureDir(), "a.jpg");
        File recent = new File(MediaFiles.getVideoDir(), "b.mp4");
        new FileOutputStream(old).close();
        new FileOutputStream(recent).close();
        old.setLastModified(1000000L);
        recent.setLastModified(2000000L);
        RootActivity activity = root(BaseFragment.TYPE_PICTURE_VIDEO);
        ListView list = find(tab(activity).getView(), ListView.class);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("b.mp4", list.getAdapter().getItem(0));
        list.performItemClick(null, 0, 0);
        Intent view = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("video/*", view.getType());
    }

    // Job 8 rule: an empty folder shows an empty list.
    @Test
    public void picturesEmpty() {
        RootActivity activity = root(BaseFragment.TYPE_PICTURE_VIDEO);
        ListView list = find(tab(activity).getView(), ListView.class);
        assertEquals(0, list.getAdapter().getCount());
    }

    // Job 9: screen on without network shows the network toast.
    @Test
    public void screenOnWithoutNetwork() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app.getString(R.string.kErrorNetworkNotReachable), ShadowToast.getTextOfLatestToast());
    }
}
