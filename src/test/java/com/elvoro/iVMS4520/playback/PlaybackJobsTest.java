/*
 * Exercises the playback tab through RootActivity and PlaybackChannelListActivity under
 * Robolectric. setUpDevice drops the database and device singletons, sets up the database again
 * and saves one NVR with two channels. It also empties PlaybackManager and sets the search range
 * to yesterday 10:00 to 12:00 through TimeRangeUtil; tearDown closes any RootActivity that a test
 * opened. A test chooses channels with choose before openPlayback, then drives the toolbar, touch
 * gestures and the time bar. Worker threads are awaited with playing and waitFor, and tick
 * advances the looper's clock for the timed progress updates.
 */
package com.elvoro.iVMS4520.playback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.elvoro.iVMS4520.R;
import com.elvoro.iVMS4520.business.capture.MediaFiles;
import com.elvoro.iVMS4520.business.play.manager.PlayerManager;
import com.elvoro.iVMS4520.ui.component.TimeBar;
import com.elvoro.iVMS4520.ui.component.Toolbar;
import com.elvoro.iVMS4520.ui.component.ToolbarActionType;
import com.elvoro.iVMS4520.ui.component.WindowGroup;
import com.elvoro.iVMS4520.ui.control.alarm.AlarmListAdapter;
import com.elvoro.iVMS4520.ui.control.liveview.LivePlayer;
import com.elvoro.iVMS4520.ui.control.liveview.PlayState;
import com.elvoro.iVMS4520.ui.control.liveview.ViewScale;
import com.elvoro.iVMS4520.ui.control.playback.PlaybackChannelListActivity;
import com.elvoro.iVMS4520.ui.control.playback.PlaybackWindowController;

import com.elvoro.iVMS4520.c.device.DeviceManager;
import com.elvoro.iVMS4520.common.constant.ConnectType;
import com.elvoro.iVMS4520.database.DatabaseManager;
import com.elvoro.iVMS4520.entity.Device;
import com.elvoro.iVMS4520.entity.DownloadTask;
import com.elvoro.iVMS4520.entity.PlaybackMemoryChannel;
import com.elvoro.iVMS4520.entity.TimeRange;
import com.elvoro.iVMS4520.entity.channel.ChannelInfo;
import com.elvoro.iVMS4520.manager.playback.PlaybackManager;
import com.elvoro.iVMS4520.ui.control.main.BaseFragment;
import com.elvoro.iVMS4520.ui.control.main.RootActivity;
import com.elvoro.iVMS4520.ui.control.playback.PlaybackFragment;
import com.elvoro.iVMS4520.ui.control.util.TimeRangeUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedList;
import java.util.concurrent.Callable;

/**
 * What the playback tab does, then the rules it rests on. Each test has a saved device on the
 * simulated NVR (127.0.0.1:8000) with two analog channels, and yesterday 10:00 to 12:00 as the search
 * range; the simulated channels record all day.
 */
@RunWith(RobolectricTestRunner.class)
public class PlaybackJobsTest {
    /**
     * Saved afresh in every test; channel() and the alarm test use its id and channels.
     */
    protected Device device;
    /**
     * Set only by openPlayback or the alarm test, which is why tearDown checks it for null.
     */
    protected ActivityController<RootActivity> root;
    /**
     * Start of the search range in milliseconds, yesterday at 10:00 local time. Expected times are
     * offsets from it; for example, + 3600000 is 11:00 and + 7200000 is the 12:00 end.
     */
    protected long rangeStart;

    @Before
    public void setUpDevice() throws Exception {
        // Each static instance is set to null so that the objects used by an earlier test are
        // dropped before initDatabase runs for this test's application.
        for (Class<?> c : new Class<?>[] {DatabaseManager.class, DeviceManager.class}) {
            Field f = c.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
        DatabaseManager.getInstance().initDatabase(RuntimeEnvironment.getApplication());
        device = new Device();
        device.setName("NVR");
        device.setConnectType(ConnectType.IP_DOMAIN);
        device.setHost("127.0.0.1");
        device.setPort(8000);
        device.setUserName("admin");
        device.setLoginPassword("nvr12345");
        // The channel numbers are 1 and 2; channel(), findChannel(1, 2) and the getChannelNo
        // checks all refer to them by that number.
        device.addChannel(new ChannelInfo(-1, "Camera 01", 1, 1, true));
        device.addChannel(new ChannelInfo(-1, "Camera 02", 1, 2, true));
        assertTrue(DeviceManager.getInstance().saveDevice(device));
        // Leaves no chosen channels from a previous test.
        PlaybackManager.getInstance().clear();
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, -1);
        // Calendar.MONTH is 0-based, so + 1 gives the 1 to 12 month that TimeRangeUtil takes; the
        // arrays hold year, month, day, hour and minute. If today is the 1st of a month, day.add
        // has already moved to the previous month's last day, and the year too in January.
        int[] start = {day.get(Calendar.YEAR), day.get(Calendar.MONTH) + 1, day.get(Calendar.DAY_OF_MONTH), 10, 0};
        int[] end = {start[0], start[1], start[2], 12, 0};
        TimeRangeUtil.setStartTime(start);
        TimeRangeUtil.setEndTime(end);
        // Element [0] of getTimeRange() is read as the range's start.
        rangeStart = TimeRangeUtil.getTimeRange()[0].getTimeInMillis();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Generous free and available block counts, so recording and capture pass their free-space
        // checks in every test here.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000000, 500000, 500000);
    }

    @After
    public void tearDown() {
        if (root != null) {
            // Takes the activity through pause, stop and destroy in the order Android uses, so it
            // is not left running while the next test resets the singletons.
            root.pause().stop().destroy();
        }
    }

    /** The device's channel channelNo in the window of that index, as the channel list stores it. */
    protected PlaybackMemoryChannel channel(int channelNo, int window) {
        // window is the index of the window the channel plays in; the 0, null and 1 are passed the
        // same way for every channel here.
        return new PlaybackMemoryChannel(0, device.getId(), null, channelNo, 1, window);
    }

    protected void choose(PlaybackMemoryChannel... channels) {
        ArrayList<PlaybackMemoryChannel> list = new ArrayList<PlaybackMemoryChannel>();
        for (PlaybackMemoryChannel c : channels) {
            list.add(c);
        }
        // Replaces PlaybackManager's whole list; this must come before openPlayback, because the
        // windows start from the list that exists when the tab opens.
        PlaybackManager.getInstance().setMemoryChannels(list);
    }

    protected PlaybackFragment openPlayback() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RootActivity.class)
                .putExtra("switch_to_fragment", BaseFragment.TYPE_PLAYBACK);
        root = Robolectric.buildActivity(RootActivity.class, intent).setup();
        // Lets the posted fragment work run before the lookup under the "other_fragment" tag.
        idle();
        return (PlaybackFragment) root.get().getSupportFragmentManager().findFragmentByTag("other_fragment");
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the main looper's clock run on, for the play-back progress ticks. */
    protected static void tick(long millis) {
        // idleFor moves the looper's clock forward and runs the delayed tasks that fall due, such
        // as progress ticks; idle() runs only tasks that are already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Waits (up to 5 s) for worker threads and the main looper until the condition holds. */
    protected static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        // Checks at most 250 rounds, 20 ms apart, which is about 5 s. The condition is evaluated
        // once more inside the assertion, so one that turns true on the last round still passes.
        for (int i = 0; i < 250 && !condition.call(); i++) {
            Thread.sleep(20);
            idle();
        }
        assertTrue(what, condition.call());
    }

    /**
     * Sends a down at (x, y), a single move to (x + dx, y + dy) at 10 ms and an up there at 20 ms.
     * For example, drag(bar, w / 2, 5, -w / 4, 0) ends a quarter of the bar's width to the left of
     * the centre.
     */
    protected static void drag(View view, float x, float y, float dx, float dy) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x + dx, y + dy, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
    }

    /** A long press at (x, y) on the group, dropped at (toX, toY). */
    private static void longPressDrop(View group, float x, float y, float toX, float toY) {
        long t = SystemClock.uptimeMillis();
        group.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // The clock is moved past the long-press timeout plus 100 ms between down and up, so the
        // group's long press fires.
        tick(ViewConfiguration.getLongPressTimeout() + 100);
        // The up event lands straight on the drop point, with no move events in between.
        group.dispatchTouchEvent(MotionEvent.obtain(t, t + 900, MotionEvent.ACTION_UP, toX, toY, 0));
        idle();
    }

    private LivePlayer window(PlaybackFragment fragment, int index) {
        // Indexes the controller's window list directly, whichever page is shown.
        return fragment.getWindowController().getWindowList().get(index);
    }

    private static void click(Toolbar toolbar, ToolbarActionType type) {
        toolbar.getItemView(type).performClick();
        idle();
    }

    private static void clickRow(ExpandableListView list, int position) {
        idle();
        // position is absolute in the list, but getChildAt counts from the first visible row. For
        // example, position 2 with row 0 visible first uses child 2. The idle before the click
        // lets the list lay out its rows.
        list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position,
                list.getItemIdAtPosition(position));
        idle();
    }

    private LivePlayer playing(PlaybackFragment fragment, int index) throws Exception {
        LivePlayer player = window(fragment, index);
        // Uses the same 5 s polling as waitFor, but a failure message includes the window's info
        // text, which shows any error the window reports.
        for (int i = 0; i < 250 && player.getState() != PlayState.PLAYING; i++) {
            Thread.sleep(20);
            idle();
        }
        assertEquals("window " + index + ": " + player.getContainer().getWindowInfoText().getText(),
                PlayState.PLAYING, player.getState());
        return player;
    }

    /** The title bar opens the channel list; channels and time are chosen and confirmed. */
    @Test
    public void choosesChannelsAndTimeThenWindowsStart() throws Exception {
        PlaybackFragment fragment = openPlayback();
        root.get().findViewById(R.id.playback_right_button).performClick();
        Intent next = shadowOf(root.get()).getNextStartedActivity();
        assertEquals(PlaybackChannelListActivity.class.getName(), next.getComponent().getClassName());
        ActivityController<PlaybackChannelListActivity> screen = Robolectric.buildActivity(
                PlaybackChannelListActivity.class, next).setup();
        PlaybackChannelListActivity list = screen.get();

        // With nothing chosen, confirming must leave the list open.
        list.findViewById(R.id.base_right_button).performClick();
        assertFalse("nothing chosen is refused", list.isFinishing());

        ExpandableListView channels = list.findViewById(R.id.playback_channel_listview);
        clickRow(channels, 0);
        clickRow(channels, 1);
        clickRow(channels, 2);
        list.findViewById(R.id.playback_start_time_text).performClick();
        // The tick lets the time picker open before its hour wheel is looked up.
        tick(100);
        View hours = list.findViewById(R.id.hour_picker_view);
        // Dragging the hour wheel up by a third of its height moves the start hour from 10 to 11.
        drag(hours, 10, hours.getHeight() / 2f, 0, -hours.getHeight() / 3f);
        idle();
        assertEquals(11, TimeRangeUtil.getStartEndTimes()[0][3]);
        list.findViewById(R.id.base_right_button).performClick();
        assertTrue(list.isFinishing());
        assertEquals(2, PlaybackManager.getInstance().getChannelList().size());

        // Pausing and resuming makes the fragment take up the new choice. The second window then
        // starts at the new start time, rangeStart + 3600000.
        root.pause().resume();
        playing(fragment, 0);
        LivePlayer second = playing(fragment, 1);
        assertEquals(2, second.getChannel().getChannelNo());
        assertEquals(rangeStart + 3600000L, second.getChannel().getFileInfoList().getFirst().getStartTime().getTimeInMillis());
    }

    /** One window's settings open the channel list for that window alone. */
    @Test
    public void windowSettingsChooseTheChannelOfOneWindow() throws Exception {
        choose(channel(1, 0));
        PlaybackFragment fragment = openPlayback();
        // Window 1's add button opens the list for that window alone, marked by
        // selected_single_window_index 1.
        window(fragment, 1).getContainer().getAddChannelImageView().performClick();
        Intent next = shadowOf(root.get()).getNextStartedActivity();
        assertEquals(1, next.getIntExtra("selected_single_window_index", -1));
        PlaybackChannelListActivity list = Robolectric.buildActivity(PlaybackChannelListActivity.class, next)
                .setup().get();
        ExpandableListView channels = list.findViewById(R.id.playback_channel_listview);
        clickRow(channels, 0);
        clickRow(channels, 2);
        list.findViewById(R.id.base_right_button).performClick();
        assertTrue(list.isFinishing());
        assertEquals(2, PlaybackManager.getInstance().getChannelList().size());
        assertEquals(2, PlaybackManager.getInstance().getChannelList().get(1).getQuality());
        // The channel chosen for window 1 is added after the one held for window 0 and takes sort
        // order 1, the window it was chosen for.
        assertEquals(1, PlaybackManager.getInstance().getChannelList().get(1).getSortOrder());
    }

    /** Each window searches and plays; the time bar follows; no records show the hint. */
    @Test
    public void playsBackWithRecordsOnTheTimeBar() throws Exception {
        // Channel 2's range lies one to two hours in the future, so its search finds no records
        // and its window fails.
        PlaybackMemoryChannel future = new PlaybackMemoryChannel(0, device.getId(), null, 2, 1, 0,
                System.currentTimeMillis() + 3600000L, System.currentTimeMillis() + 7200000L);
        // Sort order 1 puts the future channel in window 1, although the constructor was passed 0.
        future.setSortOrder(1);
        choose(channel(1, 0), future);
        PlaybackFragment fragment = openPlayback();
        LivePlayer first = playing(fragment, 0);
        assertEquals(1, first.getChannel().getFileInfoList().size());
        tick(1000);
        TimeBar bar = root.get().findViewById(R.id.playback_timebar);
        // After one second of looper time, the bar's current time must lie within the first minute
        // of the range.
        assertTrue(bar.getCurrentTime() >= rangeStart && bar.getCurrentTime() < rangeStart + 60000L);

        final LivePlayer empty = window(fragment, 1);
        waitFor("window without records fails", new Callable<Boolean>() {
            public Boolean call() {
                return empty.getState() == PlayState.PLAY_FAIL;
            }
        });
        assertTrue(empty.getContainer().getWindowInfoText().getText().toString().startsWith("NVR - Camera 02 "));
    }

    /** Dragging the time bar restarts play there, and before the records at their start. */
    @Test
    public void seeksWhereTheTimeBarIsDropped() throws Exception {
        choose(channel(1, 0));
        PlaybackFragment fragment = openPlayback();
        LivePlayer player = playing(fragment, 0);
        TimeBar bar = root.get().findViewById(R.id.playback_timebar);
        tick(1000);
        // The bar's width shows four hours: a quarter of it is one hour later.
        drag(bar, bar.getWidth() / 2f, 5, -bar.getWidth() / 4f, 0);
        idle();
        player = playing(fragment, 0);
        tick(1000);
        // A 60000 ms tolerance allows for how far the drop lands from the exact hour and for the
        // second that has been played.
        assertEquals(rangeStart + 3600000L, player.getChannel().getPlaybackTime(), 60000L);

        // A drag to the right by the full width asks for a time before the records, so play starts
        // at rangeStart instead.
        drag(bar, bar.getWidth() / 2f, 5, bar.getWidth(), 0);
        idle();
        player = playing(fragment, 0);
        tick(1000);
        assertEquals(rangeStart, player.getChannel().getPlaybackTime(), 60000L);
    }

    /** Pause and resume; speed 1/4 to 4x from the speed panel, not while paused. */
    @Test
    public void pausesResumesAndChangesSpeed() throws Exception {
        choose(channel(1, 0));
        PlaybackFragment fragment = openPlayback();
        LivePlayer player = playing(fragment, 0);
        Toolbar toolbar = fragment.getToolbarController().getToolbar();
        tick(1000);
        click(toolbar, ToolbarActionType.PLAY_PAUSE);
        assertEquals(PlayState.PAUSE, player.getState());
        assertTrue(PlayerManager.getPreviewInstance().isPlaybackPaused(player.getContainer().getSurfaceView()));
        // Speed changes are refused while paused, so the speed item is disabled.
        assertFalse(toolbar.getItemView(ToolbarActionType.PLAY_SPEED).isEnabled());
        long paused = player.getChannel().getPlaybackTime();
        tick(2000);
        // Two seconds of looper time while paused must move the play time by no more than 1000 ms.
        assertEquals(paused, player.getChannel().getPlaybackTime(), 1000L);
        click(toolbar, ToolbarActionType.PLAY_PAUSE);
        assertEquals(PlayState.PLAYING, player.getState());

        click(toolbar, ToolbarActionType.PLAY_SPEED);
        assertTrue(fragment.isSpeedMode());
        fragment.getSpeedLayout().findViewById(R.id.playback_speed_fourfold).performClick();
        assertEquals(ViewScale.FOURFOLD, player.getSpeed());
        fragment.getSpeedLayout().findViewById(R.id.playback_speed_quarter).performClick();
        assertEquals(ViewScale.QUARTER, player.getSpeed());
        // At quarter speed, a further speedDown on the same surface returns false.
        assertFalse("slower than 1/4 is refused",
                PlayerManager.getPreviewInstance().speedDown(player.getContainer().getSurfaceView()));
    }

    /** Sound on and off for the selected window. */
    @Test
    public void turnsSoundOnAndOff() throws Exception {
        choose(channel(1, 0));
        PlaybackFragment fragment = openPlayback();
        LivePlayer player = playing(fragment, 0);
        Toolbar toolbar = fragment.getToolbarController().getToolbar();
        click(toolbar, ToolbarActionType.SOUND);
        assertTrue(player.getChannel().isSoundOn());
        assertTrue(toolbar.isItemSelected(ToolbarActionType.SOUND));
        click(toolbar, ToolbarActionType.SOUND);
        assertFalse(player.getChannel().isSoundOn());
        assertFalse(toolbar.isItemSelected(ToolbarActionType.SOUND));
    }

    private static int count(File dir, String suffix) {
        int n = 0;
        File[] files = dir.listFiles();
        // listFiles returns null when the folder is missing or unreadable, and that case counts as
        // zero files.
        for (File f : files == null ? new File[0] : files) {
            n += f.getName().endsWith(suffix) ? 1 : 0;
        }
        return n;
    }

    /** A clip is recorded and a picture captured where the pictures tab finds them. */
    @Test
    public void recordsAClipAndCapturesAPicture() throws Exception {
        choose(channel(1, 0));
        PlaybackFragment fragment = openPlayback();
        LivePlayer player = playing(fragment, 0);
        Toolbar toolbar = fragment.getToolbarController().getToolbar();
        // The counts are taken first because files from earlier tests may remain in the shared
        // media folders; the checks are on an increase of one.
        int videos = count(MediaFiles.getVideoDir(), MediaFiles.VIDEO_SUFFIX);
        int pictures = count(MediaFiles.getPictureDir(), MediaFiles.PICTURE_SUFFIX);
        click(toolbar, ToolbarActionType.RECORD);
        assertTrue(player.getChannel().isRecording());
        // Gives the recording some stream data before it is stopped.
        Thread.sleep(300);
        click(toolbar, ToolbarActionType.RECORD);
        assertFalse(player.getChannel().isRecording());
        assertEquals(videos + 1, count(MediaFiles.getVideoDir(), MediaFiles.VIDEO_SUFFIX));

        click(toolbar, ToolbarActionType.CAPTURE_PIC);
        assertEquals(pictures + 1, count(MediaFiles.getPictureDir(), MediaFiles.PICTURE_SUFFIX));
    }

    /** Digital zoom on a playing window, then stop all. */
    @Test
    public void zoomsAndStopsAll() throws Exception {
        choose(channel(1, 0), channel(2, 1));
        PlaybackFragment fragment = openPlayback();
        playing(fragment, 0);
        playing(fragment, 1);
        Toolbar toolbar = fragment.getToolbarController().getToolbar();
        click(toolbar, ToolbarActionType.ENLARGE);
        assertTrue(toolbar.isItemSelected(ToolbarActionType.ENLARGE));
        // With ENLARGE selected, the play mode reads 1, and a second press brings it back to 2.
        assertEquals(1, fragment.getWindowController().getPlayMode());
        click(toolbar, ToolbarActionType.ENLARGE);
        assertEquals(2, fragment.getWindowController().getPlayMode());

        click(toolbar, ToolbarActionType.STOP_ALL);
        assertEquals(PlayState.IDLE, window(fragment, 0).getState());
        assertEquals(PlayState.IDLE, window(fragment, 1).getState());
        // STOP_ALL also empties the chosen channel list, not only the windows.
        assertTrue(PlaybackManager.getInstance().getChannelList().isEmpty());
    }

    /** Selection, swap by long-press drag, paging, full screen on rotation. */
    @Test
    public void selectsSwapsPagesAndGoesFullScreen() throws Exception {
        choose(channel(1, 0), channel(2, 1));
        PlaybackFragment fragment = openPlayback();
        playing(fragment, 0);
        playing(fragment, 1);
        PlaybackWindowController windows = fragment.getWindowController();
        WindowGroup group = root.get().findViewById(R.id.playback_window_group);
        View second = window(fragment, 1).getContainer();
        // The centre of window 1's container, taken as the group's own coordinates because the
        // events go to the group.
        float x = second.getLeft() + second.getWidth() / 2f;
        float y = second.getTop() + second.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        group.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        group.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, x, y, 0));
        idle();
        assertEquals(1, windows.getSelectedWindowIndex());

        // long press on window 1, dropped on window 0: their channels change places
        View first = window(fragment, 0).getContainer();
        longPressDrop(group, x, y, first.getLeft() + 5, first.getTop() + 5);
        assertEquals(2, window(fragment, 0).getChannel().getChannelNo());
        assertEquals(2, PlaybackManager.getInstance().getChannelList().get(0).getQuality());

        // double tap: one window a page; the other page's window stops but keeps its channel
        Thread.sleep(400);
        for (int i = 0; i < 2; i++) {
            // Both taps at (5, 5), inside window 0, reuse the old t for their event times.
            group.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
            group.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, 5, 5, 0));
        }
        idle();
        assertEquals(1, windows.getPlayMode());
        assertEquals(PlayState.IDLE, window(fragment, 1).getState());
        // The window moved off the page stops, but both chosen channels remain in the list.
        assertEquals(2, PlaybackManager.getInstance().getChannelList().size());

        // turned to landscape the windows fill the screen under the bars
        RuntimeEnvironment.setQualifiers("+land");
        // setQualifiers only changes the configuration, so the fragment is notified by hand.
        fragment.onConfigurationChanged(RuntimeEnvironment.getApplication().getResources().getConfiguration());
        idle();
        View windowLayout = (View) group.getParent();
        assertSame(windowLayout, ((ViewGroup) windowLayout.getParent()).getChildAt(0));
    }

    /** A window that never had a channel, long-pressed and dropped above the windows, changes nothing. */
    @Test
    public void emptyWindowDroppedAboveTheWindowsChangesNothing() throws Exception {
        choose(channel(1, 0));
        PlaybackFragment fragment = openPlayback();
        LivePlayer first = playing(fragment, 0);
        WindowGroup group = root.get().findViewById(R.id.playback_window_group);
        View empty = window(fragment, 1).getContainer();
        float x = empty.getLeft() + empty.getWidth() / 2f;
        // Starts on the empty window 1 and drops at y = -20, above the group.
        longPressDrop(group, x, empty.getTop() + 5, x, -20);
        assertEquals(PlayState.PLAYING, first.getState());
        assertEquals(1, PlaybackManager.getInstance().getChannelList().size());
        assertEquals(null, window(fragment, 1).getChannel());
    }

    /** An alarm's "playback" opens the tab on its channel, 30 s before to 150 s after. */
    @Test
    public void alarmPlaybackOpensTheChannelAroundTheAlarm() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RootActivity.class);
        root = Robolectric.buildActivity(RootActivity.class, intent).setup();
        RootActivity activity = root.get();
        AlarmListAdapter alarms = new AlarmListAdapter(activity, new LinkedList<DownloadTask>());
        // The adapter's linkageDialog field is filled by reflection with a plain Dialog before
        // bindLinkageClicks is called.
        Field dialog = AlarmListAdapter.class.getDeclaredField("linkageDialog");
        dialog.setAccessible(true);
        dialog.set(alarms, new Dialog(activity));
        DownloadTask alarm = new DownloadTask();
        alarm.setStartTime(rangeStart + 1800000L);
        TextView playback = new TextView(activity);
        // bindLinkageClicks is reached by reflection and bound to channel 2 with an alarm at
        // rangeStart + 1800000. The second TextView argument is the one clicked as playback.
        Method bind = AlarmListAdapter.class.getDeclaredMethod("bindLinkageClicks", Device.class, ChannelInfo.class,
                TextView.class, TextView.class, TextView.class, DownloadTask.class, TextView.class);
        bind.setAccessible(true);
        bind.invoke(alarms, device, device.findChannel(1, 2), new TextView(activity), playback,
                new TextView(activity), alarm, new TextView(activity));
        playback.performClick();
        idle();

        PlaybackFragment fragment = (PlaybackFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("other_fragment");
        LivePlayer player = playing(fragment, 0);
        assertEquals(2, player.getChannel().getChannelNo());
        TimeRange record = player.getChannel().getFileInfoList().getFirst();
        // The record runs from 30 s before to 150 s after the alarm: 1800000 - 30000 = 1770000 ms
        // and 1800000 + 150000 = 1950000 ms past rangeStart.
        assertEquals(rangeStart + 1800000L - 30000L, record.getStartTime().getTimeInMillis());
        assertEquals(rangeStart + 1800000L + 150000L, record.getEndTime().getTimeInMillis());
    }

    /** Rule: a chosen channel whose device has since been deleted leaves its window empty. */
    @Test
    public void channelOfADeletedDeviceLeavesItsWindowIdle() throws Exception {
        // Window 0 holds a channel on device id getId() + 100 and window 1 one on the saved NVR;
        // only window 1 plays.
        choose(new PlaybackMemoryChannel(0, device.getId() + 100, null, 1, 1, 0), channel(2, 1));
        PlaybackFragment fragment = openPlayback();
        playing(fragment, 1);
        assertEquals(PlayState.IDLE, window(fragment, 0).getState());
    }

    /** Rule: a day past the month's end is pulled back to its last day; the month is kept. */
    @Test
    public void dayIsClampedToTheChosenMonth() throws Exception {
        int year = Calendar.getInstance().get(Calendar.YEAR);
        // The start is set to 31 January of the current year; the other fields keep what
        // setUpDevice gave them.
        TimeRangeUtil.setStartTime(new int[] {year, 1, 31, 10, 0});
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlaybackChannelListActivity.class);
        PlaybackChannelListActivity list = Robolectric.buildActivity(PlaybackChannelListActivity.class, intent)
                .setup().get();
        list.findViewById(R.id.playback_start_time_text).performClick();
        tick(100);
        View months = list.findViewById(R.id.month_picker_view);
        // Dragging the month wheel up by a third of its height moves to month 2, where day 31 must
        // become 28, or 29 in a leap year: divisible by 4, and not by 100 unless also by 400.
        drag(months, 10, months.getHeight() / 2f, 0, -months.getHeight() / 3f);
        tick(100);
        int[] start = TimeRangeUtil.getStartEndTimes()[0];
        assertEquals(2, start[1]);
        assertEquals(year % 4 == 0 && (year % 100 != 0 || year % 400 == 0) ? 29 : 28, start[2]);
    }

    /** Rule: no more channels are chosen than the window count. */
    @Test
    public void windowCountLimitsTheChannels() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlaybackChannelListActivity.class);
        PlaybackChannelListActivity list = Robolectric.buildActivity(PlaybackChannelListActivity.class, intent)
                .setup().get();
        // In the one-window view only one of the clicked channels is kept, even though three rows
        // are clicked.
        list.findViewById(R.id.playback_channel_view_one).performClick();
        ExpandableListView channels = list.findViewById(R.id.playback_channel_listview);
        clickRow(channels, 0);
        clickRow(channels, 1);
        clickRow(channels, 2);
        list.findViewById(R.id.base_right_button).performClick();
        assertEquals(1, PlaybackManager.getInstance().getChannelList().size());
        assertEquals(1, PlaybackManager.getInstance().getChannelList().get(0).getQuality());
    }

    /** Rule: a seek past the records starts 5 s before their end; the end shows "finished". */
    @Test
    public void seekPastTheEndIsClampedAndFinishes() throws Exception {
        choose(channel(1, 0));
        PlaybackFragment fragment = openPlayback();
        playing(fragment, 0);
        tick(1000);
        TimeBar bar = root.get().findViewById(R.id.playback_timebar);
        // Dragging left by the full bar width asks for a time past the 12:00 end. Play must start
        // 5 s before that end, at rangeStart + 7200000 - 5000, within 2 s.
        drag(bar, bar.getWidth() / 2f, 5, -bar.getWidth(), 0);
        idle();
        LivePlayer player = playing(fragment, 0);
        tick(1000);
        assertEquals(rangeStart + 7200000L - 5000L, player.getChannel().getPlaybackTime(), 2000L);
        String finished = root.get().getString(R.string.kPlaybackFinished);
        // Up to 50 rounds, each sleeping 200 ms and running one second of looper time, wait for
        // the finished text at the end of the info text.
        for (int i = 0; i < 50 && !player.getContainer().getWindowInfoText().getText().toString().endsWith(finished); i++) {
            Thread.sleep(200);
            tick(1000);
        }
        assertTrue(player.getContainer().getWindowInfoText().getText().toString().endsWith(finished));
    }
}
