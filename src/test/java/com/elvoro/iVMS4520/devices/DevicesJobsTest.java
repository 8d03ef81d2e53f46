/*
 * Drives whole device flows through the app's screens and business singletons against simulated
 * devices. resetState, run before each test, gives fresh simulated devices, a re-initialised
 * database and a new DeviceManager. Tests also call resetState in the middle to prove what was
 * really saved. The static helpers (newDevice, openDeviceScreen, fillForm, pickRegType,
 * openDeviceList, waitFor, latestDialogMessage) are shared with DevicesRulesTest. Background
 * logins post their results to the main looper, so waitFor alternates idling it and sleeping until
 * a condition holds.
 */
package com.elvoro.iVMS4520.devices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elvoro.iVMS4520.R;
import com.elvoro.iVMS4520.Touch;
import com.elvoro.iVMS4520.app.config.SystemConfig;
import com.elvoro.iVMS4520.business.api.DeviceFindListener;
import com.elvoro.iVMS4520.business.api.DeviceInfo;
import com.elvoro.iVMS4520.business.api.WifiConfigurator;
import com.elvoro.iVMS4520.business.device.AlarmOutputBusiness;
import com.elvoro.iVMS4520.business.device.DeviceBusinessImpl;
import com.elvoro.iVMS4520.business.device.WifiConfigManager;
import com.elvoro.iVMS4520.business.liveview.LiveViewManager;
import com.elvoro.iVMS4520.c.device.DeviceManager;
import com.elvoro.iVMS4520.common.constant.ConnectType;
import com.elvoro.iVMS4520.database.DatabaseManager;
import com.elvoro.iVMS4520.entity.Device;
import com.elvoro.iVMS4520.entity.AlarmOutput;
import com.elvoro.iVMS4520.entity.channel.ChannelInfo;
import com.elvoro.iVMS4520.ui.control.devices.ActivateDeviceActivity;
import com.elvoro.iVMS4520.ui.control.devices.LocalDeviceInfoActivity;
import com.elvoro.iVMS4520.ui.control.main.BaseFragment;
import com.elvoro.iVMS4520.ui.control.main.RootActivity;
import com.hikvision.netsdk.HCNetSDK;
import com.hikvision.netsdk.NET_DVR_CENTER_SERVER_CFG;
import com.hikvision.netsdk.NET_DVR_DEVICEINFO_V30;
import com.hikvision.netsdk.SimDevices;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * What the device list, the device screen and the device calls do, one test each, through the app's
 * own screens and business calls, against the simulated devices of stubs/devices.properties.
 */
@RunWith(RobolectricTestRunner.class)
public class DevicesJobsTest {
    /**
     * The port and password the simulated NVR accepts. Other tests use ports 8001 and 8003 for
     * other simulated devices, and DevicesRulesTest gets a password error with any other password.
     */
    static final int NVR_PORT = 8000;
    static final String NVR_PASSWORD = "nvr12345";

    @Before
    public void setUp() throws Exception {
        resetState();
    }

    /** Fresh simulated devices, and a DeviceManager loaded from this test's database. */
    static void resetState() throws Exception {
        // Resets the simulator first, so open sessions, passwords and stored configs from the
        // previous test are gone.
        SimDevices.reset();
        // The old helper is closed while it is still reachable; once the instance field is nulled,
        // its open database could no longer be closed.
        Field helperField = DatabaseManager.class.getDeclaredField("helper");
        helperField.setAccessible(true);
        Object helper = helperField.get(DatabaseManager.getInstance());
        if (helper != null) {
            ((android.database.sqlite.SQLiteOpenHelper) helper).close();
        }
        // The database is re-initialised before DeviceManager is dropped, so the next
        // DeviceManager.getInstance loads devices from the database as saved, not from memory.
        clear(DatabaseManager.class);
        DatabaseManager.getInstance().initDatabase(RuntimeEnvironment.getApplication());
        clear(DeviceManager.class);
    }

    /**
     * Relies on each singleton keeping itself in a private static field named exactly "instance";
     * a rename makes getDeclaredField throw.
     */
    private static void clear(Class<?> singleton) throws Exception {
        Field instance = singleton.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /**
     * Builds an unsaved IP/domain device on the loopback host. refreshDevice logs it in and saves
     * it, which is why the polling test finds two devices after a reload.
     */
    static Device newDevice(String name, int port, String password) {
        Device device = new Device();
        device.setName(name);
        device.setConnectType(ConnectType.IP_DOMAIN);
        device.setHost("127.0.0.1");
        device.setPort(port);
        device.setUserName("admin");
        device.setLoginPassword(password);
        return device;
    }

    /** Runs the main looper until the condition holds (background tasks post their results there). */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        // The 10-second deadline fails the test with "timed out". Each round runs the posted
        // main-looper work, then sleeps 20 ms so real background threads can progress.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    static LocalDeviceInfoActivity openDeviceScreen(Device device, int action) {
        // The screen takes its device from this static slot and its mode from the intent. The
        // tests use 0 for a new device and 1 for a stored one, matching what the device list
        // sends.
        LocalDeviceInfoActivity.setCurrentDevice(device);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LocalDeviceInfoActivity.class)
                .putExtra("device_action_key", action);
        // setup takes the activity through create, start and resume, so its views are laid out for
        // findViewById.
        return Robolectric.buildActivity(LocalDeviceInfoActivity.class, intent).setup().get();
    }

    /**
     * Sets the text directly without key events; the fields are read when the screen saves.
     */
    static void type(android.app.Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Host, port and user are always those of the simulated NVR; only the name and password vary
     * between tests.
     */
    static void fillForm(LocalDeviceInfoActivity activity, String name, String password) {
        type(activity, R.id.deviceedit_devicename_editview, name);
        type(activity, R.id.deviceedit_ipdomain_address_editview, "127.0.0.1");
        type(activity, R.id.deviceedit_ipdomain_port_editview, String.valueOf(NVR_PORT));
        type(activity, R.id.deviceedit_username_editview, "admin");
        type(activity, R.id.deviceedit_password_editview, password);
    }

    /**
     * Clicking the row opens the private regTypePopup. Clicking an option must dismiss it, which
     * the assertFalse checks.
     */
    static void pickRegType(LocalDeviceInfoActivity activity, int optionId) {
        activity.findViewById(R.id.deviceedit_deviceregtype_layout).performClick();
        try {
            Field field = LocalDeviceInfoActivity.class.getDeclaredField("regTypePopup");
            field.setAccessible(true);
            PopupWindow popup = (PopupWindow) field.get(activity);
            assertTrue(popup.isShowing());
            popup.getContentView().findViewById(optionId).performClick();
            assertFalse(popup.isShowing());
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The devices tab as RootActivity shows it. */
    static View openDeviceList() {
        // The extra opens RootActivity on the local-device fragment, which is then found by the
        // tag "other_fragment".
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RootActivity.class)
                .putExtra("switch_to_fragment", BaseFragment.TYPE_LOCAL_DEVICE);
        RootActivity root = Robolectric.buildActivity(RootActivity.class, intent).setup().get();
        // Idling lets the fragment transaction commit so its view exists.
        shadowOf(Looper.getMainLooper()).idle();
        return root.getSupportFragmentManager().findFragmentByTag("other_fragment").getView();
    }

    /**
     * Returns the latest alert dialog's message as a String, or null, so tests can poll for error
     * dialogs that appear only after a background login returns.
     */
    static String latestDialogMessage() {
        ShadowAlertDialog dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        return dialog == null ? null : String.valueOf(dialog.getMessage());
    }

    // The devices tab lists the saved devices with their status and opens the device screen.
    @Test
    public void deviceListShowsDevicesAndOpensTheDeviceScreen() throws Exception {
        Device nvr = newDevice("Home NVR", NVR_PORT, NVR_PASSWORD);
        // A successful refresh logs in and saves the device, so the list has exactly one row,
        // shown online.
        assertTrue(DeviceBusinessImpl.getInstance().refreshDevice(nvr));
        View tab = openDeviceList();
        ListView list = tab.findViewById(R.id.localdevice_listview);
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Home NVR", ((TextView) row.findViewById(R.id.localdevice_name_textview)).getText().toString());
        assertEquals(tab.getContext().getString(R.string.kOnline),
                ((TextView) row.findViewById(R.id.localdevice_status_textview)).getText().toString());

        nvr.setName("Office NVR");
        DeviceManager.getInstance().updateDevice(nvr, true);
        // After the update and an idle, a newly built row shows the changed name.
        shadowOf(Looper.getMainLooper()).idle();
        row = list.getAdapter().getView(0, null, list);
        assertEquals("Office NVR", ((TextView) row.findViewById(R.id.localdevice_name_textview)).getText().toString());

        // A row click makes the device current and opens the screen with action 1; the right title
        // button opens it with 0, for adding.
        list.performItemClick(row, 0, 0);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LocalDeviceInfoActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(1, started.getIntExtra("device_action_key", -1));
        assertEquals(nvr, LocalDeviceInfoActivity.getCurrentDevice());
        Touch.tap(tab.findViewById(R.id.base_right_button));
        started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(0, started.getIntExtra("device_action_key", -1));
    }

    // Adding a device logs in, reads its channels, saves it and remembers the registration mode.
    @Test
    public void addDeviceLogsInAndSavesItWithItsChannels() throws Exception {
        LocalDeviceInfoActivity activity = openDeviceScreen(new Device(), 0);
        // Picking IP/domain shows the address row and hides the DDNS marker row.
        pickRegType(activity, R.id.reg_type_ipdomain_layout);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.deviceedit_ipdomain_address_row).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.deviceedit_ddns_marker_row).getVisibility());
        fillForm(activity, "Home NVR", NVR_PASSWORD);
        // The right title button saves. The login runs in the background, and the start-live
        // button becomes visible once it has succeeded.
        Touch.tap(activity.findViewById(R.id.base_right_button));
        waitFor(() -> activity.findViewById(R.id.deviceedit_startlive_button).getVisibility() == View.VISIBLE);

        assertEquals(1, DeviceManager.getInstance().getDevices().size());
        Device saved = DeviceManager.getInstance().getDevices().get(0);
        assertEquals("Home NVR", saved.getName());
        // The simulated NVR reports 9 channels, and the chosen mode is kept in SystemConfig as the
        // last registration mode.
        assertEquals(9, saved.getChannels().size());
        assertEquals(ConnectType.IP_DOMAIN.getValue(), SystemConfig.getInstance().getDeviceLastRegMode());
    }

    // The same screen shows a stored device, saves an edit, and the list deletes it with its channels.
    @Test
    public void viewEditAndDeleteDevice() throws Exception {
        Device nvr = newDevice("Home NVR", NVR_PORT, NVR_PASSWORD);
        assertTrue(DeviceBusinessImpl.getInstance().refreshDevice(nvr));
        // Action 1 shows the stored device read-only: the name field is disabled and the channel
        // count reads "9".
        LocalDeviceInfoActivity activity = openDeviceScreen(nvr, 1);
        EditText name = activity.findViewById(R.id.deviceedit_devicename_editview);
        assertEquals("Home NVR", name.getText().toString());
        assertEquals("9", ((EditText) activity.findViewById(R.id.deviceedit_channel_count_editview)).getText().toString());
        assertFalse(name.isEnabled());

        // The first tap enables the fields for editing. The second saves, and the fields are
        // disabled again once the save completes.
        Touch.tap(activity.findViewById(R.id.base_right_button));
        assertTrue(name.isEnabled());
        name.setText("Office NVR");
        Touch.tap(activity.findViewById(R.id.base_right_button));
        waitFor(() -> !name.isEnabled());
        // Reloading from the database proves the rename was stored, not only changed in memory.
        resetState();
        assertEquals("Office NVR", DeviceManager.getInstance().getDevices().get(0).getName());

        // The id is read before the delete so its channel rows can still be looked up afterwards.
        long id = DeviceManager.getInstance().getDevices().get(0).getId();
        View tab = openDeviceList();
        ListView list = tab.findViewById(R.id.localdevice_listview);
        // The long-click listener is called directly with a null view; the positive button of its
        // confirm dialog deletes.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, list.getAdapter().getCount());
        resetState();
        assertTrue(DeviceManager.getInstance().getDevices().isEmpty());
        // Either null or an empty channel list counts as the channels being deleted.
        assertTrue(DatabaseManager.getInstance().queryChannels(id) == null
                || DatabaseManager.getInstance().queryChannels(id).isEmpty());
    }

    // Login rebuilds analog, IP and zero channels with their names, counts the session and logs out after the delay.
    @Test
    public void loginBuildsChannelsAndLogsOutWhenReleased() throws Exception {
        Device nvr = newDevice("Home NVR", NVR_PORT, NVR_PASSWORD);
        assertTrue(DeviceBusinessImpl.getInstance().refreshDevice(nvr));
        // A successful login sets error code 1 and a login count of 1, and opens one simulator
        // session. The activation test shows 0 for an unactivated device, and the polling test
        // shows -1 for devices just read back.
        assertEquals(1, nvr.getErrorCode());
        assertEquals(1, nvr.getLoginCount());
        assertEquals(1, SimDevices.openSessions());
        ArrayList<ChannelInfo> channels = nvr.getChannels();
        assertEquals(9, channels.size());
        // The asserted layout of the nine channels: index 0 has kind 1, index 4 has kind 0 and
        // number 33, and index 8 has kind 3.
        assertEquals(1, channels.get(0).getChannelKind());
        assertEquals(0, channels.get(4).getChannelKind());
        assertEquals(33, channels.get(4).getChannelNo());
        assertEquals(3, channels.get(8).getChannelKind());

        // Names arrive asynchronously, so the test waits on index 4; by then index 0 has its name
        // too.
        DeviceBusinessImpl.getInstance().loadChannelNamesAsync(nvr);
        waitFor(() -> "Door".equals(nvr.getChannels().get(4).getName()));
        assertEquals("Gate", nvr.getChannels().get(0).getName());

        // With a login count of 1, the delayed logout closes the only session and resets the user
        // id to -1.
        DeviceBusinessImpl.getInstance().scheduleLogout(nvr);
        waitFor(() -> SimDevices.openSessions() == 0);
        assertEquals(-1, nvr.getUserId());
    }

    // Polling refreshes the status of every saved device.
    @Test
    public void pollingRefreshesEachDevice() throws Exception {
        Device nvr = newDevice("Home NVR", NVR_PORT, NVR_PASSWORD);
        Device camera = newDevice("Camera", 8001, "cam12345");
        assertTrue(DeviceBusinessImpl.getInstance().refreshDevice(nvr));
        assertTrue(DeviceBusinessImpl.getInstance().refreshDevice(camera));
        // Devices read back from the database start with error code -1 until they are refreshed.
        resetState();
        List<Device> devices = DeviceManager.getInstance().getDevices();
        assertEquals(2, devices.size());
        for (Device device : devices) {
            assertEquals(-1, device.getErrorCode());
        }
        DeviceBusinessImpl.getInstance().startPolling();
        // devices was captured before polling, so the condition reads the same objects that
        // polling updates to code 1.
        waitFor(() -> devices.get(0).getErrorCode() == 1 && devices.get(1).getErrorCode() == 1);
    }

    // A device that is not activated is activated with a new, rated password and then logged in.
    @Test
    public void activateDeviceThenLogsIn() throws Exception {
        // An empty password on port 8003 fails the refresh with error code 0, and the screen then
        // labels its start button Activate.
        Device fresh = newDevice("New camera", 8003, "");
        assertFalse(DeviceBusinessImpl.getInstance().refreshDevice(fresh));
        assertEquals(0, fresh.getErrorCode());
        LocalDeviceInfoActivity info = openDeviceScreen(fresh, 1);
        TextView button = info.findViewById(R.id.deviceedit_startlive_button);
        assertEquals(info.getString(R.string.kActivate), button.getText().toString());
        button.performClick();
        // The activation screen is started for a result; its intent is used to build that screen
        // directly.
        Intent started = shadowOf(info).getNextStartedActivityForResult().intent;
        assertEquals(ActivateDeviceActivity.class.getName(), started.getComponent().getClassName());

        ActivateDeviceActivity activate = Robolectric.buildActivity(ActivateDeviceActivity.class, started).setup().get();
        type(activate, R.id.activate_password_editview, "Abc12345!x");
        android.view.ViewGroup level = activate.findViewById(R.id.activate_password_level);
        // For this ten-character password, the third bar of the strength indicator takes the
        // colour asserted here.
        assertEquals(0xff5cdf02, ((android.graphics.drawable.ColorDrawable) level.getChildAt(2).getBackground()).getColor());
        activate.findViewById(R.id.activate_button).performClick();
        // Activation runs in the background and finishes the screen, returning RESULT_OK with
        // activate_status 0. The device is then logged in and saved.
        waitFor(activate::isFinishing);
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(activate).getResultCode());
        assertEquals(0, shadowOf(activate).getResultIntent().getIntExtra("activate_status", -1));
        assertEquals(1, fresh.getErrorCode());
        assertTrue(fresh.getUserId() >= 0);
        assertEquals(1, DeviceManager.getInstance().getDevices().size());
    }

    // A password with letters past ASCII reaches the device whole, so the saved one logs in.
    @Test
    public void activationPasswordKeepsItsNonAsciiLetters() throws Exception {
        Device fresh = newDevice("New camera", 8003, "");
        LocalDeviceInfoActivity info = openDeviceScreen(fresh, 1);
        info.findViewById(R.id.deviceedit_startlive_button).performClick();
        Intent started = shadowOf(info).getNextStartedActivityForResult().intent;
        ActivateDeviceActivity activate = Robolectric.buildActivity(ActivateDeviceActivity.class, started).setup().get();
        type(activate, R.id.activate_password_editview, "Pässwort12");
        activate.findViewById(R.id.activate_button).performClick();
        waitFor(activate::isFinishing);
        // Reads the password the simulated device stored, so any loss of the non-ASCII letter
        // would show as a mismatch here.
        assertEquals("Pässwort12", SimDevices.find("127.0.0.1", 8003).password);
        assertTrue(fresh.getUserId() >= 0);
    }

    // The guest device is added on first start, or the old one migrated.
    @Test
    public void guestDeviceAddedOrMigrated() throws Exception {
        // A first start adds one guest device with a fixed host.
        DeviceBusinessImpl.getInstance().setupGuestDevice(true, false, 0);
        assertEquals(1, DeviceManager.getInstance().getDevices().size());
        Device guest = DeviceManager.getInstance().getDevices().get(0);
        assertEquals("203.0.113.5", guest.getHost());

        guest.setHost("203.0.113.18");
        DeviceManager.getInstance().updateDevice(guest, false);
        // The migration call sets the stored guest host back, which is checked after a reload.
        DeviceBusinessImpl.getInstance().setupGuestDevice(false, true, 10);
        resetState();
        assertEquals("203.0.113.5", DeviceManager.getInstance().getDevices().get(0).getHost());
    }

    // One-step Wi-Fi set-up with a LAN search reports the device with that serial.
    @Test
    public void wifiConfigFindsTheDeviceOnTheLan() throws Exception {
        WifiConfigurator wifi = WifiConfigManager.getInstance();
        // init is called before the listener is set and the search started.
        wifi.init(RuntimeEnvironment.getApplication());
        final List<DeviceInfo> found = new ArrayList<>();
        wifi.setDeviceFindListener(new DeviceFindListener() {
            @Override
            public void onDeviceFound(DeviceInfo info) {
                // Found devices arrive on another thread while waitFor reads the list, so both
                // sides lock it.
                synchronized (found) {
                    found.add(info);
                }
            }
        });
        assertTrue(wifi.isValidSerial("512345678"));
        assertTrue(wifi.startConfig("512345678", "wifi-password"));
        try {
            waitFor(() -> {
                synchronized (found) {
                    for (DeviceInfo info : found) {
                        // endsWith also matches a reported serial that is longer but ends in these
                        // digits. A match only counts with the simulated camera's address and port
                        // 8001.
                        if (info.serialNumber.endsWith("512345678")) {
                            return "127.0.0.1".equals(info.ip) && info.port == 8001;
                        }
                    }
                    return false;
                }
            });
        } finally {
            // The search is stopped in finally, so it does not run on after a timeout.
            wifi.stopConfig();
        }
    }

    // The alarm outputs of a device are listed and switched on and off.
    @Test
    public void alarmOutputsListedAndSwitched() throws Exception {
        Device nvr = newDevice("Home NVR", NVR_PORT, NVR_PASSWORD);
        // Loading logs in and fills the device's list: two outputs, the second one off.
        assertTrue(AlarmOutputBusiness.getInstance().loadAlarmOutputs(nvr));
        ArrayList<AlarmOutput> outputs = nvr.getAlarmOutputs();
        assertEquals(2, outputs.size());
        assertFalse(outputs.get(1).isEnabled());

        outputs.get(1).setEnabled(true);
        assertTrue(AlarmOutputBusiness.getInstance().setAlarmOutput(nvr, outputs.get(1)));
        // Reloading reads the state back from the simulator, so the check proves the device
        // changed, not just the local object.
        assertTrue(AlarmOutputBusiness.getInstance().loadAlarmOutputs(nvr));
        assertTrue(nvr.getAlarmOutputs().get(1).isEnabled());

        AlarmOutput output = nvr.getAlarmOutputs().get(1);
        output.setEnabled(false);
        assertTrue(AlarmOutputBusiness.getInstance().setAlarmOutput(nvr, output));
        assertTrue(AlarmOutputBusiness.getInstance().loadAlarmOutputs(nvr));
        assertFalse(nvr.getAlarmOutputs().get(1).isEnabled());
    }

    // The HTTP port is read from the device; the alarm-centre address is set and cleared on it.
    @Test
    public void httpPortAndAlarmCenterAddress() throws Exception {
        Device nvr = newDevice("Home NVR", NVR_PORT, NVR_PASSWORD);
        // The HTTP port is read from the device, giving 8080.
        assertTrue(DeviceBusinessImpl.getInstance().updateHttpPort(nvr));
        assertEquals(8080, nvr.getHttpPort());

        assertTrue(DeviceBusinessImpl.getInstance().setAlarmCenterAddress(nvr, true, "alarm.local", 7200, 5));
        NET_DVR_CENTER_SERVER_CFG cfg = readCenter();
        assertEquals("alarm.local", SimDevices.text(cfg.szDomain));
        assertEquals(7200, cfg.wServerPort);

        assertTrue(DeviceBusinessImpl.getInstance().setAlarmCenterAddress(nvr, false, "alarm.local", 7200, 5));
        // After clearing, the simulator's domain text is a single space.
        assertEquals(" ", SimDevices.text(readCenter().szDomain));
    }

    private static NET_DVR_CENTER_SERVER_CFG readCenter() {
        // Reads the config back through its own SDK login and logout, independent of the device
        // object's session.
        int user = HCNetSDK.getInstance().NET_DVR_Login_V30("127.0.0.1", NVR_PORT, "admin", NVR_PASSWORD,
                new NET_DVR_DEVICEINFO_V30());
        NET_DVR_CENTER_SERVER_CFG cfg = new NET_DVR_CENTER_SERVER_CFG();
        assertTrue(HCNetSDK.getInstance().NET_DVR_GetDVRConfig(user, 2210, 0, cfg));
        HCNetSDK.getInstance().NET_DVR_Logout_V30(user);
        return cfg;
    }

    // Live view starts from the device screen with the enabled channels.
    @Test
    public void startLiveViewFromDeviceScreen() throws Exception {
        Device nvr = newDevice("Home NVR", NVR_PORT, NVR_PASSWORD);
        assertTrue(DeviceBusinessImpl.getInstance().refreshDevice(nvr));
        LocalDeviceInfoActivity activity = openDeviceScreen(nvr, 1);
        activity.findViewById(R.id.deviceedit_startlive_button).performClick();
        // Starting live view copies all 9 channels into LiveViewManager. It then opens
        // RootActivity on the live-view fragment and finishes the device screen.
        assertEquals(9, LiveViewManager.getInstance().getMemoryChannels().size());
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(RootActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(BaseFragment.TYPE_LIVE_VIEW, started.getIntExtra("switch_to_fragment", -1));
        assertTrue(activity.isFinishing());
    }
}
