/*
 * Robolectric tests that drive the cloud account manager against Shipin7NetSDK. They check three
 * things: the login states a listener hears, the codes ErrorReporter records, and how signing in
 * or out changes cloud devices, remembered channels, verify-code prompts, live view and playback.
 * Each test starts with the singletons dropped and a fresh database and account manager. Helpers
 * register users through the image-code route and save cloud devices, then reload them through
 * AnalogDeviceStore. Where work runs on another thread or needs a dialog answer, they poll the
 * main looper. A user must be registered before login, and login must come before any work that
 * depends on being signed in.
 */
package com.elvoro.iVMS4520.cloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.SurfaceView;
import android.widget.EditText;
import android.widget.ExpandableListView;

import com.elvoro.iVMS4520.R;
import com.elvoro.iVMS4520.app.ActivityStack;
import com.elvoro.iVMS4520.app.config.SystemConfig;
import com.elvoro.iVMS4520.app.CustomApplication;
import com.elvoro.iVMS4520.business.play.engine.LiveProgressEvent;
import com.elvoro.iVMS4520.business.account.SdkAccountManager;
import com.elvoro.iVMS4520.business.channel.ChannelFilter;
import com.elvoro.iVMS4520.business.ezviz.AccountService;
import com.elvoro.iVMS4520.business.ezviz.LoginState;
import com.elvoro.iVMS4520.business.ezviz.LoginStateListener;
import com.elvoro.iVMS4520.common.error.ErrorReporter;
import com.elvoro.iVMS4520.data.device.AnalogDeviceStore;
import com.elvoro.iVMS4520.business.liveview.LiveViewManager;
import com.elvoro.iVMS4520.database.DatabaseManager;
import com.elvoro.iVMS4520.entity.DeviceTreeNode;
import com.elvoro.iVMS4520.entity.MemoryChannel;
import com.elvoro.iVMS4520.entity.channel.PlaybackEventRecord;
import com.elvoro.iVMS4520.ui.control.ezviz.EzvizLoginTask;
import com.elvoro.iVMS4520.ui.control.liveview.LivePlayer;
import com.elvoro.iVMS4520.ui.control.liveview.LiveViewFragment;
import com.elvoro.iVMS4520.ui.control.liveview.PlayState;
import com.elvoro.iVMS4520.ui.control.loading.LoadingActivity;
import com.elvoro.iVMS4520.ui.control.main.BaseFragment;
import com.elvoro.iVMS4520.ui.control.main.RootActivity;
import com.elvoro.iVMS4520.ui.control.playback.PlaybackChannelListActivity;
import com.elvoro.iVMS4520.ui.control.playback.PlaybackFragment;
import com.hikvision.shipin7sdk.Shipin7NetSDK;
import com.hikvision.shipin7sdk.bean.req.LoginInfo;
import com.hikvision.shipin7sdk.utils.MD5Util;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class CloudAccountTest {
    /**
     * Synchronized because the login task and the player run work off the test thread, while the
     * test thread reads and clears this list.
     */
    private final List<LoginState> heard = Collections.synchronizedList(new ArrayList<LoginState>());
    /**
     * Records every state in order, so the assertions can compare the exact sequence, not just the
     * last state.
     */
    private final LoginStateListener listener = heard::add;
    private AccountService account;
    private Activity activity;

    /** Drops the singletons that hold a session or a database, as a new process would. */
    private static void reset(Class<?>... types) throws Exception {
        // Each class must declare a static field named instance, or getDeclaredField throws and
        // setup fails; passing null as the target sets the static field.
        for (Class<?> type : types) {
            Field field = type.getDeclaredField("instance");
            field.setAccessible(true);
            field.set(null, null);
        }
    }

    @Before
    public void setUp() throws Exception {
        // Singletons are dropped before anything calls getInstance, so the activity, config,
        // database and account manager below are all new objects for this test.
        reset(SdkAccountManager.class, DatabaseManager.class, AnalogDeviceStore.class);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        SystemConfig.getInstance().init(activity.getApplication());
        DatabaseManager.getInstance().initDatabase(activity.getApplication());
        account = SdkAccountManager.getInstance();
        account.init(activity.getApplication(), "key", "secret");
        // The listener is added after init, so heard only collects states caused by the test body.
        account.addListener(listener);
    }

    /** Registers user/pw through the image-code route. */
    private void register(String user, String password) {
        account.getImageCode("tick-" + user);
        assertNotNull(account.register(false, user, password, "", "", user + "@mail.test",
                Shipin7NetSDK.imageCodeOf("tick-" + user)));
    }

    // With a stored account and auto-login, the start signs in (LOADING, then LOGIN) before
    // the next screen opens; a wrong password leaves the state at logout.
    @Test
    public void storedAccountSignsInAtStart() throws Exception {
        register("start", "pw1");
        SystemConfig.getInstance().saveSp7Account("start", "pw1");
        SystemConfig.getInstance().setSp7AccountAutoLogin(true);
        // LoadingActivity reads the stored account and the auto-login flag set above, and signs in
        // before it starts the next screen.
        Robolectric.buildActivity(LoadingActivity.class).setup();
        Intent next = null;
        // Polls about 15 seconds at most: each round runs pending main-looper work, then checks
        // whether a next activity has been started.
        for (int i = 0; i < 1500 && next == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(activity.getApplication()).getNextStartedActivity();
            Thread.sleep(10);
        }
        assertNotNull(next);
        assertEquals(LoginState.EZVIZ_LOGIN, account.getLoginState());
        assertEquals(Arrays.asList(LoginState.EZVIZ_LOADING, LoginState.EZVIZ_LOGIN), heard);

        // Logging out first and clearing heard means the sequence below comes only from the failed
        // sign-in.
        account.logout(false);
        heard.clear();
        new EzvizLoginTask(activity, "start", "wrong", "", "", false).execute(null, null, null);
        // Waits up to about 5 seconds for the two states the failed login emits.
        for (int i = 0; i < 500 && heard.size() < 2; i++) {
            Thread.sleep(10);
        }
        assertEquals(Arrays.asList(LoginState.EZVIZ_LOADING, LoginState.EZVIZ_LOGOUT), heard);
        assertEquals(Shipin7NetSDK.ERROR_PASSWORD, ErrorReporter.getInstance().getLastError());
    }

    // The account calls go through the stand-in with what it computes from their input.
    @Test
    public void accountCallsUseTheService() {
        register("alice", "old");
        // A name that was never registered verifies as free; at the end, a taken name fails and
        // sets ERROR_USER_EXISTS.
        assertTrue(account.verifyUserName("bob"));

        account.getImageCode("t1");
        assertNotNull(account.retrievePassword(false, "alice", Shipin7NetSDK.imageCodeOf("t1"), "t1"));
        // SMS codes are derived per name by smsCodeOf, so any other string is rejected.
        assertFalse(account.verifySmsCode("alice", "000000x"));
        assertTrue(account.verifySmsCode("alice", Shipin7NetSDK.smsCodeOf("alice")));
        assertTrue(account.resetPassword("alice", "new", Shipin7NetSDK.smsCodeOf("alice")));

        assertTrue(account.login(false, new LoginInfo("alice", "new", "", "")));
        assertEquals("alice@mail.test", account.getUserInfo().getEmail());
        // modifyPassword checks the current password, which after the reset is "new", not "old".
        assertFalse(account.modifyPassword("old", "newer"));
        assertTrue(account.modifyPassword("new", "newer"));
        // Two calls return the same object, so the server info is cached after the first call.
        assertSame(account.getServerInfo(false), account.getServerInfo(false));
        assertEquals("127.0.0.1", account.getServerInfo(false).getAuthAddress());

        assertTrue(account.requestVerifyCode("86", "13800000000", "", 0));
        assertTrue(account.verifySmsCode("13800000000", Shipin7NetSDK.smsCodeOf("13800000000")));
        // Sending the bind SMS fails until an image code has been requested for tick t2.
        assertFalse(account.sendBindSmsCode("13900000000", "t2"));
        account.getImageCode("t2");
        assertTrue(account.sendBindSmsCode("13900000000", "t2"));
        // The true flag picks the phone route: country 86 and the SMS code for the number, with no
        // email or image code.
        assertNotNull(account.register(true, "13900000000", "pw", "86", Shipin7NetSDK.smsCodeOf("13900000000"), "", ""));
        assertFalse(account.verifyUserName("13900000000"));
        assertEquals(Shipin7NetSDK.ERROR_USER_EXISTS, ErrorReporter.getInstance().getLastError());
    }

    // Error mapping: not initialised is 5607, 101013 is split by isChinese, the verify-code request
    // reports by scene, null info is 5606.
    @Test
    public void errorCodesAreMappedAsTheManagerSays() throws Exception {
        // Only the account manager is dropped, so getInstance now returns one that has not been
        // initialised, and login reports 5607.
        reset(SdkAccountManager.class);
        assertFalse(SdkAccountManager.getInstance().login(false, new LoginInfo("nobody", "x", "", "")));
        assertEquals(5607, ErrorReporter.getInstance().getLastError());
        SdkAccountManager.getInstance().init(activity.getApplication(), "key", "secret");
        account = SdkAccountManager.getInstance();

        // The same failure is reported as 1010131 when the first argument is true and as 1010132
        // when it is false.
        assertFalse(account.login(true, new LoginInfo("nobody", "x", "", "")));
        assertEquals(1010131, ErrorReporter.getInstance().getLastError());
        assertFalse(account.login(false, new LoginInfo("nobody", "x", "", "")));
        assertEquals(1010132, ErrorReporter.getInstance().getLastError());
        assertEquals(LoginState.EZVIZ_LOGOUT, account.getLoginState());

        account.getImageCode("t3");
        assertNull(account.retrievePassword(true, "nobody", Shipin7NetSDK.imageCodeOf("t3"), "t3"));
        assertEquals(1010131, ErrorReporter.getInstance().getLastError());

        // With the same empty input, the scene picks the code: scene 1 gives 101032, scene 0 gives
        // 101008 and scene 2 gives ERROR_PARAM.
        assertFalse(account.requestVerifyCode("", "1", "", 1));
        assertEquals(101032, ErrorReporter.getInstance().getLastError());
        assertFalse(account.requestVerifyCode("", "1", "", 0));
        assertEquals(101008, ErrorReporter.getInstance().getLastError());
        assertFalse(account.requestVerifyCode("", "1", "", 2));
        assertEquals(Shipin7NetSDK.ERROR_PARAM, ErrorReporter.getInstance().getLastError());

        assertFalse(account.login(false, null));
        assertEquals(5606, ErrorReporter.getInstance().getLastError());
    }

    // logout ends the session and tells the listeners; the app's own logout (shutdown,
    // SessionCleaner) does it too.
    @Test
    public void logoutEndsTheSession() {
        register("carol", "pw");
        assertTrue(account.login(false, new LoginInfo("carol", "pw", "", "")));
        heard.clear();
        // One logout call emits exactly one LOGOUT state, and afterwards calls that need a
        // session, such as modifyPassword, fail.
        account.logout(true);
        assertEquals(Collections.singletonList(LoginState.EZVIZ_LOGOUT), heard);
        assertFalse(account.modifyPassword("pw", "pw2"));

        assertTrue(account.login(false, new LoginInfo("carol", "pw", "", "")));
        heard.clear();
        // Shutting down the application also logs out and notifies the listeners once.
        CustomApplication.getInstance().shutdown();
        assertEquals(Collections.singletonList(LoginState.EZVIZ_LOGOUT), heard);
    }

    /**
     * Every device saved here carries the account dave, whatever user the caller has signed in.
     * Clearing the store makes getDeviceByName reload from the database, so the node returned is
     * the stored copy, not the one built here.
     */
    private DeviceTreeNode saveCloudDevice(String name, String serial) {
        DeviceTreeNode node = new DeviceTreeNode();
        node.setTitle(name);
        node.setSerialNo(serial);
        node.setAccount("dave");
        DatabaseManager.getInstance().saveCloudDevice(node.toDeviceInfo());
        AnalogDeviceStore.getInstance().clear();
        return AnalogDeviceStore.getInstance().getDeviceByName(name);
    }

    // The cloud devices come from the shipin7 table; their channels are kept only while signed in.
    @Test
    public void cloudChannelsAreKeptOnlyWhileSignedIn() {
        register("dave", "pw");
        DeviceTreeNode node = saveCloudDevice("Garden", "C123");
        assertEquals("C123", node.getSerialNo());
        PlaybackEventRecord camera = new PlaybackEventRecord();
        camera.setChannelNo(1);
        // Gives the reloaded node channel 1, matching the remembered channel below.
        node.addCamera(camera);
        ArrayList<MemoryChannel> remembered = new ArrayList<MemoryChannel>();
        remembered.add(new MemoryChannel(1, 0, "Garden", 1, 1, 0));

        assertTrue(account.login(false, new LoginInfo("dave", "pw", "", "")));
        LiveViewManager.getInstance().setMemoryChannels(remembered);
        // While dave is signed in, the filter keeps the remembered Garden channel.
        ChannelFilter.getInstance().filterMemoryChannels();
        assertEquals(1, LiveViewManager.getInstance().getMemoryChannels().size());

        account.logout(false);
        // After logout the same filter removes it, since cloud channels only count while signed
        // in.
        ChannelFilter.getInstance().filterMemoryChannels();
        assertTrue(LiveViewManager.getInstance().getMemoryChannels().isEmpty());
    }

    // Rule: signing in with another account than the stored one drops the old account's devices.
    @Test
    public void anotherAccountDropsTheStoredCloudDevices() {
        register("erin", "pw");
        saveCloudDevice("Door", "D1");
        // The stored account differs from erin, so the login below must drop the devices of the
        // old account.
        SystemConfig.getInstance().saveSp7Account("someone-else", "x");
        assertTrue(account.login(false, new LoginInfo("erin", "pw", "", "")));
        assertTrue(AnalogDeviceStore.getInstance().getDeviceNodes().isEmpty());
        // Reloading from the database after clear still finds nothing, so the devices were removed
        // from the table and not only from memory.
        AnalogDeviceStore.getInstance().clear();
        assertTrue(AnalogDeviceStore.getInstance().getDeviceNodes().isEmpty());
    }

    private AlertDialog nextDialog(AlertDialog previous) throws InterruptedException {
        // Polls up to about 5 seconds for a shown dialog. Passing previous keeps it from returning
        // the dialog just answered, which can still be the latest one.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            AlertDialog latest = ShadowAlertDialog.getLatestAlertDialog();
            if (latest != null && latest != previous && latest.isShowing()) {
                return latest;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("no dialog");
    }

    /** Starts the cloud live stream of the node on a worker, as the player does. */
    private Boolean[] playInBackground(DeviceTreeNode node) {
        // One-element array so the lambda can write the result; null means startPlay has not
        // returned yet.
        final Boolean[] result = {null};
        final LiveProgressEvent event = new LiveProgressEvent(new SurfaceView(activity), node,
                new PlaybackEventRecord(), null);
        // startPlay runs on a worker so the test thread stays free to idle the main looper and
        // answer the dialogs it shows.
        new Thread(() -> result[0] = event.startPlay()).start();
        return result;
    }

    private void answer(AlertDialog dialog, String code) {
        ((EditText) dialog.findViewById(R.id.sp7_device_verifycode_et)).setText(code);
        // Idling after the click lets the dialog's handler run before the next dialog is looked
        // for.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void waitAnswered(Boolean[] result) throws InterruptedException {
        for (int i = 0; i < 500 && result[0] == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // Fails if startPlay has not returned within about 5 seconds.
        assertNotNull(result[0]);
    }

    // Playing an encrypted cloud device asks its code in the dialog; wrong/empty asks again;
    // the right one is stored; Cancel stops the play.
    @Test
    public void verifyCodeIsAskedUntilRight() throws Exception {
        // The dialogs need a current activity to be shown on.
        ActivityStack.getInstance().setCurrentActivity(activity);
        DeviceTreeNode node = saveCloudDevice("Hall", "H1");
        // The preview path holds the MD5 of the MD5 of "ABCDEF"; the code is accepted only when
        // the entered text hashes the same way.
        node.setPreviewPath(MD5Util.getMD5String(MD5Util.getMD5String("ABCDEF")));

        Boolean[] result = playInBackground(node);
        AlertDialog ask = nextDialog(null);
        // An empty answer brings up the kVerifyCodeNotNull error. Pressing OK on that error asks
        // again, and a wrong answer then brings up kVerifyCodeError.
        answer(ask, "");
        AlertDialog error = nextDialog(ask);
        assertEquals(activity.getString(R.string.kVerifyCodeNotNull), shadowOf(error).getMessage().toString());
        error.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ask = nextDialog(error);
        answer(ask, "WRONG");
        error = nextDialog(ask);
        assertEquals(activity.getString(R.string.kVerifyCodeError), shadowOf(error).getMessage().toString());
        error.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        answer(nextDialog(error), "ABCDEF");
        waitAnswered(result);
        assertEquals("ABCDEF", node.getVerifyCode());
        // Reloading from the database shows the accepted code was stored, not just set on the node
        // in memory.
        AnalogDeviceStore.getInstance().clear();
        assertEquals("ABCDEF", AnalogDeviceStore.getInstance().getDeviceByName("Hall").getVerifyCode());

        DeviceTreeNode other = saveCloudDevice("Yard", "Y1");
        other.setPreviewPath(MD5Util.getMD5String(MD5Util.getMD5String("123456")));
        result = playInBackground(other);
        // Cancel on the ask dialog makes startPlay return false, and the node's last update time
        // is still set.
        nextDialog(ShadowAlertDialog.getLatestAlertDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        waitAnswered(result);
        assertFalse(result[0]);
        assertTrue(other.getLastUpdateTime() > 0);
    }

    /** A camera of a device that the signed-in account holds on the service and in the shipin7 table. */
    private DeviceTreeNode signedInCloudCamera(String user, String name, String serial) throws Exception {
        // Order matters: register first, then hold the serial for the user on the service, then
        // sign in, and only then save the row and attach camera 1.
        register(user, "pw");
        Shipin7NetSDK.getInstace().addDevice(user, serial);
        assertTrue(account.login(false, new LoginInfo(user, "pw", "", "")));
        DeviceTreeNode node = saveCloudDevice(name, serial);
        PlaybackEventRecord camera = new PlaybackEventRecord();
        camera.setChannelNo(1);
        camera.setName("Camera 1");
        node.addCamera(camera);
        return node;
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Waits about 5 seconds at most, idling the main looper each round; the final assert fails
        // the test if the condition never held.
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }

    private static Intent rootIntent(int fragment) {
        // The extras choose the fragment RootActivity opens and ask it to replay the live view.
        return new Intent(CustomApplication.getInstance(), RootActivity.class)
                .putExtra("switch_to_fragment", fragment).putExtra("is_need_replay_liveview", true);
    }

    // A remembered cloud channel plays in a live view window through startLive and the
    // RTSP client; another account's device does not.
    @Test
    public void cloudChannelPlaysInLiveView() throws Exception {
        // Shed is saved before anyone signs in, and the service never lists S1 for frank. Both
        // rows carry the account dave, so only the service side sets the two devices apart.
        saveCloudDevice("Shed", "S1");
        DeviceTreeNode node = signedInCloudCamera("frank", "Porch", "P1");
        // Shed gets the same camera object as Porch, so the two differ by device and not by
        // channel.
        AnalogDeviceStore.getInstance().getDeviceByName("Shed").addCamera(node.findCamera(1));
        ArrayList<MemoryChannel> remembered = new ArrayList<MemoryChannel>();
        remembered.add(new MemoryChannel(1, 0, "Porch", 1, 1, 0));
        remembered.add(new MemoryChannel(1, 0, "Shed", 1, 1, 1));
        LiveViewManager.getInstance().setMemoryChannels(remembered);
        RootActivity root = Robolectric.buildActivity(RootActivity.class, rootIntent(BaseFragment.TYPE_LIVE_VIEW)).setup().get();
        LiveViewFragment fragment = (LiveViewFragment) root.getSupportFragmentManager().findFragmentByTag("liveview_fragment");
        final LivePlayer window = fragment.getWindowController().getWindow(0);
        final LivePlayer other = fragment.getWindowController().getWindow(1);
        // Window 0 must reach PLAYING while window 1 must end in PLAY_FAIL.
        waitFor(() -> window.getState() == PlayState.PLAYING && other.getState() == PlayState.PLAY_FAIL);
        assertEquals("Porch", window.getDevice().getTitle());
    }

    // The playback channel list lists the signed-in account's cloud channel, and the
    // chosen one plays back through the engine's cloud path.
    @Test
    public void cloudChannelPlaysBack() throws Exception {
        signedInCloudCamera("gina", "Gate", "G1");
        PlaybackChannelListActivity list = Robolectric.buildActivity(PlaybackChannelListActivity.class).setup().get();
        ExpandableListView channels = list.findViewById(R.id.playback_channel_listview);
        // Only the signed-in account's device Gate appears, as a single group.
        assertEquals(1, channels.getExpandableListAdapter().getGroupCount());
        // Clicks the first two rows, idling before each so the list has settled after the previous
        // click.
        for (int position = 0; position < 2; position++) {
            shadowOf(Looper.getMainLooper()).idle();
            channels.performItemClick(channels.getChildAt(position), position, channels.getItemIdAtPosition(position));
        }
        // The right button confirms the choice and finishes the list screen.
        list.findViewById(R.id.base_right_button).performClick();
        assertTrue(list.isFinishing());
        RootActivity root = Robolectric.buildActivity(RootActivity.class, rootIntent(BaseFragment.TYPE_PLAYBACK)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The playback fragment is found under the tag other_fragment.
        PlaybackFragment fragment = (PlaybackFragment) root.getSupportFragmentManager().findFragmentByTag("other_fragment");
        final LivePlayer window = fragment.getWindowController().getWindowList().get(0);
        waitFor(() -> window.getState() == PlayState.PLAYING);
        assertEquals("Gate", window.getDevice().getTitle());
    }
}
