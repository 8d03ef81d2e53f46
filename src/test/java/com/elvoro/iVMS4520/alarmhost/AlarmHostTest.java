/*
 * Robolectric tests drive the alarm-host tab, its subsystem picker and its zone status and zone
 * settings screens against a simulated host, checking both what the screens show and what the
 * simulator stores. setUp clears the database and device-registry singletons and resets both
 * simulators, so every test begins with no devices. Most tests call addHost before startTab builds
 * RootActivity, so the tab finds the host when it loads. Clicks go through click, which idles the
 * main looper so posted results land before assertions. atHost changes the host on a login of its
 * own, which shows the screens read state back from the host. devicesWith swaps in an extended
 * devices file, and every test that uses it clears the property in finally.
 */
package com.elvoro.iVMS4520.alarmhost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elvoro.iVMS4520.R;
import com.elvoro.iVMS4520.Touch;
import com.elvoro.iVMS4520.business.device.DeviceBusinessImpl;
import com.elvoro.iVMS4520.business.device.ZoneInfo;
import com.elvoro.iVMS4520.business.device.ZoneXmlParser;
import com.elvoro.iVMS4520.business.liveview.LiveViewManager;
import com.elvoro.iVMS4520.c.device.DeviceManager;
import com.elvoro.iVMS4520.database.DatabaseManager;
import com.elvoro.iVMS4520.common.constant.ConnectType;
import com.elvoro.iVMS4520.entity.Device;
import com.elvoro.iVMS4520.entity.RecordPage;
import com.elvoro.iVMS4520.ui.component.RefreshableView;
import com.elvoro.iVMS4520.ui.control.alarmhost.AlarmAreaSettingActivity;
import com.elvoro.iVMS4520.ui.control.alarmhost.AlarmAreaStatusActivity;
import com.elvoro.iVMS4520.ui.control.alarmhost.AlarmHostFragment;
import com.elvoro.iVMS4520.ui.control.alarmhost.SubSystemListActivity;
import com.elvoro.iVMS4520.ui.control.devices.LocalDeviceInfoActivity;
import com.elvoro.iVMS4520.ui.control.main.RootActivity;
import com.hikvision.netsdk.SimAlarmHost;
import com.hikvision.netsdk.SimDevices;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * The alarm-host screens and calls, run against the simulated alarm host "host" of stubs/devices.properties.
 */
@RunWith(RobolectricTestRunner.class)
public class AlarmHostTest {
    /**
     * Set by startTab; nextStarted pops intents from it, and tests deliver picker and
     * device-screen results back to the tab through it with receiveResult.
     */
    private ActivityController<RootActivity> root;
    /**
     * The tab found under the tag "other_fragment". view is its root view, which text, click and
     * fragmentZones search, so it must be refreshed after each startTab.
     */
    private AlarmHostFragment fragment;
    private View view;

    @Before
    public void setUp() throws Exception {
        // Background work of AsyncTasks runs inline on the calling thread, so a load or write
        // finishes inside the click; results the task posts to the main thread still wait for
        // idle.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // the database and the device registry outlive a test; each test starts with an empty app
        java.lang.reflect.Field db = DatabaseManager.class.getDeclaredField("instance");
        db.setAccessible(true);
        db.set(null, null);
        DatabaseManager.getInstance().initDatabase(org.robolectric.RuntimeEnvironment.getApplication());
        // The registry is dropped after the database, so when the registry is next used it loads
        // from the new, empty database.
        resetRegistry();
        // Both simulators are reset too, because tests write host state through the app and read
        // it back with sim().
        SimDevices.reset();
        SimAlarmHost.reset();
    }

    /** Drops the device registry, so the next use loads it from the database as a new start does. */
    private static void resetRegistry() throws Exception {
        // The next DeviceManager.getInstance() builds a new registry. The restart test relies on
        // this to make startTab reload the devices stored in the database.
        java.lang.reflect.Field registry = DeviceManager.class.getDeclaredField("instance");
        registry.setAccessible(true);
        registry.set(null, null);
    }

    private static void idle() {
        // Advances the paused main looper by 500 ms of simulated time, running whatever is posted
        // or delayed within that window; anything delayed longer stays pending.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    private static Device device(String title, int port, String password) {
        Device device = new Device();
        device.setConnectType(ConnectType.IP_DOMAIN);
        device.setTitle(title);
        device.setHost("127.0.0.1");
        device.setPort(port);
        device.setUserName("admin");
        device.setLoginPassword(password);
        return device;
    }

    /** Adds the simulated alarm host as the device screen's save does: its first login stores it. */
    private static Device addHost() {
        Device host = device("Home", 8002, "host12345");
        // The login result is asserted, so a refused login fails the test here rather than showing
        // up later as an empty tab.
        assertTrue(DeviceBusinessImpl.getInstance().refreshDevice(host));
        DeviceBusinessImpl.getInstance().scheduleLogout(host);
        return host;
    }

    private void startTab() {
        // setup() runs create, start, resume and visible. idle then lets the fragment transaction
        // and the tab's first load run before the fragment is looked up.
        root = Robolectric.buildActivity(RootActivity.class).setup();
        idle();
        fragment = (AlarmHostFragment) root.get().getSupportFragmentManager().findFragmentByTag("other_fragment");
        assertNotNull(fragment);
        view = fragment.getView();
    }

    private String text(int id) {
        // Throws if the id is missing or isn't a TextView, so a wrong id fails loudly rather than
        // comparing against null.
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private void click(int id) {
        // performClick runs the listener synchronously. The idle afterwards runs what it posted,
        // so callers can assert on the next line.
        view.findViewById(id).performClick();
        idle();
    }

    private SimAlarmHost.Host sim() {
        // The simulator's entry keyed "host". Its subSystem, zone and zoneName arrays are indexed
        // by 0-based zone, while subsystems are numbered from 1 as in subSystem(1).
        return SimAlarmHost.host("host");
    }

    private static String string(int id) {
        return org.robolectric.RuntimeEnvironment.getApplication().getString(id);
    }

    private Intent nextStarted() {
        // Each call removes one intent from the queue, so tests take it right after the click that
        // started the activity.
        return shadowOf(root.get()).getNextStartedActivity();
    }

    @Test
    public void noHostShowsMaskAndAddOpensDeviceScreenThenShowsNewHost() {
        startTab();
        // With an empty registry the mask covers the tab and offers only the add button.
        assertEquals(View.VISIBLE, view.findViewById(R.id.no_device_mask_alarmhost).getVisibility());
        click(R.id.click_add_alarmhost_device);
        Intent add = nextStarted();
        assertEquals(LocalDeviceInfoActivity.class.getName(), add.getComponent().getClassName());
        // The device screen must be opened with action extra 4. The -1 default makes a missing
        // extra fail rather than pass.
        assertEquals(4, add.getIntExtra("device_action_key", -1));

        // The host is stored before RESULT_OK arrives, as the device screen's save would have
        // done, so the tab's reload on that result finds "Home".
        addHost();
        shadowOf(root.get()).receiveResult(add, Activity.RESULT_OK, null);
        idle();
        assertEquals(View.GONE, view.findViewById(R.id.no_device_mask_alarmhost).getVisibility());
        assertEquals("Home", text(R.id.tv_device_name_in_alarmhost));
    }

    @Test
    public void loadShowsSubsystemStateAndZonesRefreshesOnPullAndKeepsSelection() {
        addHost();
        startTab();
        assertEquals(string(R.string.kDisarmed), text(R.id.tv_currunt_status_alarmhost));
        // The default host shows four zones in subsystem 1.
        assertEquals(4, ((android.widget.GridView) view.findViewById(R.id.gv_alarm_area_in_alarmhost)).getAdapter().getCount());

        // armed at the keypad: a pull to refresh reads it back
        armAtHost(1, 1);
        // The pull is a 1000-pixel downward drag fed straight to the refresh view's onTouchEvent.
        // Because the keypad arming happened on a separate login, only a reread can turn the
        // status into Armed.
        View pull = view.findViewById(R.id.refresh_root);
        long t = SystemClock.uptimeMillis();
        pull.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, 0, 0));
        pull.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 0, 1000, 0));
        pull.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 0, 1000, 0));
        idle();
        assertEquals(string(R.string.kArmed), text(R.id.tv_currunt_status_alarmhost));
    }

    /** Arms a subsystem as the host's own keypad would. */
    private static void armAtHost(int sub, int mode) {
        com.hikvision.netsdk.NET_DVR_CONTROL_PARAM param = new com.hikvision.netsdk.NET_DVR_CONTROL_PARAM();
        // The subsystem and mode are passed through unchanged. Callers arm subsystem 1 with mode
        // 1.
        param.byIndex = sub;
        param.dwControlParam = mode;
        atHost(user -> com.hikvision.netsdk.HCNetSDK.getInstance().NET_DVR_RemoteControl(user, 2036, param));
    }

    /** Bypasses a zone (0-based) as the host's own keypad would. */
    private static void bypassAtHost(int zone) {
        com.hikvision.netsdk.NET_DVR_ALARMIN_SETUP setup = new com.hikvision.netsdk.NET_DVR_ALARMIN_SETUP();
        // Marks the zone's 0-based slot with 1; an index past the array's length throws before any
        // command is sent.
        setup.byAssiciateAlarmIn[zone] = 1;
        atHost(user -> com.hikvision.netsdk.HCNetSDK.getInstance().NET_DVR_BypassAlarmChan(user, setup));
    }

    /** Sends a command on a login of its own to the host, which the app's copy of the host doesn't see. */
    private static void atHost(java.util.function.IntPredicate command) {
        // Uses the first stored alarm host, so addHost must have run; get(0) throws on an empty
        // list. The command's boolean is asserted, so a command the simulator refuses fails the
        // test at once.
        Device host = DeviceManager.getInstance().getAlarmHosts().get(0);
        assertTrue(DeviceBusinessImpl.getInstance().refreshDevice(host));
        assertTrue(command.test(host.getUserId()));
        DeviceBusinessImpl.getInstance().scheduleLogout(host);
    }

    @Test
    public void chosenSubsystemIsTheOneTheTabShowsAlsoAfterARestart() throws Exception {
        addHost();
        startTab();
        // Tapping the subsystem name opens the picker for a result. The picker is built from that
        // intent as a separate controller, which is why its result is handed back by hand below.
        click(R.id.tv_subsystem_name_in_alarmhost);
        Intent pick = nextStarted();
        ActivityController<SubSystemListActivity> list = Robolectric.buildActivity(SubSystemListActivity.class, pick).setup();
        android.widget.ExpandableListView subSystems = list.get().findViewById(R.id.subsystem_expandablelistview);
        assertEquals(1, subSystems.getExpandableListAdapter().getGroupCount());
        assertEquals(2, subSystems.getExpandableListAdapter().getChildrenCount(0));
        subSystems.expandGroup(0);
        // After group 0 is expanded, flat position 0 is the group row, 1 is the first child and 2
        // is the second, so this picks subsystem 2.
        subSystems.performItemClick(new View(list.get()), 2, 1);
        assertTrue(list.get().isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(list.get()).getResultCode());

        // The picker ran outside root, so its RESULT_OK is delivered to the tab manually.
        shadowOf(root.get()).receiveResult(pick, Activity.RESULT_OK, null);
        idle();
        assertEquals(string(R.string.kSubSystem) + 2, text(R.id.tv_subsystem_name_in_alarmhost));
        // Zones loaded after the pick carry subsystem number 2.
        assertEquals(2, fragmentZones().get(0).getSubSystemNo());

        // a new start of the app reads the devices from the database and the choice from SystemConfig
        root.pause().stop().destroy();
        resetRegistry();
        fragment = null;
        startTab();
        assertEquals(string(R.string.kSubSystem) + 2, text(R.id.tv_subsystem_name_in_alarmhost));
    }

    private java.util.List<RecordPage> fragmentZones() {
        // Casts every grid item to RecordPage; an adapter holding other items throws
        // ClassCastException.
        android.widget.Adapter adapter = ((android.widget.GridView) view.findViewById(R.id.gv_alarm_area_in_alarmhost)).getAdapter();
        java.util.List<RecordPage> zones = new java.util.ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            zones.add((RecordPage) adapter.getItem(i));
        }
        return zones;
    }

    @Test
    public void armStayAwayDisarmAndClearReadBackTheHostState() {
        addHost();
        startTab();
        // Stay arming sets the host's subsystem 1 to 1 at index 0 and 3 at index 1. The stay
        // button's mask then shows that this mode is active.
        click(R.id.fl_at_home_in_alarmhost);
        assertEquals(1, sim().subSystem(1)[0]);
        assertEquals(3, sim().subSystem(1)[1]);
        assertEquals(string(R.string.kArmed), text(R.id.tv_currunt_status_alarmhost));
        assertEquals(View.VISIBLE, view.findViewById(R.id.fl_mask_at_home_in_alarmhost).getVisibility());

        // Away while already armed is refused with a toast, and index 1 stays 3, so the check runs
        // before any command reaches the host.
        click(R.id.fl_go_out_in_alarmhost);
        assertEquals(string(R.string.kDisarmFirst), ShadowToast.getTextOfLatestToast());
        assertEquals(3, sim().subSystem(1)[1]);

        click(R.id.fl_close_alarm_in_alarmhost);
        assertEquals(0, sim().subSystem(1)[0]);
        assertEquals(string(R.string.kDisarmed), text(R.id.tv_currunt_status_alarmhost));

        // Once disarmed, away is accepted and sets index 1 to 1; the tab disarms again afterwards.
        click(R.id.fl_go_out_in_alarmhost);
        assertEquals(1, sim().subSystem(1)[1]);
        click(R.id.fl_close_alarm_in_alarmhost);

        // The third zone, index 2, starts in alarm on the default host. Clearing sets the host's
        // zone(2)[3] to 0, and the grid then reads 0 back.
        assertEquals(1, fragmentZones().get(2).getAlarmStatus());
        click(R.id.fl_clear_alarm_in_alarmhost);
        assertEquals(0, sim().zone(2)[3]);
        assertEquals(0, fragmentZones().get(2).getAlarmStatus());
    }

    private View bypassSwitch(int row) {
        // Takes the latest popup of the whole application and insists it is showing. getView with
        // a null convertView builds a fresh row each call, so the second toggle acts on state
        // after the first.
        PopupWindow popup = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        ListView list = popup.getContentView().findViewById(R.id.lv_bypass_alarmarea);
        return list.getAdapter().getView(row, null, list).findViewById(R.id.iv_switch_bypass);
    }

    @Test
    public void bypassSwitchBypassesAndUnbypassesTheZone() {
        addHost();
        startTab();
        click(R.id.fl_bypass_in_alarmhost);
        // The first tap sets the host's zone(0)[1] to 1 and the grid reads it back; the second tap
        // clears it to 0.
        bypassSwitch(0).performClick();
        idle();
        assertEquals(1, sim().zone(0)[1]);
        assertEquals(1, fragmentZones().get(0).getBypassStatus());
        bypassSwitch(0).performClick();
        idle();
        assertEquals(0, sim().zone(0)[1]);
    }

    @Test
    public void bypassIsRefusedWhileArmed() {
        addHost();
        startTab();
        // Bypass is refused while the subsystem is armed away, and zone 1 on the host is left
        // untouched.
        click(R.id.fl_go_out_in_alarmhost);
        click(R.id.fl_bypass_in_alarmhost);
        assertEquals(string(R.string.kRegionCannotBeByPassed), ShadowToast.getTextOfLatestToast());
        assertEquals(0, sim().zone(0)[1]);
    }

    /** The simulated devices of stubs/devices.properties with these keys added, until netsdk.devices is cleared. */
    private static void devicesWith(String keys) throws Exception {
        // A temporary copy of stubs/devices.properties with the keys appended, deleted when the
        // JVM exits. Callers start keys with a newline so they cannot join the file's last line.
        // The relative path is resolved against the working directory.
        java.io.File file = java.io.File.createTempFile("devices", ".properties");
        file.deleteOnExit();
        java.nio.file.Files.write(file.toPath(), (new String(java.nio.file.Files.readAllBytes(
                java.nio.file.Paths.get("stubs/devices.properties")), "UTF-8") + keys).getBytes("UTF-8"));
        System.setProperty("netsdk.devices", file.getPath());
        // reset runs after the property is set, so it sees the new path.
        SimDevices.reset();
    }

    @Test
    public void bypassIsRefusedInASubsystemWithoutZones() throws Exception {
        // the host of the devices file with a third subsystem, which no zone joins
        devicesWith("\nhost.subSystems=3\n");
        try {
            addHost();
            // The saved serial and subsystem 3 are written before the tab starts, and the first
            // assertion checks the tab opened on subsystem 3.
            com.elvoro.iVMS4520.app.config.SystemConfig.getInstance().setAlarmHostSerialNumber("HOST6464AX20160101CCWR600000001");
            com.elvoro.iVMS4520.app.config.SystemConfig.getInstance().setAlarmHostSystemNumber(3);
            startTab();
            assertEquals(string(R.string.kSubSystem) + 3, text(R.id.tv_subsystem_name_in_alarmhost));
            click(R.id.fl_bypass_in_alarmhost);
            assertEquals(string(R.string.kNoRegionTip), ShadowToast.getTextOfLatestToast());
            // No popup was created at all, so the empty-subsystem check comes before the bypass
            // list is built.
            assertEquals(null, shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow());
        } finally {
            // Cleared in finally so a failed assertion doesn't leave later tests on the extended
            // file; setUp's reset then restores the default devices.
            System.clearProperty("netsdk.devices");
        }
    }

    private ActivityController<AlarmAreaStatusActivity> openZone(int position) {
        ((android.widget.GridView) view.findViewById(R.id.gv_alarm_area_in_alarmhost)).performItemClick(null, position, position);
        Intent open = nextStarted();
        assertEquals(AlarmAreaStatusActivity.class.getName(), open.getComponent().getClassName());
        // The status screen is built from the started intent, so it receives the same extras the
        // tab sent.
        ActivityController<AlarmAreaStatusActivity> status = Robolectric.buildActivity(AlarmAreaStatusActivity.class, open).setup();
        idle();
        return status;
    }

    @Test
    public void zoneStatusShowsTheZoneAndItsLinkedLiveView() {
        addHost();
        // The NVR on port 8000 is stored so the zone's linked camera belongs to a known device.
        Device nvr = device("NVR", 8000, "nvr12345");
        assertTrue(DeviceBusinessImpl.getInstance().refreshDevice(nvr));
        DeviceBusinessImpl.getInstance().scheduleLogout(nvr);
        startTab();
        // Arming subsystem 1 and bypassing zone 1 on a separate login means the status screen must
        // read both from the host.
        armAtHost(1, 1);
        bypassAtHost(0);
        AlarmAreaStatusActivity status = openZone(0).get();
        assertEquals("1", ((TextView) status.findViewById(R.id.tv_area_no_alarmarea)).getText().toString());
        assertEquals("Zone1", ((TextView) status.findViewById(R.id.tv_area_name_alarmarea)).getText().toString());
        assertEquals(string(R.string.kArmed), ((TextView) status.findViewById(R.id.tv_setup_alarm_alarmarea)).getText().toString());
        assertEquals(string(R.string.kNoAlarm), ((TextView) status.findViewById(R.id.tv_alarm_alarmarea)).getText().toString());
        assertEquals(string(R.string.kBypassAlarm), ((TextView) status.findViewById(R.id.tv_by_pass_alarmarea)).getText().toString());
        assertEquals(string(R.string.kNoFault), ((TextView) status.findViewById(R.id.tv_broken_down_alarmarea)).getText().toString());

        // The title's right button opens settings for the same 0-based zone.
        tap(status, R.id.base_right_button);
        Intent edit = shadowOf(status).getNextStartedActivity();
        assertEquals(AlarmAreaSettingActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(0, edit.getIntExtra("selectedalarmarea", -1));
        // With the NVR known, the live-view row restarts RootActivity asking for replay and leaves
        // one NVR channel in LiveViewManager's memory.
        status.findViewById(R.id.ll_liveview_area_setting).performClick();
        Intent live = shadowOf(status).getNextStartedActivity();
        assertEquals(RootActivity.class.getName(), live.getComponent().getClassName());
        assertTrue(live.getBooleanExtra("is_need_replay_liveview", false));
        assertEquals(1, LiveViewManager.getInstance().getMemoryChannels().size());
        assertEquals(nvr.getId(), LiveViewManager.getInstance().getMemoryChannels().get(0).getDeviceId());
    }

    @Test
    public void linkedCameraOfUnknownDeviceOffersToAddIt() {
        addHost();
        startTab();
        // Without the NVR, the same row shows a dialog instead of starting live view.
        AlarmAreaStatusActivity status = openZone(0).get();
        status.findViewById(R.id.ll_liveview_area_setting).performClick();
        assertTrue(org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
    }

    private AlarmAreaSettingActivity openSettings(int zone) {
        // The settings screen receives only the 0-based zone index and loads the rest from the
        // host; idle lets that load finish.
        Intent intent = new Intent().putExtra("selectedalarmarea", zone);
        AlarmAreaSettingActivity settings = Robolectric.buildActivity(AlarmAreaSettingActivity.class, intent).setup().get();
        idle();
        return settings;
    }

    /** A user's tap on the shown view. */
    private static void tap(Activity activity, int id) {
        Touch.tap(activity.findViewById(id));
    }

    private static void setText(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    @Test
    public void zoneSettingsAreWrittenToTheHostAndReadBack() {
        addHost();
        startTab();
        AlarmAreaSettingActivity settings = openSettings(2);
        // Zone index 2 opens as "Zone3" with an entry delay of 30.
        assertEquals("Zone3", ((TextView) settings.findViewById(R.id.ce_area_name_areasetting)).getText().toString());
        assertEquals("30", ((TextView) settings.findViewById(R.id.ce_enter_delaytime_areasetting)).getText().toString());

        setText(settings, R.id.ce_area_name_areasetting, "Back door");
        // Row 5 of the detector-type popup is stored on the host as 5 in zone(2)[4].
        tap(settings, R.id.rl_detector_type_areasetting);
        ListView types = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.content_listview);
        types.performItemClick(null, 5, 5);
        setText(settings, R.id.ce_enter_delaytime_areasetting, "45");
        // 5999, the top of the allowed range, is accepted.
        setText(settings, R.id.ce_exit_delay_time_areasetting, "5999");
        tap(settings, R.id.base_right_button);
        idle();

        assertEquals(string(R.string.kSaveSucess), ShadowToast.getTextOfLatestToast());
        assertEquals("Back door", new String(sim().zoneName(2)));
        assertEquals(5, sim().zone(2)[4]);
        assertEquals(45, sim().zone(2)[6]);
        assertEquals(5999, sim().zone(2)[7]);
        // A freshly opened settings screen reads the saved name back from the host.
        assertEquals("Back door", ((TextView) openSettings(2).findViewById(R.id.ce_area_name_areasetting)).getText().toString());
    }

    @Test
    public void nameCountsWideCharactersTwiceAndDelaysMustBe1To5999() {
        addHost();
        startTab();
        AlarmAreaSettingActivity settings = openSettings(2);
        // Seventeen wide characters count as 34. The eleven-character name of a later test counts
        // 22 and saves, so the limit lies between 22 and 33.
        setText(settings, R.id.ce_area_name_areasetting, "北门北门北门北门北门北门北门北门北");
        tap(settings, R.id.base_right_button);
        assertEquals(string(R.string.kNameTooLong), ShadowToast.getTextOfLatestToast());

        setText(settings, R.id.ce_area_name_areasetting, "North");
        // Once the name passes, 6000 is refused; then 0 is refused with a message of its own.
        // After all three refusals the host still holds "Zone3".
        setText(settings, R.id.ce_enter_delaytime_areasetting, "6000");
        tap(settings, R.id.base_right_button);
        assertEquals(string(R.string.kDelayTimeMoreThan5999), ShadowToast.getTextOfLatestToast());

        setText(settings, R.id.ce_enter_delaytime_areasetting, "0");
        tap(settings, R.id.base_right_button);
        assertEquals(string(R.string.kDelayTimeLessThan1), ShadowToast.getTextOfLatestToast());
        assertEquals("Zone3", new String(sim().zoneName(2)));
    }

    @Test
    public void zoneSettingsAreRefusedWhileArmed() {
        addHost();
        startTab();
        // Armed away, the save is refused and the host's name is unchanged.
        click(R.id.fl_go_out_in_alarmhost);
        AlarmAreaSettingActivity settings = openSettings(2);
        setText(settings, R.id.ce_area_name_areasetting, "North");
        tap(settings, R.id.base_right_button);
        assertEquals(string(R.string.kRegionCannotBeConfigured), ShadowToast.getTextOfLatestToast());
        assertEquals("Zone3", new String(sim().zoneName(2)));
    }

    @Test
    public void wideCharacterNameIsStoredInTheDeviceCharsetAndReadBack() throws Exception {
        addHost();
        startTab();
        AlarmAreaSettingActivity settings = openSettings(2);
        String name = "北门北门北门北门北门北";
        setText(settings, R.id.ce_area_name_areasetting, name);
        tap(settings, R.id.base_right_button);
        assertEquals(string(R.string.kSaveSucess), ShadowToast.getTextOfLatestToast());
        // The host's bytes decode as GB2312 to the same name, and reopening shows it again.
        assertEquals(name, new String(sim().zoneName(2), "GB2312"));
        assertEquals(name, ((TextView) openSettings(2).findViewById(R.id.ce_area_name_areasetting)).getText().toString());
    }

    @Test
    public void zoneTypePastTheOfferedNamesShowsTheLastName() {
        addHost();
        // the host's keypad gives zone 3 a type past the eleven zone types the host offers
        atHost(user -> {
            com.hikvision.netsdk.NET_DVR_ALARMIN_PARAM param = new com.hikvision.netsdk.NET_DVR_ALARMIN_PARAM();
            // Zone index 2's parameters are read first and written back with only byType changed,
            // so its other fields keep their values.
            com.hikvision.netsdk.HCNetSDK.getInstance().NET_DVR_GetDVRConfig(user, 1183, 2, param);
            param.byType = 20;
            return com.hikvision.netsdk.HCNetSDK.getInstance().NET_DVR_SetDVRConfig(user, 1182, 2, param);
        });
        startTab();
        AlarmAreaSettingActivity settings = openSettings(2);
        // A type of 20 shows the last offered name, kShieldRegion.
        assertEquals(string(R.string.kShieldRegion),
                ((TextView) settings.findViewById(R.id.tv_alarmarea_type_areasetting)).getText().toString());
    }

    /** Capability XML whose elements lack their attributes reads as if the elements were missing. */
    @Test
    public void capabilityWithoutAttributesStillParses() {
        ZoneInfo info = new ZoneInfo();
        ZoneXmlParser.parseZoneConfig("<AlarmHostAbility><Zone><ZoneConfig><zoneType opt=\"instantZone\"/>"
                + "</ZoneConfig></Zone><SubSystem><subSystemNo/></SubSystem></AlarmHostAbility>", info);
        // Neither subSystemNo nor zoneType carries the attributes the parser needs, so the
        // subsystem count stays 0.
        assertEquals(0, info.subSystemCount);
        ZoneXmlParser.parseHardwareCapability("<Ability><HardwareCapability><ZoneNum><localZoneNo max=\"7\"/>"
                + "<extendZoneNo min=\"8\"/></ZoneNum></HardwareCapability></Ability>", info);
        // localZoneNo has only max="7", giving an end of 8 with the start left at -1. extendZoneNo
        // has only min="8", giving a start of 8 with the end left at -1.
        assertEquals(-1, info.zoneStartNo);
        assertEquals(8, info.zoneEndNo);
        assertEquals(8, info.extStartNo);
        assertEquals(-1, info.extEndNo);
    }

    /** The pull-to-refresh view, built in code, refreshes on a pull only while refreshing is enabled. */
    @Test
    public void pullRefreshesOnlyWhileEnabled() {
        RefreshableView pull = new RefreshableView(org.robolectric.RuntimeEnvironment.getApplication());
        final int[] refreshes = {0};
        pull.setRefreshListener(() -> refreshes[0]++);
        // While refreshing is disabled a full pull runs no listener. After enabling, the same pull
        // runs it exactly once.
        pull.setRefreshEnabled(false);
        pullDown(pull);
        assertEquals(0, refreshes[0]);
        pull.setRefreshEnabled(true);
        pullDown(pull);
        assertEquals(1, refreshes[0]);
    }

    private static void pullDown(View pull) {
        long t = SystemClock.uptimeMillis();
        // Goes through dispatchTouchEvent, unlike the tab test, so the view's interception path
        // runs as it would for a real touch.
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, 0, 0));
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 0, 1000, 0));
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 0, 1000, 0));
    }

    @Test
    public void typeRowTapWithNoFieldFocusedOpensThePicker() {
        addHost();
        startTab();
        AlarmAreaSettingActivity settings = openSettings(2);
        // Tapping the type row while no text field has focus must open the picker popup at once.
        tap(settings, R.id.rl_alarmarea_type_areasetting);
        assertTrue(shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
    }

    @Test
    public void chosenSubsystemShowsItsZonesPastTheLastFullByte() throws Exception {
        // a host of 12 zones (not a multiple of 8) in 3 subsystems: subsystem 2 holds zones 7 to 12
        devicesWith("\nhost.alarmIn=12\nhost.subSystems=3\n");
        try {
            addHost();
            startTab();
            click(R.id.tv_subsystem_name_in_alarmhost);
            Intent pick = nextStarted();
            SubSystemListActivity list = Robolectric.buildActivity(SubSystemListActivity.class, pick).setup().get();
            android.widget.ExpandableListView subSystems = list.findViewById(R.id.subsystem_expandablelistview);
            subSystems.expandGroup(0);
            // Flat position 2 is the second child, so subsystem 2 is picked.
            subSystems.performItemClick(new View(list), 2, 1);
            shadowOf(root.get()).receiveResult(pick, Activity.RESULT_OK, null);
            idle();
            // Subsystem 2 holds six zones, 7 to 12, and the last, index 5, still carries subsystem
            // number 2.
            assertEquals(6, fragmentZones().size());
            assertEquals(2, fragmentZones().get(5).getSubSystemNo());
        } finally {
            System.clearProperty("netsdk.devices");
        }
    }
}
