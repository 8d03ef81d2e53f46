/*
 * Robolectric tests of push alarms end to end against a local CloudService. CloudServerManager's
 * country, DDNS and alarm servers are pointed at that service, and the simulated NVR's web port is
 * pointed at it through the SDK, so alarm-centre writes meant for the NVR are recorded there too.
 * The tests then drive the push switch, alarm broadcasts, the GCM and XMPP services, region and
 * DDNS queries and start-up sync. They check what the service recorded, the alarm list, toasts and
 * notifications. Much of this work finishes on other threads, so waitFor polls the main looper
 * until a condition holds.
 */
package com.elvoro.iVMS4520.alarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.ListView;

import com.elvoro.iVMS4520.GCMIntentService;
import com.elvoro.iVMS4520.R;
import com.elvoro.iVMS4520.Touch;
import com.elvoro.iVMS4520.app.CustomApplication;
import com.elvoro.iVMS4520.business.alarm.AppController;
import com.elvoro.iVMS4520.business.cloud.CloudServerManager;
import com.elvoro.iVMS4520.business.interfaces.AddressResult;
import com.elvoro.iVMS4520.c.device.DeviceManager;
import com.elvoro.iVMS4520.common.constant.CloudMessageKeys;
import com.elvoro.iVMS4520.common.constant.ConnectType;
import com.elvoro.iVMS4520.common.error.ErrorReporter;
import com.elvoro.iVMS4520.entity.Device;
import com.elvoro.iVMS4520.ui.control.alarm.AlarmSettingActivity;
import com.elvoro.iVMS4520.ui.control.loading.LoadingActivity;
import com.hikvision.netsdk.HCNetSDK;
import com.hikvision.netsdk.NET_DVR_DEVICEINFO_V30;
import com.hikvision.netsdk.NET_DVR_NETCFG_V30;

import android.app.Activity;

import com.elvoro.iVMS4520.app.config.SystemConfig;
import com.elvoro.iVMS4520.business.cloudmessage.CloudMessageManager;
import com.elvoro.iVMS4520.business.cloudmessage.gcm.GcmHelper;
import com.elvoro.iVMS4520.business.cloudmessage.xmpp.XMPPIntentService;
import com.elvoro.iVMS4520.ui.control.loading.StartupRouter;
import com.google.android.gcm.GCMRegistrar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.Base64;
import java.util.Collections;
import java.util.function.BooleanSupplier;

import local.cloud.CloudService;
import local.cloud.PushServer;

import org.robolectric.android.controller.ServiceController;

/** Push settings, incoming alarms, cloud sync, XMPP push and region servers. */
@RunWith(RobolectricTestRunner.class)
@Config(application = CustomApplication.class)
public class AlarmPushTest {
    /**
     * A fresh local service for every test. Its address and port are what the app and the NVR are
     * pointed at.
     */
    private CloudService cloud;

    @Before
    public void setUp() throws Exception {
        // No push server here. Only the XMPP test builds a service with one.
        cloud = new CloudService(null);
        // Country 248 is the default. It is the value under which start-up sync starts the XMPP
        // service instead of registering with GCM.
        useCloud(cloud.getAddress(), 248);
    }

    @After
    public void tearDown() {
        // The phone registration is kept by the app for its lifetime: a test that made it takes it back.
        CloudMessageManager.getInstance().unregister(GcmHelper.fetchRegistrationId());
        // The unregister runs before stop, so it still has a live service to reach. Alarms are
        // cleared because AppController outlives the test.
        cloud.stop();
        AppController.getInstance().clearAlarms();
    }

    /** The app's own server settings: country and region servers, pointed at the local service. */
    static void useCloud(String address, int country) {
        CloudServerManager.getInstance().setCountryId(country);
        CloudServerManager.getInstance().setDdnsServer(address);
        CloudServerManager.getInstance().setAlarmServer(address);
        CloudServerManager.getInstance().clearPushAddress(null);
    }

    /** The simulated NVR's web port is set (through the SDK) to the local service, which takes its PSIA calls. */
    static void pointNvrWebPortAt(int port) {
        // Logs in with the same host, port and login saveNvr stores. The user id from that login
        // is used for the read and the write, and the session is logged out at the end.
        int userId = HCNetSDK.getInstance().NET_DVR_Login_V30("127.0.0.1", 8000, "admin", "nvr12345",
                new NET_DVR_DEVICEINFO_V30());
        NET_DVR_NETCFG_V30 cfg = new NET_DVR_NETCFG_V30();
        // The same command number reads the whole config and writes it back, so only wHttpPortNo
        // changes and the other network settings keep their values.
        assertTrue(HCNetSDK.getInstance().NET_DVR_GetDVRConfig(userId, 1000, 0, cfg));
        cfg.wHttpPortNo = port;
        assertTrue(HCNetSDK.getInstance().NET_DVR_SetDVRConfig(userId, 1000, 0, cfg));
        HCNetSDK.getInstance().NET_DVR_Logout_V30(userId);
    }

    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Polls up to 300 times, 50 ms apart, for about 15 s. It returns silently on time-out, so
        // every caller asserts the condition again afterwards.
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // The last idle runs main-thread work queued by whatever made the condition true.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * True when any user on the service lists the serial among its devices. The serial is not tied
     * to one user.
     */
    boolean registered(String serial) {
        for (String user : cloud.users()) {
            if (cloud.devicesOf(user).contains(serial)) {
                return true;
            }
        }
        return false;
    }

    static Intent alarmIntent(String type, String serial) {
        Application app = RuntimeEnvironment.getApplication();
        // The explicit action and package send the broadcast to the app's own receiver. ALARM_INFO
        // is comma-separated, with the serial first and a time with offset second.
        return new Intent("com.elvoro.iVMS4520.app.receiver.CloudMessageReceiver").setPackage(app.getPackageName())
                .putExtra(CloudMessageKeys.ALARM_TYPE, type)
                .putExtra(CloudMessageKeys.ALARM_INFO, serial + ",2024-05-01T10:00:00+08:00,1,t1");
    }

    @Test
    public void pushSwitchRegistersAndUnregistersTheDevice() throws Exception {
        Device nvr = AlarmListTest.saveNvr();
        // saveNvr may return a device left with push on. Setting 0 makes the first click turn push
        // on.
        nvr.setMessagePushFlag(0);
        // Alarm-centre settings the app writes to the NVR now land on the service and can be read
        // back through alarmCentres.
        pointNvrWebPortAt(cloud.getPort());
        AlarmSettingActivity activity = Robolectric.buildActivity(AlarmSettingActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.alarm_setting_list);
        // The test relies on the rows following DeviceManager's device order.
        int row = DeviceManager.getInstance().getDevices().indexOf(nvr);
        // getView builds a detached row, and performClick on its toggle runs the click handler
        // without any layout.
        ImageView toggle = list.getAdapter().getView(row, null, list).findViewById(R.id.alarm_setting_imageview);

        toggle.performClick();
        // The flag changes only when the background work is done, so the test waits for it and
        // then asserts.
        waitFor(() -> nvr.getMessagePushFlag() == 1);
        assertEquals(1, nvr.getMessagePushFlag());
        assertTrue(registered(AlarmListTest.NVR_SERIAL));
        // The alarm centre names the loopback host with a port. Its key ends with an HTTP Basic
        // header built from the stored user name and password.
        assertTrue(cloud.alarmCentres().values().iterator().next().contains("<hostName>127.0.0.1:"));
        assertTrue(cloud.alarmCentres().keySet().iterator().next()
                .endsWith("Basic " + Base64.getEncoder().encodeToString("admin:nvr12345".getBytes())));

        // The row is built again, so the toggle reflects the state after the first switch.
        toggle = list.getAdapter().getView(row, null, list).findViewById(R.id.alarm_setting_imageview);
        toggle.performClick();
        waitFor(() -> nvr.getMessagePushFlag() == 0);
        assertEquals(0, nvr.getMessagePushFlag());
        assertFalse(registered(AlarmListTest.NVR_SERIAL));
        // Turning push off leaves an alarm-centre entry with port 0, and the serial is no longer
        // registered.
        assertTrue(cloud.alarmCentres().values().iterator().next().contains("<portNo>0</portNo>"));
    }

    @Test
    public void pushSwitchFailureRestoresTheSwitchAndSaysWhy() throws Exception {
        Device nvr = AlarmListTest.saveNvr();
        nvr.setMessagePushFlag(0);
        pointNvrWebPortAt(cloud.getPort());
        // The service is stopped after the port points at it, so the switch's network calls find
        // nothing listening.
        cloud.stop();
        AlarmSettingActivity activity = Robolectric.buildActivity(AlarmSettingActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.alarm_setting_list);
        int row = DeviceManager.getInstance().getDevices().indexOf(nvr);
        ImageView toggle = list.getAdapter().getView(row, null, list).findViewById(R.id.alarm_setting_imageview);
        toggle.performClick();
        // Any toast counts as the failure message. The toggle image must be back to off and the
        // flag still 0.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertNotNull(ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.switch_off_btn, shadowOf(toggle.getDrawable()).getCreatedFromResId());
        assertEquals(0, nvr.getMessagePushFlag());
    }

    @Test
    public void pushSwitchWithAWrongStoredPasswordIsRefusedByTheCamera() throws Exception {
        // A camera with a wrong stored password whose httpPort points straight at the service,
        // with no SDK step.
        Device camera = new Device();
        camera.setTitle("Camera");
        camera.setSerialNo("CAM2032I20160101AACH512345678");
        camera.setUserName("admin");
        camera.setConnectType(ConnectType.IP_DOMAIN);
        camera.setHost("127.0.0.1");
        camera.setPort(8001);
        camera.setLoginPassword("wrong");
        camera.setHttpPort(cloud.getPort());
        assertTrue(DeviceManager.getInstance().saveDevice(camera));
        // visible() attaches the window and lays out the list, which Touch.tap needs for real
        // coordinates.
        AlarmSettingActivity activity = Robolectric.buildActivity(AlarmSettingActivity.class).setup().visible().get();
        ListView list = activity.findViewById(R.id.alarm_setting_list);
        int row = DeviceManager.getInstance().getDevices().indexOf(camera);
        // getChildAt takes a position relative to the first visible row, so the device index is
        // offset by getFirstVisiblePosition.
        ImageView toggle = list.getChildAt(row - list.getFirstVisiblePosition()).findViewById(R.id.alarm_setting_imageview);
        Touch.tap(toggle);
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        // The toast must be ErrorReporter's message for code 23. No alarm centre is written and
        // the flag stays 0.
        assertEquals(ErrorReporter.getInstance().getErrorMessage(23), ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.switch_off_btn, shadowOf(toggle.getDrawable()).getCreatedFromResId());
        assertTrue(cloud.alarmCentres().isEmpty());
        assertEquals(0, camera.getMessagePushFlag());
    }

    @Test
    public void incomingAlarmIsListedInFrontOrNotifiedInBackground() {
        Application app = RuntimeEnvironment.getApplication();
        AlarmListTest.saveNvr().setMessagePushFlag(1);
        // With the app's LoadingActivity on top of the only running task, an alarm goes into the
        // list. With no tasks, it becomes a notification instead.
        ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
        top.topActivity = new ComponentName(app.getPackageName(), LoadingActivity.class.getName());
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(top));
        // a phone in summer time: the alarm's 10:00 at +08:00 is 02:00 UTC
        java.util.TimeZone zone = java.util.TimeZone.getDefault();
        // The default zone is swapped only around the broadcast and restored in finally, so later
        // tests keep their zone even if this one throws.
        java.util.TimeZone.setDefault(java.util.TimeZone.getTimeZone("Europe/Berlin"));
        try {
            app.sendBroadcast(alarmIntent("vmd", AlarmListTest.NVR_SERIAL));
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            java.util.TimeZone.setDefault(zone);
        }
        assertEquals(1, AppController.getInstance().getAlarmList().size());
        // Type vmd arrives as status 0.
        assertEquals(0, AppController.getInstance().getAlarmList().get(0).getStatus());
        // getEndTime is in milliseconds, hence the division by 1000 before comparing with the
        // instant's epoch second.
        assertEquals(java.time.Instant.parse("2024-05-01T02:00:00Z").getEpochSecond(),
                AppController.getInstance().getAlarmList().get(0).getEndTime() / 1000);

        // An empty task list: nothing of the app is on top.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.emptyList());
        app.sendBroadcast(alarmIntent("videoloss", AlarmListTest.NVR_SERIAL));
        shadowOf(Looper.getMainLooper()).idle();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The second alarm gives one notification whose content intent opens LoadingActivity with
        // is_from_notification set. The list still holds one alarm, so the background alarm is not
        // added to it.
        assertEquals(1, shadowOf(manager).getAllNotifications().size());
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(LoadingActivity.class.getName(), open.getComponent().getClassName());
        assertTrue(open.getBooleanExtra("is_from_notification", false));
        assertEquals(1, AppController.getInstance().getAlarmList().size());
    }

    /** The host's part: the service that GCMBroadcastReceiver started runs. */
    static void runStartedGcmService(Application app) {
        shadowOf(Looper.getMainLooper()).idle();
        // Robolectric records a started service instead of running it, so the intent is taken from
        // the record and the service is created and given startCommand by hand.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(GCMIntentService.class.getName(), started.getComponent().getClassName());
        Robolectric.buildService(GCMIntentService.class, started).create().startCommand(0, 1);
    }

    @Test
    public void gcmDeliversTheCloudsAlarmToTheListOrAsANotification() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Device nvr = AlarmListTest.saveNvr();
        nvr.setMessagePushFlag(1);
        pointNvrWebPortAt(cloud.getPort());
        // Country 49 instead of the default 248, so start-up sync goes through GCM.
        useCloud(cloud.getAddress(), 49);
        SystemConfig.getInstance().setCorrectAlarmSetAboutHikOnline(true);
        // The hardware code is the key under which the service stores this phone's token.
        String phone = SystemConfig.getInstance().getHardwareCode();
        // openMainScreen starts the cloud sync that registers both the NVR and the phone, and the
        // wait covers both.
        StartupRouter.getInstance().openMainScreen(Robolectric.buildActivity(Activity.class).setup().get(), false);
        waitFor(() -> registered(AlarmListTest.NVR_SERIAL) && cloud.tokenOf(phone) != null);
        ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
        top.topActivity = new ComponentName(app.getPackageName(), LoadingActivity.class.getName());
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(top));
        String info = AlarmListTest.NVR_SERIAL + ",2024-05-01T10:00:00+08:00,1,t1";

        // The assert expects pushAlarm to report 1 for the one registered phone.
        // runStartedGcmService then plays the platform's part of starting the GCM service.
        assertEquals(1, cloud.pushAlarm(AlarmListTest.NVR_SERIAL, "vmd", info));
        runStartedGcmService(app);
        waitFor(() -> AppController.getInstance().getAlarmList().size() == 1);
        assertEquals(0, AppController.getInstance().getAlarmList().get(0).getStatus());

        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.emptyList());
        assertEquals(1, cloud.pushAlarm(AlarmListTest.NVR_SERIAL, "videoloss", info));
        runStartedGcmService(app);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        waitFor(() -> shadowOf(manager).getAllNotifications().size() == 1);
        assertEquals(1, shadowOf(manager).getAllNotifications().size());
        // The background alarm again ends as a notification, not a second list entry.
        assertEquals(1, AppController.getInstance().getAlarmList().size());
    }

    @Test
    public void gcmRegistrationErrorShowsItsToast() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // A registration broadcast with an error extra. The app's category and package aim it at
        // the app's GCM receiver.
        app.sendBroadcast(new Intent("com.google.android.c2dm.intent.REGISTRATION").addCategory(app.getPackageName())
                .setPackage(app.getPackageName()).putExtra("error", "SERVICE_NOT_AVAILABLE"));
        runStartedGcmService(app);
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        // The toast shows the error string exactly as received.
        assertEquals("SERVICE_NOT_AVAILABLE", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void alarmOfADeviceWithPushOffIsDropped() {
        AlarmListTest.saveNvr().setMessagePushFlag(0);
        Application app = RuntimeEnvironment.getApplication();
        // Both alarms come from a device with push off, and the second also has an unknown type.
        // Neither is listed or notified.
        app.sendBroadcast(alarmIntent("vmd", AlarmListTest.NVR_SERIAL));
        app.sendBroadcast(alarmIntent("nosuchtype", AlarmListTest.NVR_SERIAL));
        shadowOf(Looper.getMainLooper()).idle();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(0, shadowOf(manager).getAllNotifications().size());
        assertEquals(0, AppController.getInstance().getAlarmList().size());
    }

    @Test
    public void regionServersAndDeviceAddressesComeFromTheServerQuery() {
        AddressResult result = new AddressResult();
        // The query is answered by the local service, which reports the loopback host for both the
        // DDNS and the alarm server.
        assertTrue(CloudServerManager.getInstance().queryCountryAddresses(86, result));
        assertEquals("127.0.0.1", result.ddnsServer);
        assertEquals("127.0.0.1", result.alarmServer);

        Device ddns = new Device();
        ddns.setConnectType(ConnectType.DDNS);
        ddns.setDdnsDomain(AlarmListTest.NVR_SERIAL);
        // A DDNS device is resolved by its domain, here the NVR serial, to the host and port the
        // simulated NVR uses.
        assertTrue(CloudServerManager.getInstance().queryDdnsDevice(ddns));
        assertEquals("127.0.0.1", ddns.getHost());
        assertEquals(8000, ddns.getPort());

        Device wrongType = new Device();
        wrongType.setConnectType(ConnectType.IP_DOMAIN);
        // A device with another connect type is refused.
        assertFalse(CloudServerManager.getInstance().queryDdnsDevice(wrongType));
    }

    @Test
    public void cloudSyncAtStartRegistersThePhoneAndTheActiveDevices() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Device nvr = AlarmListTest.saveNvr();
        nvr.setMessagePushFlag(1);
        pointNvrWebPortAt(cloud.getPort());
        // Country 86 leads to GCM registration, and the phone's token on the service must equal
        // GCMRegistrar's id.
        useCloud(cloud.getAddress(), 86);
        SystemConfig.getInstance().setCorrectAlarmSetAboutHikOnline(true);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        String phone = SystemConfig.getInstance().getHardwareCode();

        StartupRouter.getInstance().openMainScreen(activity, false);
        waitFor(() -> registered(AlarmListTest.NVR_SERIAL) && cloud.tokenOf(phone) != null);
        assertEquals(GCMRegistrar.getRegistrationId(app), cloud.tokenOf(phone));
        assertTrue(registered(AlarmListTest.NVR_SERIAL));
        assertFalse(cloud.alarmCentres().isEmpty());

        // country 248: the XMPP channel instead of GCM
        useCloud(cloud.getAddress(), 248);
        // A second open with country 248 starts XMPPIntentService. The wait checks Robolectric's
        // started-service record, not a running service.
        StartupRouter.getInstance().openMainScreen(activity, false);
        waitFor(() -> shadowOf(app).peekNextStartedService() != null);
        assertEquals(XMPPIntentService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void xmppPushDeliversTheServersNotification() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // This test has its own push server and service instead of the setUp one, and stops both
        // at the end.
        PushServer push = new PushServer();
        CloudService service = new CloudService(push);
        useCloud(service.getAddress(), 248);
        Device nvr = AlarmListTest.saveNvr();
        nvr.setMessagePushFlag(1);
        ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
        top.topActivity = new ComponentName(app.getPackageName(), LoadingActivity.class.getName());
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(top));
        String phone = SystemConfig.getInstance().getHardwareCode();

        // The Smack client trusts the JDK's trust store (java.home/lib/security/cacerts): for this
        // connection it is one that holds the local push server's certificate.
        File home = Files.createTempDirectory("jhome").toFile();
        File security = new File(home, "lib/security");
        security.mkdirs();
        // An empty JKS store holding only the push server's certificate is written as the cacerts
        // file under the temporary home.
        KeyStore trust = KeyStore.getInstance("JKS");
        trust.load(null, null);
        trust.setCertificateEntry("push", push.getCertificate());
        try (OutputStream out = new FileOutputStream(new File(security, "cacerts"))) {
            trust.store(out, "changeit".toCharArray());
        }
        String javaHome = System.getProperty("java.home");
        // java.home is switched only while the service is created and connects. It is restored in
        // finally, so the rest of the JVM sees its own trust store again.
        System.setProperty("java.home", home.getPath());
        ServiceController<XMPPIntentService> controller;
        try {
            controller = Robolectric.buildService(XMPPIntentService.class).create();
            // Connected means the service holds a token for the phone and the push server shows
            // that token online.
            waitFor(() -> service.tokenOf(phone) != null && push.isOnline(service.tokenOf(phone)));
        } finally {
            System.setProperty("java.home", javaHome);
        }
        String token = service.tokenOf(phone);
        assertTrue(push.isOnline(token));

        // Devices are added only after the connection is up, and the pushed alarm then reaches
        // exactly one recipient.
        CloudMessageManager.getInstance().addAllDevices();
        assertEquals(1, service.pushAlarm(AlarmListTest.NVR_SERIAL, "vmd",
                AlarmListTest.NVR_SERIAL + ",2024-05-01T10:00:00+08:00,1,t1"));
        waitFor(() -> AppController.getInstance().getAlarmList().size() == 1);
        assertEquals(1, AppController.getInstance().getAlarmList().size());

        // Destroying the service disconnects: the token goes offline and the service no longer
        // holds a token for the phone.
        controller.destroy();
        waitFor(() -> !push.isOnline(token));
        assertFalse(push.isOnline(token));
        assertEquals(null, service.tokenOf(phone));
        push.stop();
        service.stop();
    }
}
