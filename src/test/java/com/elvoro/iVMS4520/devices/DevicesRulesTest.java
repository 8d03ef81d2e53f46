/*
 * Checks the rules and failure paths of the device flows, reusing DevicesJobsTest's helpers and
 * its reset before each test. It covers form validation, failed logins that save nothing, a save
 * during a pending logout, listener registration across tab switches, and the fields shown for
 * each registration type. It also covers serial validation, shared sessions counted by login,
 * undoing a failed alarm-output switch, and DDNS resolution before login.
 */
package com.elvoro.iVMS4520.devices;

import static com.elvoro.iVMS4520.devices.DevicesJobsTest.NVR_PASSWORD;
import static com.elvoro.iVMS4520.devices.DevicesJobsTest.NVR_PORT;
import static com.elvoro.iVMS4520.devices.DevicesJobsTest.fillForm;
import static com.elvoro.iVMS4520.devices.DevicesJobsTest.latestDialogMessage;
import static com.elvoro.iVMS4520.devices.DevicesJobsTest.newDevice;
import static com.elvoro.iVMS4520.devices.DevicesJobsTest.openDeviceList;
import static com.elvoro.iVMS4520.devices.DevicesJobsTest.openDeviceScreen;
import static com.elvoro.iVMS4520.devices.DevicesJobsTest.pickRegType;
import static com.elvoro.iVMS4520.devices.DevicesJobsTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.elvoro.iVMS4520.R;
import com.elvoro.iVMS4520.Touch;
import com.elvoro.iVMS4520.business.cloud.CloudServerManager;
import com.elvoro.iVMS4520.business.device.AlarmOutputBusiness;
import com.elvoro.iVMS4520.business.device.DeviceBusinessImpl;
import com.elvoro.iVMS4520.business.device.WifiConfigManager;
import com.elvoro.iVMS4520.c.device.DeviceManager;
import com.elvoro.iVMS4520.common.constant.ConnectType;
import com.elvoro.iVMS4520.common.error.ErrorReporter;
import com.elvoro.iVMS4520.entity.Device;
import com.elvoro.iVMS4520.entity.AlarmOutput;
import com.elvoro.iVMS4520.ui.control.devices.LocalDeviceInfoActivity;
import com.elvoro.iVMS4520.ui.control.main.BaseFragment;
import com.elvoro.iVMS4520.ui.control.main.RootActivity;
import com.hikvision.netsdk.HCNetSDK;
import com.hikvision.netsdk.SimDevices;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.List;

/**
 * The rules and error paths that the device list, device screen and device calls rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class DevicesRulesTest {
    @Before
    public void setUp() throws Exception {
        // The same reset as DevicesJobsTest, so simulator, database and DeviceManager start fresh.
        DevicesJobsTest.resetState();
    }

    @Test
    public void saveRefusesAnEmptyNameWithItsMessage() throws Exception {
        LocalDeviceInfoActivity activity = openDeviceScreen(new Device(), 0);
        pickRegType(activity, R.id.reg_type_ipdomain_layout);
        fillForm(activity, "", NVR_PASSWORD);
        Touch.tap(activity.findViewById(R.id.base_right_button));
        // The dialog is already there without waitFor, so the empty name is refused synchronously,
        // and nothing is saved.
        assertEquals("The device name is empty (5108)", latestDialogMessage());
        assertTrue(DeviceManager.getInstance().getDevices().isEmpty());
    }

    @Test
    public void wrongPasswordShowsTheLoginErrorAndSavesNothing() throws Exception {
        LocalDeviceInfoActivity activity = openDeviceScreen(new Device(), 0);
        pickRegType(activity, R.id.reg_type_ipdomain_layout);
        fillForm(activity, "Home NVR", "wrong");
        Touch.tap(activity.findViewById(R.id.base_right_button));
        // The error dialog carries the simulator's password error number, which matches the SDK's
        // last error. The name field stays enabled so the form can be corrected.
        waitFor(() -> latestDialogMessage() != null && latestDialogMessage().contains(String.valueOf(SimDevices.ERR_PASSWORD)));
        assertEquals(SimDevices.ERR_PASSWORD, HCNetSDK.getInstance().NET_DVR_GetLastError());
        assertTrue(DeviceManager.getInstance().getDevices().isEmpty());
        assertTrue(((TextView) activity.findViewById(R.id.deviceedit_devicename_editview)).isEnabled());
    }

    @Test
    public void editWithinTheLogoutDelayLogsInWithTheEditedPassword() throws Exception {
        Device nvr = newDevice("Home NVR", NVR_PORT, NVR_PASSWORD);
        assertTrue(DeviceBusinessImpl.getInstance().refreshDevice(nvr));
        LocalDeviceInfoActivity activity = openDeviceScreen(nvr, 1);
        // The first tap enters edit mode. The password is then changed and a logout scheduled
        // while the refresh's session is still open.
        Touch.tap(activity.findViewById(R.id.base_right_button));
        ((TextView) activity.findViewById(R.id.deviceedit_password_editview)).setText("wrong");
        DeviceBusinessImpl.getInstance().scheduleLogout(nvr);
        Touch.tap(activity.findViewById(R.id.base_right_button));
        // The save gets the password error, so it logged in with the edited password instead of
        // reusing the session awaiting logout. No session is left open.
        waitFor(() -> latestDialogMessage() != null && latestDialogMessage().contains(String.valueOf(SimDevices.ERR_PASSWORD)));
        assertTrue(((TextView) activity.findViewById(R.id.deviceedit_devicename_editview)).isEnabled());
        assertEquals(0, SimDevices.openSessions());
    }

    @Test
    public void deviceListListensOnlyWhileItIsShown() throws Exception {
        RootActivity root = (RootActivity) openDeviceList().getContext();
        // Switching away and back twice would register extra listeners if hiding the tab did not
        // remove them.
        for (int visit = 0; visit < 2; visit++) {
            root.getSwitcher().switchTo(BaseFragment.TYPE_ALARM);
            root.getSwitcher().switchTo(BaseFragment.TYPE_LOCAL_DEVICE);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Each listener list must hold exactly one entry after the repeat visits.
        for (String name : new String[] {"deviceListeners", "channelListeners", "eventListeners"}) {
            Field field = DeviceManager.class.getDeclaredField(name);
            field.setAccessible(true);
            assertEquals(name, 1, ((List<?>) field.get(DeviceManager.getInstance())).size());
        }
    }

    @Test
    public void regTypePickerShowsTheFieldsOfEachType() throws Exception {
        LocalDeviceInfoActivity activity = openDeviceScreen(new Device(), 0);
        // The IP server type shows the DDNS address and marker rows, hides the port row, labels
        // the marker with kDeviceIdentity and shows the type's name.
        pickRegType(activity, R.id.reg_type_ipserver_layout);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.deviceedit_ddns_address_row).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.deviceedit_ddns_marker_row).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.deviceedit_ipdomain_port_row).getVisibility());
        assertEquals(activity.getString(R.string.kDeviceIdentity),
                ((TextView) activity.findViewById(R.id.deviceedit_ddns_marker_textview)).getText().toString());
        assertEquals(ConnectType.IPSERVER.getName(),
                ((TextView) activity.findViewById(R.id.deviceedit_deviceregtype_textview)).getText().toString());
    }

    @Test
    public void wifiSerialMustBeNineDigits() {
        // Eight digits, nine characters with a letter, and null are all rejected without an
        // exception.
        assertFalse(WifiConfigManager.getInstance().isValidSerial("12345678"));
        assertFalse(WifiConfigManager.getInstance().isValidSerial("12345678a"));
        assertFalse(WifiConfigManager.getInstance().isValidSerial(null));
    }

    @Test
    public void sessionStaysOpenWhileAnyLoginUsesIt() throws Exception {
        Device nvr = newDevice("Home NVR", NVR_PORT, NVR_PASSWORD);
        assertTrue(DeviceBusinessImpl.getInstance().refreshDevice(nvr));
        // Two refreshes of the same device count two logins but share one simulator session.
        assertTrue(DeviceBusinessImpl.getInstance().refreshDevice(nvr));
        assertEquals(2, nvr.getLoginCount());
        assertEquals(1, SimDevices.openSessions());
        // The first logout only lowers the count, so the session is still open 3.5 seconds later.
        // The second logout closes it.
        DeviceBusinessImpl.getInstance().scheduleLogout(nvr);
        Thread.sleep(3500);
        assertEquals(1, SimDevices.openSessions());
        DeviceBusinessImpl.getInstance().scheduleLogout(nvr);
        waitFor(() -> SimDevices.openSessions() == 0);
    }

    @Test
    public void failedAlarmOutputSwitchTakesTheFlagBack() throws Exception {
        Device nvr = newDevice("Home NVR", NVR_PORT, NVR_PASSWORD);
        // The simulator rejects this switch with its parameter error, and the enabled flag is set
        // back to false.
        AlarmOutput output = new AlarmOutput(5, true, true, "Output 5");
        assertFalse(AlarmOutputBusiness.getInstance().setAlarmOutput(nvr, output));
        assertFalse(output.isEnabled());
        assertEquals(SimDevices.ERR_PARAMETER, ErrorReporter.getInstance().getLastError());
        // The session opened for the failed switch is still logged out afterwards.
        waitFor(() -> SimDevices.openSessions() == 0);
    }

    @Test
    public void ddnsDeviceIsResolvedBeforeLogin() throws Exception {
        // Port 0 and an empty host leave only the DDNS domain and the country id to locate the
        // device. The refresh fills in the NVR's host and port.
        Device nvr = newDevice("Home NVR", 0, NVR_PASSWORD);
        nvr.setHost("");
        nvr.setConnectType(ConnectType.DDNS);
        nvr.setDdnsDomain("nvr-home");
        CloudServerManager.getInstance().setCountryId(1);
        assertTrue(DeviceBusinessImpl.getInstance().refreshDevice(nvr));
        assertEquals("127.0.0.1", nvr.getHost());
        assertEquals(NVR_PORT, nvr.getPort());
    }
}
