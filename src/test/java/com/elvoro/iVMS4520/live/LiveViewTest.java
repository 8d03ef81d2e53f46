/*
 * Drives the live view from end to end under Robolectric. setUp drops the task scheduler's
 * singleton, mounts external storage with ample space and saves the NVR once. A test then hands
 * LiveViewManager its channels through open, which launches RootActivity on the live view tab, and
 * reaches the windows and toolbar through LiveViewFragment's controllers. The calls must come in
 * the order setMemoryChannels, then start, then window or playing. Work done on other threads is
 * awaited with waitUntil, which pumps the main looper between checks. Results are read from the
 * players' state, PlayerManager, SimLive and SimDevices, toasts and the media folders.
 */
package com.elvoro.iVMS4520.live;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.elvoro.iVMS4520.R;
import com.elvoro.iVMS4520.business.capture.MediaFiles;
import com.elvoro.iVMS4520.business.liveview.LiveViewManager;
import com.elvoro.iVMS4520.business.play.manager.PlayerManager;
import com.elvoro.iVMS4520.business.voicetalk.VoiceTalkManager;
import com.elvoro.iVMS4520.c.device.DeviceManager;
import com.elvoro.iVMS4520.common.error.ErrorReporter;
import com.elvoro.iVMS4520.entity.Device;
import com.elvoro.iVMS4520.entity.MemoryChannel;
import com.elvoro.iVMS4520.entity.channel.ChannelInfo;
import com.elvoro.iVMS4520.ui.component.ToolbarActionType;
import com.elvoro.iVMS4520.ui.control.liveview.LiveLoader;
import com.elvoro.iVMS4520.ui.control.liveview.LivePlayer;
import com.elvoro.iVMS4520.ui.control.liveview.LiveViewFragment;
import com.elvoro.iVMS4520.ui.control.liveview.PlayState;
import com.elvoro.iVMS4520.ui.control.liveview.quality.ChannelQualitySettings;
import com.elvoro.iVMS4520.ui.control.liveview.quality.CustomQualityActivity;
import com.elvoro.iVMS4520.ui.control.liveview.voicetalk.VoiceTalkActivity;
import com.elvoro.iVMS4520.ui.control.main.BaseFragment;
import com.elvoro.iVMS4520.ui.control.main.RootActivity;
import com.elvoro.iVMS4520.common.constant.ConnectType;
import org.robolectric.android.controller.ActivityController;
import com.hikvision.netsdk.HCNetSDK;
import com.hikvision.netsdk.NET_DVR_DEVICEINFO_V30;
import com.hikvision.netsdk.SimDevices;
import com.hikvision.netsdk.SimLive;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

/**
 * The live view through the app's own joins: RootActivity shows the live view tab, its windows
 * play the channels LiveViewManager holds on the simulated NVR, the toolbar acts on the selected
 * window.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveViewTest {
    /**
     * The NVR on port 8000 that setUp saves or finds again; channel() builds held channels on its
     * device id.
     */
    private Device device;
    /**
     * These three fields are set together by start(); window, playing and click only work after
     * open or start has run.
     */
    private ActivityController<RootActivity> controller;
    private RootActivity activity;
    private LiveViewFragment fragment;

    @Before
    public void setUp() throws Exception {
        // the scheduler's thread belongs to the previous test's looper set
        java.lang.reflect.Field scheduler = com.elvoro.iVMS4520.task.TaskScheduler.class.getDeclaredField("instance");
        scheduler.setAccessible(true);
        // A null receiver works here only because the field is static; this writes null into the
        // shared instance.
        scheduler.set(null, null);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Registers 1 << 20 (1048576) total, free and available blocks for the storage root so the
        // free-space checks pass; recordOnLowStorageSaysSo replaces these values with 100, 10, 10.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1 << 20, 1 << 20, 1 << 20);
        device = register("NVR", 8000, "nvr12345");
    }

    /** The registry outlives a test, so each simulated device is registered once. */
    private static Device register(String name, int port, String password) {
        // A saved device is matched by port alone, so a later call with port 8000 returns the
        // first device unchanged, whatever name or password it is given.
        for (Device known : DeviceManager.getInstance().getDevices()) {
            if (known.getPort() == port) {
                return known;
            }
        }
        // Built only when no saved device uses this port; host, port and credentials are set
        // explicitly before the save.
        Device device = new Device(name, null, -1L, null, "admin", ConnectType.IP_DOMAIN);
        device.setHost("127.0.0.1");
        device.setPort(port);
        device.setUserName("admin");
        device.setLoginPassword(password);
        // Channels 1 and 2 are the ones the tests open as analog channels ("Gate", "Yard"), and 33
        // is the one they treat as an IP channel ("Door"); channel(kind, channelNo, window) must
        // use these same pairs.
        device.addChannel(new ChannelInfo(-1, "Gate", 1, 1, true));
        device.addChannel(new ChannelInfo(-1, "Yard", 1, 2, true));
        device.addChannel(new ChannelInfo(-1, "Door", 0, 33, true));
        // saveDevice reports a failure as false, and the assertion message then carries
        // ErrorReporter's last error.
        boolean saved = DeviceManager.getInstance().saveDevice(device);
        assertTrue("error " + ErrorReporter.getInstance().getLastError(), saved);
        return device;
    }

    /**
     * window is the index of the window that the channel is held for; the 0 and null are passed
     * the same way in every test.
     */
    private MemoryChannel channel(int kind, int channelNo, int window) {
        return new MemoryChannel(0, device.getDeviceId(), null, kind, channelNo, window);
    }

    /**
     * Polls every 20 ms for up to 5000 ms and runs the main looper's pending tasks each round, so
     * results posted from worker threads get delivered. A final idle and check fail the test with
     * "timed out" if the condition never held. An interrupt jumps straight to that final check.
     */
    private static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                break;
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("timed out", condition.getAsBoolean());
    }

    /**
     * The extras select the live view tab and ask for the held channels to be played again;
     * channelsFromAnotherScreenPlayOnReload sends the same intent a second time through newIntent.
     */
    private static Intent liveViewIntent() {
        return new Intent(RuntimeEnvironment.getApplication(), RootActivity.class)
                .putExtra("switch_to_fragment", BaseFragment.TYPE_LIVE_VIEW).putExtra("is_need_replay_liveview", true);
    }

    /**
     * The held list is replaced with exactly these channels, possibly none, before the activity
     * exists, because the windows take the held channels when the fragment starts.
     */
    private void open(MemoryChannel... channels) {
        ArrayList<MemoryChannel> list = new ArrayList<>();
        for (MemoryChannel c : channels) {
            list.add(c);
        }
        LiveViewManager.getInstance().setMemoryChannels(list);
        start();
    }

    private void start() {
        // setup() runs the activity through create, start and resume; the idle afterwards lets
        // posted fragment work finish before the lookup by the "liveview_fragment" tag.
        controller = Robolectric.buildActivity(RootActivity.class, liveViewIntent()).setup();
        activity = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        fragment = (LiveViewFragment) activity.getSupportFragmentManager().findFragmentByTag("liveview_fragment");
        assertNotNull(fragment);
    }

    /**
     * Indexes count across pages. For example, window 4 is the first window on page 1 in the 2x2
     * layout of swipeToTheNextPagePlaysIt.
     */
    private LivePlayer window(int index) {
        return fragment.getWindowController().getWindow(index);
    }

    private LivePlayer playing(int index) {
        final LivePlayer player = window(index);
        // Waits up to 5 s through waitUntil; a window that reaches PLAY_FAIL instead ends as
        // "timed out".
        waitUntil(() -> player.getState() == PlayState.PLAYING);
        return player;
    }

    private void click(ToolbarActionType type) {
        // The toolbar acts on the selected window; the idle lets toasts and dialogs posted by the
        // click appear before assertions.
        fragment.getToolbarController().getToolbar().getItemView(type).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Sends a down, a move to the midpoint and a move to the end, 20 ms apart on the event clock.
     * For example, drag(frame, 10, 50, 150, 50, false) moves to (80, 50) and then to (150, 50).
     * With release false no ACTION_UP is sent, so the gesture stays held.
     */
    private static void drag(View view, float x0, float y0, float x1, float y1, boolean release) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, (x0 + x1) / 2, (y0 + y1) / 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_MOVE, x1, y1, 0));
        if (release) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, x1, y1, 0));
        }
    }

    /**
     * Returns an empty string when no toast has been shown, so comparisons with resource strings
     * fail as mismatches and do not throw.
     */
    private static String toast() {
        return ShadowToast.getTextOfLatestToast() == null ? "" : ShadowToast.getTextOfLatestToast().toString();
    }

    /** The held channels, read back after a restart, play; a device that refuses the login shows the error and a retry. */
    @Test
    public void windowsPlayHeldChannelsOrShowTheFailure() {
        // Port 8001 gets its own saved device, and the password it is given is the one the login
        // refuses.
        Device locked = register("Camera", 8001, "wrong");
        ArrayList<MemoryChannel> list = new ArrayList<>();
        list.add(channel(1, 1, 0));
        // This entry is built directly because channel() always uses the NVR's id; window 1 holds
        // channel 1 of the locked device.
        list.add(new MemoryChannel(0, locked.getDeviceId(), null, 1, 1, 1));
        LiveViewManager.getInstance().setMemoryChannels(list);
        // reset comes after setMemoryChannels, so start plays only what LiveViewManager keeps
        // across reset.
        LiveViewManager.getInstance().reset();
        start();
        assertEquals("Gate", playing(0).getChannel().getName());
        final LivePlayer failed = window(1);
        waitUntil(() -> failed.getState() == PlayState.PLAY_FAIL);
        assertEquals(View.VISIBLE, failed.getContainer().getRefreshImageView().getVisibility());
        // The info text starts with the device name and then the channel name; only that prefix is
        // fixed, and the failure detail follows it.
        assertTrue(failed.getContainer().getWindowInfoText().getText().toString().startsWith("Camera - Gate "));
    }

    /** Capture saves the picture and its thumbnail; with nothing playing it says so. */
    @Test
    public void captureSavesPictureAndThumbnail() {
        open(channel(1, 1, 0));
        // Window 1 holds no channel, so capturing there must give the kNoPlayingWindow toast
        // instead of a file.
        fragment.getWindowController().selectWindow(1);
        click(ToolbarActionType.CAPTURE_PIC);
        assertEquals(activity.getString(R.string.kNoPlayingWindow), toast());
        fragment.getWindowController().selectWindow(0);
        playing(0);
        click(ToolbarActionType.CAPTURE_PIC);
        // The success toast arrives after the capture work has finished, so it is awaited rather
        // than read at once.
        waitUntil(() -> activity.getString(R.string.kCaptureSucc).equals(toast()));
        File[] pictures = MediaFiles.getPictureDir().listFiles((dir, name) -> name.endsWith(".jpg"));
        // Exactly one .jpg is expected, so the picture folder must hold none when this test
        // starts.
        assertEquals(1, pictures.length);
        assertTrue(MediaFiles.getThumbnail(pictures[0]).length() > 0);
    }

    /** Record writes the stream to a video file with the record mark shown. */
    @Test
    public void recordWritesVideoUntilSecondPress() throws Exception {
        open(channel(1, 1, 0));
        LivePlayer player = playing(0);
        // PlayerManager's checks are keyed by the window's SurfaceView.
        android.view.SurfaceView surface = player.getContainer().getSurfaceView();
        assertTrue(PlayerManager.getInstance().isStarted(surface));
        assertTrue(PlayerManager.getInstance().hasAudio(surface));
        click(ToolbarActionType.RECORD);
        assertTrue(player.isRecording());
        assertTrue(PlayerManager.getInstance().isRecording(surface));
        assertEquals(View.VISIBLE, player.getContainer().findViewById(R.id.window_record_frame).getVisibility());
        // Gives the stream time to write enough data for the file to exceed 2048 bytes.
        Thread.sleep(300);
        click(ToolbarActionType.RECORD);
        assertFalse(player.isRecording());
        assertFalse(PlayerManager.getInstance().isRecording(surface));
        File[] videos = MediaFiles.getVideoDir().listFiles((dir, name) -> name.endsWith(".mp4"));
        assertEquals(1, videos.length);
        assertTrue(videos[0].length() > 2048);
        assertEquals(activity.getString(R.string.kRecordSaved), toast());
        // A second recording is started and then ended by STOP_ALL instead of RECORD; its file
        // must still be closed, for two .mp4 files in all.
        click(ToolbarActionType.RECORD);
        click(ToolbarActionType.STOP_ALL);
        assertFalse(player.isRecording());
        assertEquals(2, MediaFiles.getVideoDir().listFiles((dir, name) -> name.endsWith(".mp4")).length);
    }

    /** Record on low storage gives PreRecorder's low-storage message and does not record. */
    @Test
    public void recordOnLowStorageSaysSo() {
        // Replaces setUp's storage figures with 100 total and 10 free and available blocks before
        // the activity starts, so the check before recording sees low storage.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100, 10, 10);
        open(channel(1, 1, 0));
        LivePlayer player = playing(0);
        click(ToolbarActionType.RECORD);
        assertFalse(player.isRecording());
        assertEquals(activity.getString(R.string.kStorageLow), toast());
    }

    /** A drag on the PTZ frame sends pan commands through the PTZ queue; leaving stops. */
    @Test
    public void ptzGestureMovesTheCamera() {
        open(channel(1, 1, 0));
        LivePlayer player = playing(0);
        click(ToolbarActionType.PTZ);
        View frame = player.getContainer().getPTZPopFrame();
        assertEquals(View.VISIBLE, frame.getVisibility());
        // A horizontal drag from x=10 to x=150 with no release keeps the PTZ gesture held. The
        // last command recorded for the device's user id on channel 1 is compared as a pair.
        drag(frame, 10, 50, 150, 50, false);
        waitUntil(() -> SimLive.getLastPtz(device.getUserId(), 1) != null);
        assertArrayEquals(new int[]{24, 0}, SimLive.getLastPtz(device.getUserId(), 1));
        // Closing PTZ hides the frame while the finger is still down; the recorded pair's second
        // value must then reach 1.
        click(ToolbarActionType.PTZ);
        assertEquals(View.GONE, frame.getVisibility());
        waitUntil(() -> SimLive.getLastPtz(device.getUserId(), 1)[1] == 1);
    }

    /** The alarm item lists the outputs and a tick switches one on the device. */
    @Test
    public void alarmOutputIsSwitched() {
        open(channel(1, 1, 0));
        playing(0);
        click(ToolbarActionType.ALARM);
        // The dialog appears from a later callback, so it is awaited before its list is read.
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(2, dialog.getListView().getCount());
        shadowOf(dialog).clickOnItem(1);
        // The output state on the simulated session is polled because it changes after the click
        // returns.
        waitUntil(() -> SimDevices.session(device.getUserId()).alarmOutState[1] == 1);
    }

    /** A drag enlarges a region of the window; STOP_ALL stops every window. */
    @Test
    public void digitalZoomAndStopAll() {
        open(channel(1, 1, 0), channel(1, 2, 1));
        LivePlayer player = playing(0);
        playing(1);
        click(ToolbarActionType.ENLARGE);
        View surface = player.getContainer().getSurfaceView();
        // With ENLARGE on, a released drag from (5, 5) to (60, 60) on the surface marks the region
        // to enlarge.
        drag(surface, 5, 5, 60, 60, true);
        assertTrue(PlayerManager.getInstance().isDigital(player.getContainer().getSurfaceView()));
        // Streams are counted while both windows play, so STOP_ALL must lower the count by exactly
        // 2. The states turn IDLE at once, but the stream close is awaited.
        final int streams = SimLive.activeStreams();
        click(ToolbarActionType.STOP_ALL);
        assertEquals(PlayState.IDLE, window(0).getState());
        assertEquals(PlayState.IDLE, window(1).getState());
        waitUntil(() -> SimLive.activeStreams() == streams - 2);
    }

    /** Voice talk on an analog channel starts and a second press ends it. */
    @Test
    public void voiceTalkStartsAndStops() {
        open(channel(1, 1, 0));
        LivePlayer player = playing(0);
        click(ToolbarActionType.VOICE_TALK);
        assertTrue(VoiceTalkManager.getInstance().isTalking());
        assertTrue(player.isTalkSupported());
        assertTrue(fragment.getToolbarController().getToolbar().isItemSelected(ToolbarActionType.VOICE_TALK));
        // the device's audio is played on the phone
        waitUntil(() -> engine().getPlayedBytes() > 0);
        click(ToolbarActionType.VOICE_TALK);
        assertFalse(VoiceTalkManager.getInstance().isTalking());
        assertFalse(player.isTalkSupported());
    }

    /**
     * Reads VoiceTalkManager's audioEngine field by reflection; a missing field fails the test as
     * an AssertionError instead of a checked exception.
     */
    private static com.hikvision.audio.AudioEngine engine() {
        try {
            java.lang.reflect.Field field = VoiceTalkManager.class.getDeclaredField("audioEngine");
            field.setAccessible(true);
            return (com.hikvision.audio.AudioEngine) field.get(VoiceTalkManager.getInstance());
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Voice talk starts on a device with alarm push on (the push flag does not count as its state). */
    @Test
    public void voiceTalkStartsWithPushOn() {
        // register hands the same Device object to later tests, so the flag is cleared again right
        // after the click that starts the talk.
        device.setMessagePushFlag(1);
        open(channel(1, 1, 0));
        playing(0);
        click(ToolbarActionType.VOICE_TALK);
        device.setMessagePushFlag(0);
        assertTrue(VoiceTalkManager.getInstance().isTalking());
        // Ends the talk so that it does not carry over into later tests.
        click(ToolbarActionType.VOICE_TALK);
    }

    /** On an IP channel VoiceTalkActivity asks NVR or camera, and the answer starts the talk. */
    @Test
    public void voiceTalkOnIpChannelAsksTheWay() {
        open(channel(0, 33, 0));
        LivePlayer player = playing(0);
        click(ToolbarActionType.VOICE_TALK);
        // On IP channel 33 the toolbar starts VoiceTalkActivity for a result instead of talking.
        Intent asked = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(VoiceTalkActivity.class.getName(), asked.getComponent().getClassName());
        // The answer is delivered by hand with request code 1, as the started activity would
        // return it; false picks the NVR way.
        fragment.onActivityResult(1, Activity.RESULT_OK, new Intent().putExtra("is_voicetalk_via_ipc", false));
        assertTrue(VoiceTalkManager.getInstance().isTalking());
        // Selecting another window must end the talk.
        fragment.getWindowController().selectWindow(1);
        assertFalse(VoiceTalkManager.getInstance().isTalking());
    }

    /** A busy talk channel, or one the device lacks, shows its error hint; via the camera it talks on the camera's channel. */
    @Test
    public void voiceTalkOnBusyOrMissingChannelShowsTheError() {
        // A second login to the same NVR takes talk channel 1 first, so the app's own request
        // finds it busy.
        int other = HCNetSDK.getInstance().NET_DVR_Login_V30("127.0.0.1", 8000, "admin", "nvr12345", new NET_DVR_DEVICEINFO_V30());
        int held = HCNetSDK.getInstance().NET_DVR_StartVoiceCom_MR_V30(other, 1, null);
        // Window 1 holds channel 36, which register never adds to the device.
        open(channel(0, 33, 0), channel(0, 36, 1));
        LivePlayer player = playing(0);
        click(ToolbarActionType.VOICE_TALK);
        fragment.onActivityResult(1, Activity.RESULT_OK, new Intent().putExtra("is_voicetalk_via_ipc", false));
        assertFalse(VoiceTalkManager.getInstance().isTalking());
        // The error hint ends the window's info text, with its code in brackets.
        assertTrue(player.getContainer().getWindowInfoText().getText().toString().endsWith("The talk channel is busy (4002)"));
        // Once the held talk and its login are released, the answer via the camera succeeds.
        HCNetSDK.getInstance().NET_DVR_StopVoiceCom(held);
        HCNetSDK.getInstance().NET_DVR_Logout_V30(other);
        fragment.onActivityResult(1, Activity.RESULT_OK, new Intent().putExtra("is_voicetalk_via_ipc", true));
        assertTrue(VoiceTalkManager.getInstance().isTalking());
        fragment.getWindowController().selectWindow(1);
        player = playing(1);
        // On channel 36 the talk via the camera fails with the missing-channel hint.
        click(ToolbarActionType.VOICE_TALK);
        fragment.onActivityResult(1, Activity.RESULT_OK, new Intent().putExtra("is_voicetalk_via_ipc", true));
        assertFalse(VoiceTalkManager.getInstance().isTalking());
        assertTrue(player.getContainer().getWindowInfoText().getText().toString().endsWith("no such talk channel (4001)"));
    }

    /** Quality opens for the channel; a sub-stream choice restarts the window. */
    @Test
    public void qualityChoiceRestartsOnTheSubStream() {
        open(channel(1, 1, 0));
        LivePlayer player = playing(0);
        click(ToolbarActionType.QUALITY);
        // The quality screen is started for a result with the device's database id and channel 1.
        Intent intent = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(device.getDeviceId(), intent.getLongExtra("device_db_id", -1));
        assertEquals(1, intent.getIntExtra("channel_id", -1));
        CustomQualityActivity quality = Robolectric.buildActivity(CustomQualityActivity.class, intent).setup().get();
        // Building the started screen shows its custom list with 4 groups; -1 stands for the list
        // view being absent.
        assertEquals(4, quality.findViewById(R.id.quality_custom_expandablelistview) == null ? -1
                : ((android.widget.ExpandableListView) quality.findViewById(R.id.quality_custom_expandablelistview)).getExpandableListAdapter().getGroupCount());
        // back and close give no data and change nothing
        fragment.onActivityResult(2, Activity.RESULT_CANCELED, null);
        // Neither cancel without data changes the stream type, which stays at 0.
        assertEquals(0, ((ChannelInfo) player.getChannel()).getStreamType());
        ChannelQualitySettings settings = new ChannelQualitySettings();
        settings.setStreamType(1);
        settings.setResolutionIndex(6);
        // Even with RESULT_CANCELED, an intent carrying stream_type_changed applies the settings.
        // The channel then reports stream type 1, the catalog's entry 1 is "QVGA", and playing(0)
        // waits for the restarted window.
        fragment.onActivityResult(2, Activity.RESULT_CANCELED, new Intent().putExtra("stream_type_changed", true)
                .putExtra("show_channel_compress", settings));
        assertEquals(1, ((ChannelInfo) player.getChannel()).getStreamType());
        assertEquals("QVGA", ((ChannelInfo) player.getChannel()).getResolutionCatalog().getResolution(1).getName());
        playing(0);
    }

    /** Channels handed over from another screen play through the RootActivity reload path. */
    @Test
    public void channelsFromAnotherScreenPlayOnReload() {
        // open() with no channels starts an empty live view. The tab is then switched away and a
        // new held list is set; newIntent with the live view extras must bring the tab back and
        // play Yard in window 0.
        open();
        activity.getSwitcher().switchTo(BaseFragment.TYPE_LOCAL_DEVICE);
        ArrayList<MemoryChannel> list = new ArrayList<>();
        list.add(channel(1, 2, 0));
        LiveViewManager.getInstance().setMemoryChannels(list);
        controller.newIntent(liveViewIntent());
        assertEquals("Yard", playing(0).getChannel().getName());
    }

    /** A swipe in 2x2 windows shows the next page, which plays while the old page stops. */
    @Test
    public void swipeToTheNextPagePlaysIt() {
        // In the 2x2 layout windows 0 and 1 are on page 0, and window 4 is the first window of
        // page 1.
        open(channel(1, 1, 0), channel(1, 2, 1), channel(0, 33, 4));
        playing(0);
        View group = fragment.getWindowController().getWindowGroup();
        // A released swipe at y=20 from 90% to 10% of the group's width turns to page 1.
        drag(group, group.getWidth() * 0.9f, 20, group.getWidth() * 0.1f, 20, true);
        assertEquals(1, fragment.getWindowController().getWindowGroup().getCurrentPage());
        playing(4);
        assertEquals(PlayState.IDLE, window(0).getState());
        assertEquals(PlayState.IDLE, window(1).getState());
    }

    /** Window count, page, swap, and double tap to one window in full screen. */
    @Test
    public void windowsSelectSwapPageAndFullScreen() {
        open(channel(1, 1, 0), channel(1, 2, 1));
        playing(0);
        // After the mode button, setCurrentPage(1) selects window 9, so a page holds nine windows
        // in this mode.
        fragment.getView().findViewById(R.id.liveview_window_mode_button).performClick();
        assertEquals(3, fragment.getWindowController().getWindowGroup().getWindowMode());
        // Swapping the first two windows rewrites the held list, and the first held channel's sort
        // order becomes 1.
        fragment.getWindowController().onItemSwapped(window(0).getContainer(), window(1).getContainer());
        assertEquals(1, LiveViewManager.getInstance().getMemoryChannels().get(0).getSortOrder());
        fragment.getWindowController().getWindowGroup().setCurrentPage(1);
        assertEquals(9, fragment.getWindowController().getSelectedWindow().getContainer().getWindowSerial());
        fragment.getWindowController().onItemMoved(window(9).getContainer(), 3, 9);
        assertEquals(1, fragment.getWindowController().getWindowGroup().getWindowMode());
        assertTrue(fragment.isFullScreen());
        // DELAY_MS is static and is set to 100 ms before the landscape change, so the hiding bars
        // can be awaited; the value stays for any test that runs later in this class loader.
        LiveLoader.DELAY_MS = 100;
        // setQualifiers changes the resources' configuration only, so the fragment is told about
        // the change through onConfigurationChanged by hand.
        RuntimeEnvironment.setQualifiers("+land");
        fragment.onConfigurationChanged(activity.getResources().getConfiguration());
        waitUntil(() -> !fragment.isBarsVisible());
        // Shows the bars again, and they must hide a second time without further input.
        fragment.toggleOverlay();
        assertTrue(fragment.isBarsVisible());
        waitUntil(() -> !fragment.isBarsVisible());
    }
}
