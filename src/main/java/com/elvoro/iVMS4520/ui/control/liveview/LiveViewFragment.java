/*
 * Builds the live view from four inflated parts, and updateLayout attaches them to the root in the
 * order the full-screen state needs. The fragment creates the window, toolbar and voice talk
 * controllers and routes window events between them: selection changes, window stops and talk
 * state. Quality and talk mode are chosen in other activities and come back through
 * onActivityResult. Lifecycle and tab switching stop windows or reload channels through the window
 * controller.
 */
package com.elvoro.iVMS4520.ui.control.liveview;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvoro.iVMS4520.R;
import com.elvoro.iVMS4520.business.play.manager.PlayerManager;
import com.elvoro.iVMS4520.entity.channel.ChannelInfo;
import com.elvoro.iVMS4520.entity.channel.ResolutionCatalog;
import com.elvoro.iVMS4520.entity.channel.StreamCapability;
import com.mobile.streamconfig.Bitrate;
import com.mobile.streamconfig.FrameRate;
import com.mobile.streamconfig.Resolution;
import com.elvoro.iVMS4520.ui.component.Toolbar;
import com.elvoro.iVMS4520.ui.component.ToolbarContainer;
import com.elvoro.iVMS4520.ui.control.liveview.quality.ChannelQualitySettings;
import com.elvoro.iVMS4520.ui.control.liveview.quality.CustomQualityActivity;
import com.elvoro.iVMS4520.ui.control.liveview.voicetalk.VoiceTalkActivity;
import com.elvoro.iVMS4520.ui.control.liveview.voicetalk.VoiceTalkCallback;
import com.elvoro.iVMS4520.ui.control.liveview.voicetalk.VoiceTalkController;
import com.elvoro.iVMS4520.ui.control.main.BaseFragment;

/**
 * Live view screen: a title bar, the window group and the toolbar. In full screen (landscape, or
 * one window after a double tap) the window group fills the screen and the bars lie over it.
 */
public class LiveViewFragment extends BaseFragment implements LiveViewCallbacks, VoiceTalkCallback, View.OnClickListener {
    /**
     * Request codes that onActivityResult tells apart.
     */
    static final int REQUEST_VOICE_TALK = 1;
    static final int REQUEST_QUALITY = 2;
    public static String TAG = "LiveViewFragment";
    private RelativeLayout rootLayout;
    private RelativeLayout topLayout;
    private FrameLayout windowGroupLayout;
    private ToolbarContainer toolbarContainer;
    private TextView pageText;
    LiveWindowController windowController;
    private LiveToolbarController toolbarController;
    private VoiceTalkController voiceTalkController;
    Handler handler = new Handler();
    /**
     * Whether the tab is shown; onResume reloads channels only when it is.
     */
    private boolean showing = true;
    /**
     * Set by setFullScreen for a single window in full screen; landscape is full screen without
     * it.
     */
    private boolean singleFullScreen = false;

    private boolean isLandscape() {
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public final boolean isFullScreen() {
        return isLandscape() || this.singleFullScreen;
    }

    /**
     * Re-attaches the bars to rootLayout for the full-screen state, as the playback screen does.
     */
    private void updateLayout() {
        boolean fullScreen = isFullScreen();
        // All four parts are detached and added again, because their order and rules change with
        // the state.
        this.rootLayout.removeAllViews();
        int titleHeight = (int) getResources().getDimension(R.dimen.content_title_height);
        int toolbarHeight = (int) getResources().getDimension(R.dimen.toolbar_height);
        RelativeLayout.LayoutParams topParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, titleHeight);
        topParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        RelativeLayout.LayoutParams toolbarParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, toolbarHeight);
        toolbarParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        RelativeLayout.LayoutParams groupParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        if (fullScreen) {
            // Only landscape sets the full-screen window flag; a single full-screen window in
            // portrait does not.
            if (isLandscape()) {
                getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
            // the window group first, so the bars lie over the video
            this.rootLayout.addView(this.windowGroupLayout, groupParams);
            this.rootLayout.addView(this.topLayout, topParams);
            this.rootLayout.addView(this.toolbarContainer, toolbarParams);
        } else {
            // Leaving full screen always clears the flag, whether or not it was set.
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            this.rootLayout.addView(this.topLayout, topParams);
            this.rootLayout.addView(this.toolbarContainer, toolbarParams);
            // Outside full screen the group sits between the bars, and these rules depend on the
            // bars' view ids.
            groupParams.addRule(RelativeLayout.BELOW, this.topLayout.getId());
            groupParams.addRule(RelativeLayout.ABOVE, this.toolbarContainer.getId());
            this.rootLayout.addView(this.windowGroupLayout, groupParams);
        }
        // The toolbar picks its item list and widths for the orientation, then re-marks the items
        // for the selected window.
        this.toolbarController.setLandscape(isLandscape());
        this.toolbarController.refreshControls(this.windowController.getSelectedWindow());
        // Every layout change starts with the bars shown.
        setBarsVisible(true);
        onPageChanged();
    }

    private void setBarsVisible(boolean visible) {
        this.topLayout.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        this.toolbarContainer.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Bars are hidden and shown only in full screen.
     */
    @Override
    protected final void hideOverlay() {
        if (isFullScreen()) {
            setBarsVisible(true);
            super.hideOverlay();
        }
    }

    @Override
    protected final void showOverlay() {
        if (isFullScreen()) {
            setBarsVisible(false);
            super.showOverlay();
        }
    }

    public final void setFullScreen(boolean fullScreen) {
        this.singleFullScreen = fullScreen;
        updateLayout();
    }

    public final boolean isBarsVisible() {
        return this.toolbarContainer.getVisibility() == View.VISIBLE;
    }

    final void onPageChanged() {
        // The group's page is zero-based, so the second of four pages is shown as 2 and 4.
        this.pageText.setText(getString(R.string.kWindowPage, this.windowController.getWindowGroup().getCurrentPage() + 1,
                this.windowController.getWindowGroup().getPageCount()));
    }

    /**
     * A window change ends a talk; the toolbar follows the new window.
     */
    final void onSelectedWindowChanged(LivePlayer old, LivePlayer selected) {
        // Only a talk on the old window is reset, and this is checked before the controllers move
        // to the new window.
        if (old.isTalkSupported()) {
            this.voiceTalkController.resetVoiceTalk();
        }
        this.toolbarController.onSelectedWindowChanged(selected);
        this.voiceTalkController.updateForPlayer(selected);
        onPageChanged();
    }

    final void onWindowStateChanged(LivePlayer livePlayer) {
        this.toolbarController.refreshControls(livePlayer);
        this.voiceTalkController.updateForPlayer(livePlayer);
    }

    /**
     * A window that stops ends its recording, modes and talk.
     */
    final void onWindowStopping(LivePlayer livePlayer) {
        this.toolbarController.onWindowStopping(livePlayer);
        if (livePlayer.isTalkSupported()) {
            this.voiceTalkController.resetVoiceTalk();
        }
    }

    /**
     * Custom quality of the window's channel; the choice comes back in onActivityResult.
     */
    final void openQuality(LivePlayer livePlayer) {
        // Only ChannelInfo channels carry the ids the quality screen is given.
        if (!(livePlayer.getChannel() instanceof ChannelInfo)) {
            return;
        }
        ChannelInfo channel = (ChannelInfo) livePlayer.getChannel();
        Intent intent = new Intent(getActivity(), CustomQualityActivity.class);
        intent.putExtra("device_db_id", channel.getDeviceId());
        intent.putExtra("channel_id", channel.getChannelNo());
        intent.putExtra("channel_type", channel.getChannelType());
        startActivityForResult(intent, REQUEST_QUALITY);
    }

    /**
     * The chosen stream becomes the channel's, with the chosen resolution, frame rate and bitrate.
     */
    private static void applyQuality(ChannelInfo channel, ChannelQualitySettings settings) {
        // Any stream type other than 1 means the main stream, 0.
        int stream = settings.getStreamType() == 1 ? 1 : 0;
        channel.setStreamType(stream);
        StreamCapability capability = channel.getStreamCapability();
        Resolution resolution = null;
        // Resolutions are searched by index within the chosen stream; if several match, the last
        // one wins.
        for (Resolution r : stream == 1 ? capability.getSubResolutions() : capability.getMainResolutions()) {
            if (r.getIndex() == settings.getResolutionIndex()) {
                resolution = r;
            }
        }
        // With no matching resolution the catalog is left as it was.
        if (resolution == null) {
            return;
        }
        FrameRate frameRate = null;
        for (FrameRate f : resolution.getFrameRates()) {
            if (f.getIndex() == settings.getFrameRateIndex()) {
                frameRate = f;
            }
        }
        // Frame rate and bitrate stay null when no index matches, and go into the catalog that
        // way.
        Bitrate bitrate = null;
        for (Bitrate b : resolution.getBitrates()) {
            if (b.getIndex() == settings.getBitrateIndex()) {
                bitrate = b;
            }
        }
        ResolutionCatalog old = channel.getResolutionCatalog();
        // Only the chosen stream's three values are replaced; the other stream's are copied from
        // the old catalog, so choosing stream 1 keeps the old index 0 values for the main stream.
        channel.setResolutionCatalog(stream == 0
                ? new ResolutionCatalog(resolution, frameRate, bitrate, old.getResolution(1), old.getFrameRate(1), old.getBitrate(1))
                : new ResolutionCatalog(old.getResolution(0), old.getFrameRate(0), old.getBitrate(0), resolution, frameRate, bitrate));
    }

    @Override
    public final void chooseTalkMode() {
        startActivityForResult(new Intent(getActivity(), VoiceTalkActivity.class), REQUEST_VOICE_TALK);
    }

    @Override
    public final void onTalkStateChanged(boolean state) {
        // The state is not used; the toolbar is re-marked for the selected window.
        this.toolbarController.refreshControls(this.windowController.getSelectedWindow());
    }

    @Override
    public final void onPlayerChanged(LivePlayer player) {
        if (player != null) {
            // The window the talk controller reports loses its talking flag.
            player.setTalking(false);
        }
    }

    /**
     * The talk mode starts the talk; a quality choice (given with RESULT_CANCELED, so read from
     * the data) is applied to the channel, and a new stream type restarts the window on it.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Talk mode needs RESULT_OK and data; the is_voicetalk_via_ipc extra, false when missing,
        // goes to startVoiceTalk.
        if (requestCode == REQUEST_VOICE_TALK && resultCode == Activity.RESULT_OK && data != null) {
            onTalkStateChanged(this.voiceTalkController.startVoiceTalk(data.getBooleanExtra("is_voicetalk_via_ipc", false)));
        } else if (requestCode == REQUEST_QUALITY && data != null) {
            ChannelQualitySettings settings = (ChannelQualitySettings) data.getSerializableExtra("show_channel_compress");
            LivePlayer livePlayer = this.windowController.getSelectedWindow();
            if (settings != null && livePlayer.getChannel() instanceof ChannelInfo) {
                applyQuality((ChannelInfo) livePlayer.getChannel(), settings);
                // The window restarts only when the stream type changed; other changes only update
                // the channel.
                if (data.getBooleanExtra("stream_type_changed", false)) {
                    this.windowController.startWindow(livePlayer);
                }
            }
        }
    }

    /**
     * The window-count button: 1, 4, 9, 16 windows in turn.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.liveview_window_mode_button) {
            // Modes cycle 1 to 4: mode 4 gives 4 % 4 + 1 = 1, and mode 2 gives 3.
            int mode = this.windowController.getWindowGroup().getWindowMode() % 4 + 1;
            this.windowController.setWindowMode(mode);
        }
    }

    @Override
    public final Toolbar getTopToolbar() {
        // Both toolbar getters return the one toolbar.
        return this.toolbarController.getToolbar();
    }

    @Override
    public final Toolbar getBottomToolbar() {
        return this.toolbarController.getToolbar();
    }

    public final LiveWindowController getWindowController() {
        return this.windowController;
    }

    public final VoiceTalkController getVoiceTalkController() {
        return this.voiceTalkController;
    }

    public final LiveToolbarController getToolbarController() {
        return this.toolbarController;
    }

    public final Handler getHandler() {
        return this.handler;
    }

    public final void setShowing(boolean showing) {
        this.showing = showing;
    }

    public final boolean isShowing() {
        return this.showing;
    }

    /**
     * Leaving the tab stops the windows; they keep their channels.
     */
    public final void onSwitchOut() {
        if (this.windowController != null) {
            // false keeps each window's channel; refresh passes true to clear them.
            this.windowController.stopAllWindows(false);
        }
    }

    public final void onSwitchIn() {
        // Marks live view as the current tab in BaseFragment's currentType.
        currentType = BaseFragment.TYPE_LIVE_VIEW;
    }

    public final void onShow(boolean show) {
        if (show && this.windowController != null) {
            // Showing the tab reloads the channels; hiding it does nothing.
            this.windowController.loadChannels();
        }
    }

    public final void onShowForReload(boolean show) {
        onShow(show);
    }

    /**
     * Before new channels are played, every window stops.
     */
    public final void resetForReplay() {
        if (this.windowController != null) {
            this.windowController.stopAllWindows(false);
        }
    }

    public final void reloadLiveView() {
        if (this.windowController != null) {
            this.windowController.loadChannels();
        }
    }

    /**
     * After a logout: every window stops and loses its channel.
     */
    @Override
    public final void refresh() {
        if (this.windowController != null) {
            this.windowController.stopAllWindows(true);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // A rotation rebuilds the layout for the new orientation.
        updateLayout();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        currentType = BaseFragment.TYPE_LIVE_VIEW;
        // Only the root is inflated against the container; the other parts have no parent until
        // updateLayout adds them.
        this.rootLayout = (RelativeLayout) inflater.inflate(R.layout.liveview_fragment, container, false);
        this.topLayout = (RelativeLayout) inflater.inflate(R.layout.liveview_top_layout, null);
        this.windowGroupLayout = (FrameLayout) inflater.inflate(R.layout.liveview_window_group_layout, null);
        this.toolbarContainer = (ToolbarContainer) inflater.inflate(R.layout.toolbar_container, null);
        this.pageText = (TextView) this.topLayout.findViewById(R.id.liveview_page_text);
        // The window-mode button is handled by onClick.
        this.topLayout.findViewById(R.id.liveview_window_mode_button).setOnClickListener(this);
        return this.rootLayout;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // All three controllers must exist before updateLayout, which uses the window and toolbar
        // controllers.
        this.windowController = new LiveWindowController(this, this.windowGroupLayout);
        this.toolbarController = new LiveToolbarController(this, this.toolbarContainer);
        this.voiceTalkController = new VoiceTalkController(this);
        // The fragment receives talk state and player changes from the talk controller.
        this.voiceTalkController.setCallback(this);
        updateLayout();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (this.showing) {
            // Channels reload only while the tab is shown.
            this.windowController.loadChannels();
        }
    }

    @Override
    public void onPause() {
        // Windows stop before the fragment pauses, and they keep their channels.
        this.windowController.stopAllWindows(false);
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // PlayerManager is a single instance that outlives the fragment, so its callback and close
        // listener are cleared here.
        PlayerManager.getInstance().setCallback(null);
        PlayerManager.getInstance().setCloseListener(null);
        super.onDestroy();
    }
}
