/*
 * Robolectric tests of the alarm tab. Alarms are seeded into the AppController singleton,
 * RootActivity is opened on the alarm fragment, and the tests check rows, read marking, deletion,
 * clearing, the store's observer count, the type and zone texts, and the three linkage routes:
 * playback, live view, and offering to add an unknown camera. Helpers save devices once into
 * DeviceManager, build alarms as DownloadTask objects, and confirm dialogs through a real tap.
 * Alarms are cleared after every test, but devices stay, so the helpers look for an earlier copy
 * before saving and callers reset fields they depend on.
 */
package com.elvoro.iVMS4520.alarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.elvoro.iVMS4520.R;
import com.elvoro.iVMS4520.Touch;
import com.elvoro.iVMS4520.app.CustomApplication;
import com.elvoro.iVMS4520.business.alarm.AppController;
import com.elvoro.iVMS4520.c.device.DeviceManager;
import com.elvoro.iVMS4520.common.constant.ConnectType;
import com.elvoro.iVMS4520.entity.Device;
import com.elvoro.iVMS4520.entity.DownloadTask;
import com.elvoro.iVMS4520.entity.PlaybackTask;
import com.elvoro.iVMS4520.entity.RecordItem;
import com.elvoro.iVMS4520.entity.RecordPage;
import com.elvoro.iVMS4520.business.liveview.LiveViewManager;
import com.elvoro.iVMS4520.manager.playback.PlaybackManager;
import com.elvoro.iVMS4520.ui.control.alarm.AlarmListAdapter;
import com.elvoro.iVMS4520.ui.control.devices.LocalDeviceInfoActivity;
import java.util.LinkedList;
import com.elvoro.iVMS4520.entity.channel.ChannelInfo;
import com.elvoro.iVMS4520.ui.control.liveview.LivePlayer;
import com.elvoro.iVMS4520.ui.control.liveview.LiveViewFragment;
import com.elvoro.iVMS4520.ui.control.liveview.PlayState;
import com.elvoro.iVMS4520.ui.control.main.BaseFragment;
import com.elvoro.iVMS4520.ui.control.main.RootActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Alarm list tab, alarm texts and linkage. */
@RunWith(RobolectricTestRunner.class)
@Config(application = CustomApplication.class)
public class AlarmListTest {
    /**
     * AlarmPushTest saves the same NVR through saveNvr and checks its registration by this serial.
     */
    static final String NVR_SERIAL = "NVR0820160101CCRR500000001";

    @After
    public void tearDown() {
        // AppController is a singleton, so alarms left by one test would change the counts in the
        // next. Clearing them here starts every test with an empty list.
        AppController.getInstance().clearAlarms();
    }

    /** Devices stay in DeviceManager from one test to the next: each is saved once. */
    static Device saveNvr() {
        // An earlier copy is returned as stored, so its push flag keeps whatever the last test
        // set. The push tests therefore set the flag again after calling this.
        if (DeviceManager.getInstance().getDeviceBySerial(NVR_SERIAL) != null) {
            return DeviceManager.getInstance().getDeviceBySerial(NVR_SERIAL);
        }
        Device device = new Device();
        device.setTitle("Gate NVR");
        device.setSerialNo(NVR_SERIAL);
        device.setUserName("admin");
        device.setConnectType(ConnectType.IP_DOMAIN);
        // The host, port and login set here are the ones pointNvrWebPortAt in AlarmPushTest uses
        // to reach the simulated NVR through the SDK.
        device.setHost("127.0.0.1");
        device.setPort(8000);
        device.setLoginPassword("nvr12345");
        device.addChannel(new ChannelInfo(0, "Gate", 0, 1, true));
        // AlarmPushTest relies on this flag: with it at 0, incoming alarms for this serial are
        // neither listed nor notified.
        device.setMessagePushFlag(1);
        // The assert fails the test at the save itself if the store refuses it, rather than later
        // when the device is missing.
        assertTrue(DeviceManager.getInstance().saveDevice(device));
        return device;
    }

    static final String HOST_SERIAL = "DS19A0820160101CCRR500000002";

    /** An alarm host with zone 3 (index 2) named Door, linked to the camera at host:port channel 1. */
    static Device saveHost(String serial, String linkedHost) {
        if (DeviceManager.getInstance().getDeviceBySerial(serial) != null) {
            return DeviceManager.getInstance().getDeviceBySerial(serial);
        }
        Device device = new Device();
        device.setTitle("Host " + serial);
        device.setSerialNo(serial);
        device.setUserName("admin");
        device.setConnectType(ConnectType.IP_DOMAIN);
        device.setHost("127.0.0.1");
        // The port is 8000 plus the serial's length: 8028 for HOST_SERIAL's 28 characters and 8029
        // for the "X"-prefixed serial, so the two hosts differ in port as well as serial.
        device.setPort(8000 + serial.length());
        device.setDeviceType(142);
        RecordItem link = new RecordItem();
        link.setMatchMode(0);
        // The link names its camera by host. The NVR saved by saveNvr has the host passed by the
        // tests that expect a linkage; linkageToAnUnknownCameraOffersToAddIt passes a host no
        // saved device has.
        link.setNameKey(linkedHost);
        link.setChannelIndex(8000);
        link.setMode(1);
        RecordPage zone = new RecordPage();
        // alarmTextNamesTypeAndZone sets priority 3 on its alarm and expects this zone's name,
        // Door, in the row text.
        zone.setZoneIndex(2);
        zone.setAreaName("Door");
        zone.addItem(link);
        // The zone is added to the PlaybackTask and the task to the device before the device is
        // saved, so it is all stored in one save.
        PlaybackTask subSystem = new PlaybackTask();
        subSystem.addZone(zone);
        device.addTask(subSystem);
        assertTrue(DeviceManager.getInstance().saveDevice(device));
        return device;
    }

    /**
     * Builds an alarm the way the list stores it. The serial goes into address, a device title
     * into username, the type code into status and the channel into port. In these tests, type 0
     * is what a vmd push becomes in AlarmPushTest, 10 shows PIR, and 11 with a priority names a
     * zone.
     */
    static DownloadTask alarm(String serial, int status, int channel) {
        DownloadTask task = new DownloadTask();
        task.setAddress(serial);
        task.setUsername("Gate NVR");
        task.setStatus(status);
        task.setPort(channel);
        // Start and end share one fixed value in milliseconds, which the playback linkage check
        // subtracts 30000 from.
        task.setStartTime(1700000000000L);
        task.setEndTime(1700000000000L);
        return task;
    }

    static RootActivity openAlarmTab() {
        // The extra tells RootActivity which tab fragment to show at start.
        Intent intent = new Intent().putExtra("switch_to_fragment", BaseFragment.TYPE_ALARM);
        RootActivity activity = Robolectric.buildActivity(RootActivity.class, intent).setup().get();
        // setup() runs create, start and resume. Idling then runs work the fragment posted, so the
        // list is filled before the test reads it.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Taps the dialog's Confirm, which must lie inside the window the dialog gives its layout. */
    static void confirm(Dialog dialog) {
        Touch.tap(dialog.findViewById(R.id.confirm));
    }

    @Test
    public void alarmTabListsReadsDeletesAndClears() {
        saveNvr();
        // The two alarms share serial and channel and differ only in type, 0 and 2.
        AppController.getInstance().addAlarm(alarm(NVR_SERIAL, 0, 1));
        AppController.getInstance().addAlarm(alarm(NVR_SERIAL, 2, 1));
        RootActivity activity = openAlarmTab();
        ListView list = activity.findViewById(R.id.alarm_list);
        // Both are listed without any refresh call, so the tab reads AppController's list when it
        // opens.
        assertEquals(2, list.getAdapter().getCount());
        // getView with no recycled view builds a fresh row, so row 1's texts can be read without
        // the list being laid out.
        View row = list.getAdapter().getView(1, null, list);
        String title = ((TextView) row.findViewById(R.id.alarm_describle_textview)).getText().toString();
        // The title is passed as the assert message, so a failure prints the actual text.
        assertTrue(title, title.contains(activity.getString(R.string.kMotionDetectionAlarm)));
        assertFalse(((TextView) row.findViewById(R.id.alarm_time_textview)).getText().toString().isEmpty());
        assertEquals(View.VISIBLE, row.findViewById(R.id.alarm_link_imageview).getVisibility());

        // a tap marks one read
        assertEquals(2, AppController.getInstance().getUnreadCount());
        // This calls the list's item click listener directly for position 1 and id 1, without
        // touch dispatch. One alarm is marked read and one stays unread.
        list.performItemClick(row, 1, 1);
        assertEquals(1, AppController.getInstance().getUnreadCount());
        // Idling lets main-looper work from the click finish before the unread indicator is read.
        // With one alarm still unread, the indicator stays visible.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.show_unread_message_view).getVisibility());
        // Reading row 0 as well leaves nothing unread, and the indicator goes.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, activity.findViewById(R.id.show_unread_message_view).getVisibility());

        // long press deletes after confirming
        list.getOnItemLongClickListener().onItemLongClick(list, row, 1, 1);
        // The long press asks first. Confirming through a real tap removes one alarm from both
        // AppController and the adapter, so the store and the list stay in step.
        confirm(ShadowDialog.getLatestDialog());
        assertEquals(1, AppController.getInstance().getAlarmList().size());
        assertEquals(1, list.getAdapter().getCount());

        // the clear button empties the list after confirming
        activity.findViewById(R.id.alarm_empty_imageview).performClick();
        confirm(ShadowDialog.getLatestDialog());
        assertEquals(0, AppController.getInstance().getAlarmList().size());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.no_info_layout).getVisibility());
    }

    /** The alarm tab's list stops listening to the alarm store when its view goes. */
    @Test
    public void alarmTabLeftAndReopenedListensOnce() throws Exception {
        // Reflection reaches AppController's private observers field. field.get hands back the
        // live list itself, so later sizes show every registration and removal.
        java.lang.reflect.Field field = AppController.class.getDeclaredField("observers");
        field.setAccessible(true);
        java.util.List<?> observers = (java.util.List<?>) field.get(AppController.getInstance());
        RootActivity activity = openAlarmTab();
        // The count after the first open is the baseline. Leaving the tab and coming back must end
        // at the same count, meaning the old view's listener was removed when the new one was
        // added.
        int listening = observers.size();
        activity.getSwitcher().switchTo(BaseFragment.TYPE_LOCAL_DEVICE);
        activity.getSwitcher().switchTo(BaseFragment.TYPE_ALARM);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(listening, observers.size());
    }

    @Test
    public void alarmTextNamesTypeAndZone() {
        // The saved host is where the zone name Door comes from.
        saveHost(HOST_SERIAL, "127.0.0.1");
        RootActivity activity = openAlarmTab();
        DownloadTask zoneAlarm = alarm(HOST_SERIAL, 11, 0);
        zoneAlarm.setPriority(3);
        LinkedList<DownloadTask> alarms = new LinkedList<>();
        alarms.add(zoneAlarm);
        alarms.add(alarm(HOST_SERIAL, 10, 1));
        // The adapter is built on a local list, so these alarms never reach AppController and the
        // tab's own list is untouched.
        AlarmListAdapter adapter = new AlarmListAdapter(activity, alarms);
        // A null parent is enough because the row is only read, never attached.
        String zoneTitle = ((TextView) adapter.getView(0, null, null).findViewById(R.id.alarm_describle_textview)).getText().toString();
        assertTrue(zoneTitle, zoneTitle.contains("Door") && zoneTitle.contains(activity.getString(R.string.kAlarmTrig)));
        // Type 10 on channel 1 has no priority set and is shown by its PIR text.
        String pirTitle = ((TextView) adapter.getView(1, null, null).findViewById(R.id.alarm_describle_textview)).getText().toString();
        assertTrue(pirTitle, pirTitle.contains("PIR"));
    }

    @Test
    public void linkageOpensLiveViewPlaybackOrOffersToAddTheDevice() {
        saveNvr();
        RootActivity activity = openAlarmTab();
        LinkedList<DownloadTask> alarms = new LinkedList<>();
        alarms.add(alarm(NVR_SERIAL, 0, 1));
        AlarmListAdapter adapter = new AlarmListAdapter(activity, alarms);

        // playback around the alarm
        adapter.getView(0, null, null).findViewById(R.id.alarm_link_imageview).performClick();
        // Pressing the link icon marks the alarm finished before any choice is made in the linkage
        // dialog.
        assertTrue(alarms.get(0).isFinished());
        // getLatestDialog is the linkage dialog the icon just opened, and its playback entry is
        // clicked directly.
        ShadowDialog.getLatestDialog().findViewById(R.id.alarm_linkage_playback_textview).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Playback gets exactly one channel, whose clip starts 30000 ms before the alarm time:
        // 1700000000000 - 30000 = 1699999970000.
        assertEquals(1, PlaybackManager.getInstance().getChannelList().size());
        assertEquals(1700000000000L - 30000, PlaybackManager.getInstance().getChannelList().get(0).getClipStart());

        // live view of the zone's linked camera
        saveHost(HOST_SERIAL, "127.0.0.1");
        // The zone alarm replaces the motion alarm in the same list slot, and the same adapter
        // builds a new row for it.
        DownloadTask zoneAlarm = alarm(HOST_SERIAL, 11, 0);
        zoneAlarm.setPriority(3);
        alarms.set(0, zoneAlarm);
        // LiveViewManager is cleared first, so the size check counts only the channel this linkage
        // adds.
        LiveViewManager.getInstance().clear();
        adapter.getView(0, null, null).findViewById(R.id.alarm_link_imageview).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.alarm_linkage_liveview_textview).performClick();
        assertEquals(1, LiveViewManager.getInstance().getMemoryChannels().size());
        // MemoryChannel keeps the channel number in its quality slot (as MemoryChannel(ChannelInfo) does)
        assertEquals(1, LiveViewManager.getInstance().getMemoryChannels().get(0).getChannelNo());
    }

    /** Video recheck: the alarm's channel plays in two live view windows. */
    @Test
    public void linkageVideoRecheckPlaysTheChannelInTwoWindows() throws InterruptedException {
        // A third device with its own serial and port 8001. Unlike the helpers, nothing here looks
        // for an earlier copy before saving.
        Device device = new Device();
        device.setTitle("Video host");
        device.setSerialNo("VH" + NVR_SERIAL);
        device.setUserName("admin");
        device.setConnectType(ConnectType.IP_DOMAIN);
        device.setHost("127.0.0.1");
        device.setPort(8001);
        device.setLoginPassword("cam12345");
        device.setDeviceType(147);
        device.addChannel(new ChannelInfo(0, "Camera", 0, 1, true));
        assertTrue(DeviceManager.getInstance().saveDevice(device));
        RootActivity activity = openAlarmTab();
        LinkedList<DownloadTask> alarms = new LinkedList<>();
        alarms.add(alarm("VH" + NVR_SERIAL, 0, 1));
        AlarmListAdapter adapter = new AlarmListAdapter(activity, alarms);
        adapter.getView(0, null, null).findViewById(R.id.alarm_link_imageview).performClick();
        View recheck = ShadowDialog.getLatestDialog().findViewById(R.id.alarm_linkage_video_recheck_textview);
        assertEquals(View.VISIBLE, recheck.getVisibility());
        recheck.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The live view fragment is found by its tag once the recheck click has switched the
        // activity to it.
        LiveViewFragment live = (LiveViewFragment) activity.getSupportFragmentManager().findFragmentByTag("liveview_fragment");
        // Windows 0 and 1 must both show the channel named Camera.
        for (int window = 0; window < 2; window++) {
            LivePlayer player = live.getWindowController().getWindow(window);
            assertEquals("Camera", player.getChannel().getName());
            // Each window's state is polled: 250 rounds of one idle plus a 20 ms sleep allow about
            // 5 s before the assert decides.
            for (int i = 0; i < 250 && player.getState() != PlayState.PLAYING; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            assertEquals(PlayState.PLAYING, player.getState());
        }
    }

    @Test
    public void linkageToAnUnknownCameraOffersToAddIt() {
        // This host's zone links to a host that no saved device has, so the icon's dialog offers
        // to add that camera.
        saveHost("X" + HOST_SERIAL, "127.0.0.9");
        RootActivity activity = openAlarmTab();
        LinkedList<DownloadTask> alarms = new LinkedList<>();
        DownloadTask zoneAlarm = alarm("X" + HOST_SERIAL, 11, 0);
        zoneAlarm.setPriority(3);
        alarms.add(zoneAlarm);
        AlarmListAdapter adapter = new AlarmListAdapter(activity, alarms);
        adapter.getView(0, null, null).findViewById(R.id.alarm_link_imageview).performClick();
        // Confirming starts LocalDeviceInfoActivity with action 4, and its static currentDevice is
        // prefilled with the linked host.
        confirm(ShadowDialog.getLatestDialog());
        // getNextStartedActivity reads the intent Robolectric recorded. No activity is actually
        // launched.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LocalDeviceInfoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(4, next.getIntExtra("device_action_key", 0));
        assertEquals("127.0.0.9", LocalDeviceInfoActivity.currentDevice.getHost());
    }
}
