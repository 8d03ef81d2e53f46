/*
 * Runs the grid of live-view windows. Each container of the window group gets one LivePlayer, and
 * this controller starts, stops and recolors those players as channels load, pages change and
 * windows are tapped, dragged or dropped. Channels come from LiveViewManager and are matched to
 * windows by sort order equal to window serial. Only windows on the current page (serial divided
 * by windows per page) play, and windows off that page stop but keep their channel. Starts go to
 * the PlayerManager singleton, whose start results and close callbacks come back here and are
 * matched to a window by surface view.
 */
package com.elvoro.iVMS4520.ui.control.liveview;

import android.view.GestureDetector;
import android.view.View;

import com.elvoro.iVMS4520.R;
import com.elvoro.iVMS4520.business.common.PlaybackCallback;
import com.elvoro.iVMS4520.business.liveview.LiveViewManager;
import com.elvoro.iVMS4520.business.play.engine.PlayCloseListener;
import com.elvoro.iVMS4520.business.play.engine.ProgressEvent;
import com.elvoro.iVMS4520.business.play.manager.PlayerManager;
import com.elvoro.iVMS4520.c.device.DeviceManager;
import com.elvoro.iVMS4520.data.device.AnalogDeviceStore;
import com.elvoro.iVMS4520.entity.Device;
import com.elvoro.iVMS4520.entity.DeviceTreeNode;
import com.elvoro.iVMS4520.entity.MediaItemBase;
import com.elvoro.iVMS4520.entity.MemoryChannel;
import com.elvoro.iVMS4520.entity.channel.BaseChannel;
import com.elvoro.iVMS4520.entity.channel.ChannelInfo;
import com.elvoro.iVMS4520.entity.channel.PlaybackEventRecord;
import com.elvoro.iVMS4520.ui.component.DismissListener;
import com.elvoro.iVMS4520.ui.component.PageSelectedListener;
import com.elvoro.iVMS4520.ui.component.PlayItemContainer;
import com.elvoro.iVMS4520.ui.component.PlayItemListener;
import com.elvoro.iVMS4520.ui.component.WindowGroup;
import com.elvoro.iVMS4520.ui.control.util.WindowHintUtil;

import java.util.ArrayList;

/**
 * Window controller of the live view: one LivePlayer per window of the group. It plays the
 * channels that LiveViewManager holds, each in the window of its sort order, one page at a time:
 * the page of the selected window.
 */
public final class LiveWindowController implements PlaybackCallback, PlayCloseListener, PageSelectedListener,
        PlayItemListener, WindowEventListener, WindowSelectListener, DismissListener {
    final LiveViewFragment fragment;
    final WindowGroup windowGroup;
    final ArrayList<LivePlayer> windowList = new ArrayList<>();
    private LivePlayer selectedWindow;
    /**
     * Mode that a double tap returns to when leaving one-window mode; it starts at 2, the mode the
     * constructor sets.
     */
    private int lastWindowMode = 2;

    LiveWindowController(LiveViewFragment fragment, View rootView) {
        this.fragment = fragment;
        this.windowGroup = (WindowGroup) rootView.findViewById(R.id.liveview_window_group);
        this.windowGroup.setAllowScorll(true);
        // Every child of the group must be a PlayItemContainer; each is wrapped once, so the list
        // holds one LivePlayer per container for the controller's life.
        for (int i = 0; i < this.windowGroup.getChildCount(); i++) {
            PlayItemContainer container = (PlayItemContainer) this.windowGroup.getChildAt(i);
            LivePlayer livePlayer = new LivePlayer(container);
            livePlayer.setWindowEventListener(this);
            livePlayer.setOnWindowSelectListener(this);
            container.getSurfaceView().setGestureDetector(new GestureDetector(fragment.getActivity(), new LiveTapDetector(this)));
            this.windowList.add(livePlayer);
            // All windows begin in unselected colors before the window with serial 0 is selected.
            highlightWindow(false, livePlayer);
        }
        this.selectedWindow = getWindow(0);
        this.selectedWindow.setSelected(true);
        this.windowGroup.setWindowMode(2);
        this.windowGroup.setOnWindowSelectedListener(this);
        this.windowGroup.setOnWindowLongClickListener(this);
        this.windowGroup.setOnCurrentSelectedWindowListener(this);
        // Registers for start results and stream closes, which arrive as onPlayStartResult and
        // onClose.
        PlayerManager.getInstance().setCallback(this);
        PlayerManager.getInstance().setCloseListener(this);
    }

    public final ArrayList<LivePlayer> getWindowList() {
        return this.windowList;
    }

    public final LivePlayer getSelectedWindow() {
        return this.selectedWindow;
    }

    public final WindowGroup getWindowGroup() {
        return this.windowGroup;
    }

    /**
     * The window at a place (window serial), null past the last.
     */
    public final LivePlayer getWindow(int serial) {
        // Searches by serial rather than list index, because swaps change serials while the list
        // order stays fixed: after swapping places 0 and 5, getWindow(0) returns the player whose
        // container held serial 5.
        for (LivePlayer livePlayer : this.windowList) {
            if (livePlayer.getContainer().getWindowSerial() == serial) {
                return livePlayer;
            }
        }
        return null;
    }

    public final LivePlayer findPlayer(ProgressEvent event) {
        for (LivePlayer livePlayer : this.windowList) {
            // Matches by surface-view identity, the only window key a ProgressEvent carries here.
            if (livePlayer.getContainer().getSurfaceView() == event.getSurfaceView()) {
                return livePlayer;
            }
        }
        return null;
    }

    public final void selectWindow(int serial) {
        LivePlayer livePlayer = getWindow(serial);
        // Unknown serials and reselecting the current window are ignored, so the fragment hears
        // only real changes.
        if (livePlayer == null || livePlayer == this.selectedWindow) {
            return;
        }
        // a swipe has shown the new page before the group reports its window, so the old page is
        // the one of the old window
        int oldPage = this.windowGroup.pageOf(this.selectedWindow.getContainer());
        LivePlayer old = this.selectedWindow;
        this.selectedWindow = livePlayer;
        old.setSelected(false);
        this.windowGroup.selectWindow(livePlayer.getContainer());
        livePlayer.setSelected(true);
        this.fragment.onSelectedWindowChanged(old, livePlayer);
        // Only a page change needs playPage; a move within one page leaves every window's play
        // state as it was.
        if (oldPage != this.windowGroup.getCurrentPage()) {
            playPage();
        }
    }

    public final void highlightWindow(boolean isSelected, LivePlayer livePlayer) {
        // Selected and unselected windows use separate color pairs, one for the frame and one for
        // the info text.
        int frame = this.fragment.getResources().getColor(isSelected ? R.color.window_selected_bg : R.color.window_unselected_bg);
        int text = this.fragment.getResources().getColor(isSelected ? R.color.window_tv_selected_bg : R.color.window_tv_bg);
        livePlayer.getContainer().getWindowSurfaceViewBG().setBackgroundColor(frame);
        livePlayer.getContainer().getWindowInfoText().setBackgroundColor(text);
    }

    /**
     * Gives each window the channel LiveViewManager holds for its place; windows whose channel
     * changed are stopped, then the page is played.
     */
    public final void loadChannels() {
        // For each window, the memory channel whose sort order equals the window serial is used;
        // if none matches, the window is left empty.
        ArrayList<MemoryChannel> channels = LiveViewManager.getInstance().getMemoryChannels();
        for (LivePlayer livePlayer : this.windowList) {
            MemoryChannel memoryChannel = null;
            for (MemoryChannel channel : channels) {
                if (channel.getSortOrder() == livePlayer.getContainer().getWindowSerial()) {
                    memoryChannel = channel;
                    break;
                }
            }
            MediaItemBase device = null;
            BaseChannel channel = null;
            if (memoryChannel != null) {
                // Channels resolve first through DeviceManager by id; only when no device is found
                // is the device name tried in AnalogDeviceStore.
                device = DeviceManager.getInstance().getDeviceById(memoryChannel.getDeviceId());
                if (device != null) {
                    channel = ((Device) device).findChannel(memoryChannel.getChannelType(), memoryChannel.getChannelNo());
                } else if (memoryChannel.getDeviceName() != null) {
                    // a cloud channel: its tree node by id, the record by channel number
                    DeviceTreeNode node = AnalogDeviceStore.getInstance().getDeviceByName(memoryChannel.getDeviceName());
                    if (node != null) {
                        device = node;
                        channel = node.findCamera(memoryChannel.getChannelNo());
                    }
                }
            }
            // A window is reloaded only when its resolved channel differs by identity or its last
            // start failed; a window still holding the same channel object keeps running.
            if (channel != livePlayer.getChannel() || livePlayer.getState() == PlayState.PLAY_FAIL) {
                boolean changed = channel != livePlayer.getChannel();
                // The window is stopped before its channel is replaced, so a player never outlives
                // the channel it was started with.
                if (livePlayer.getState() != PlayState.IDLE) {
                    stopWindow(livePlayer, false);
                }
                // A device without a channel is dropped, so the null check in startWindow skips
                // this window.
                livePlayer.setDevice(channel != null ? device : null);
                livePlayer.setChannel(channel);
                // a memory channel's channel number is the stream type it plays
                if (changed && channel instanceof ChannelInfo) {
                    ((ChannelInfo) channel).setStreamType(memoryChannel.getDeviceKind() == 1 ? 1 : 0);
                }
                // showIdle shows the add-channel icon for empty windows; playPage below starts the
                // filled ones on the shown page.
                showIdle(livePlayer);
            }
        }
        playPage();
    }

    private void showIdle(LivePlayer livePlayer) {
        PlayItemContainer container = livePlayer.getContainer();
        container.getProgressBar().setVisibility(View.GONE);
        container.getRefreshImageView().setVisibility(View.GONE);
        // Progress and refresh are always hidden here; callers such as stopWindow show refresh
        // again afterwards when it is needed.
        container.getAddChannelImageView().setVisibility(livePlayer.getChannel() == null ? View.VISIBLE : View.GONE);
        if (livePlayer.getChannel() == null) {
            container.getWindowInfoText().setText("");
        }
    }

    /**
     * Starts the idle windows with a channel on the shown page and stops those off it; they keep
     * their channels.
     */
    public final void playPage() {
        int page = this.windowGroup.getCurrentPage();
        // Windows per page is the mode squared: mode 2 gives 4, so serial 5 is on page 1 (5 / 4),
        // and serials 4 to 7 play while page 1 shows.
        int perPage = this.windowGroup.getWindowMode() * this.windowGroup.getWindowMode();
        for (LivePlayer livePlayer : this.windowList) {
            boolean onPage = livePlayer.getContainer().getWindowSerial() / perPage == page;
            // Only IDLE windows are started, so windows on the page that are PLAYING,
            // REQUEST_PLAYING or PLAY_FAIL stay as they are.
            if (onPage && livePlayer.getChannel() != null && livePlayer.getState() == PlayState.IDLE) {
                startWindow(livePlayer);
            } else if (!onPage && livePlayer.getState() != PlayState.IDLE) {
                stopWindow(livePlayer, false);
            }
        }
    }

    public final void startWindow(LivePlayer livePlayer) {
        MediaItemBase device = livePlayer.getDevice();
        BaseChannel channel = livePlayer.getChannel();
        // Without both a device and a channel, nothing starts and the state is left as it is.
        if (device == null || channel == null) {
            return;
        }
        // A running or failed window is stopped first, so one surface never carries two players.
        if (livePlayer.getState() != PlayState.IDLE) {
            stopWindow(livePlayer, false);
        }
        PlayItemContainer container = livePlayer.getContainer();
        // REQUEST_PLAYING must be set before the start call, because onPlayStartResult drops any
        // result for a window in another state, such as one stopped while starting.
        livePlayer.setState(PlayState.REQUEST_PLAYING);
        container.setHavePlayingChannel(true);
        container.getProgressBar().setVisibility(View.VISIBLE);
        container.getAddChannelImageView().setVisibility(View.GONE);
        container.getRefreshImageView().setVisibility(View.GONE);
        container.getSurfaceView().setVisibility(View.VISIBLE);
        WindowHintUtil.showHint(livePlayer, device.getTitle(), channel.getName(), R.string.kStartingLiveView, false);
        // The channel type picks the start call and the device cast: ChannelInfo pairs with
        // Device, and PlaybackEventRecord with DeviceTreeNode, as loadChannels stores them.
        if (channel instanceof ChannelInfo) {
            PlayerManager.getInstance().startChannelLive(container.getSurfaceView(), (Device) device, (ChannelInfo) channel);
        } else if (channel instanceof PlaybackEventRecord) {
            PlayerManager.getInstance().startLive(container.getSurfaceView(), (DeviceTreeNode) device, (PlaybackEventRecord) channel);
        }
        // The fragment hears of state changes only for the selected window.
        if (livePlayer == this.selectedWindow) {
            this.fragment.onWindowStateChanged(livePlayer);
        }
    }

    /**
     * Stops a window's player; with release the window also loses its channel.
     */
    public final void stopWindow(LivePlayer livePlayer, boolean release) {
        // The fragment is told before the player stops, while the window still has its channel and
        // state.
        this.fragment.onWindowStopping(livePlayer);
        PlayItemContainer container = livePlayer.getContainer();
        PlayerManager.getInstance().stopPlayer(container.getSurfaceView());
        // The state becomes IDLE whatever it was before, which lets playPage start the window
        // again later.
        livePlayer.setState(PlayState.IDLE);
        container.setHavePlayingChannel(false);
        container.getSurfaceView().setVisibility(View.INVISIBLE);
        if (release) {
            livePlayer.setChannel(null);
            livePlayer.setDevice(null);
        } else if (livePlayer.getChannel() != null) {
            // A kept channel gets its title hint with the same -1 argument that onPlayStartResult
            // passes on success.
            WindowHintUtil.showHint(livePlayer, livePlayer.getDevice().getTitle(), livePlayer.getChannel().getName(), -1, false);
        }
        // showIdle runs after the release so that an emptied window shows its add-channel icon.
        showIdle(livePlayer);
        // Refresh is shown after showIdle because showIdle hides it.
        if (!release && livePlayer.getChannel() != null) {
            container.getRefreshImageView().setVisibility(View.VISIBLE);
        }
        if (livePlayer == this.selectedWindow) {
            this.fragment.onWindowStateChanged(livePlayer);
        }
    }

    public final void stopAllWindows(boolean release) {
        for (LivePlayer livePlayer : this.windowList) {
            // Idle windows are skipped, so even with release true an idle window keeps its
            // channel.
            if (livePlayer.getState() != PlayState.IDLE) {
                stopWindow(livePlayer, release);
            }
        }
    }

    /**
     * 1 to 4 windows a side; the page of the selected window is shown and played.
     */
    public final void setWindowMode(int windowMode) {
        this.windowGroup.setWindowMode(windowMode);
        // The fragment hears of the page change before playPage starts and stops windows for the
        // new layout.
        this.fragment.onPageChanged();
        playPage();
    }

    @Override
    public final void onPlayStartResult(boolean success, int error, ProgressEvent event) {
        LivePlayer livePlayer = findPlayer(event);
        // Results for unknown surfaces, or for windows no longer requesting, are dropped, so a
        // late success cannot undo a stop made during the start.
        if (livePlayer == null || livePlayer.getState() != PlayState.REQUEST_PLAYING) {
            return;
        }
        PlayItemContainer container = livePlayer.getContainer();
        container.getProgressBar().setVisibility(View.GONE);
        // On success the window is PLAYING and shows its channel hint; on failure it is PLAY_FAIL
        // with a hidden surface, a refresh button and an error hint carrying the error code.
        if (success) {
            livePlayer.setState(PlayState.PLAYING);
            WindowHintUtil.showHint(livePlayer, livePlayer.getDevice().getTitle(), livePlayer.getChannel().getName(), -1, false);
        } else {
            livePlayer.setState(PlayState.PLAY_FAIL);
            container.getSurfaceView().setVisibility(View.INVISIBLE);
            container.getRefreshImageView().setVisibility(View.VISIBLE);
            WindowHintUtil.showErrorHint(livePlayer, livePlayer.getDevice().getTitle(), livePlayer.getChannel().getName(), error, false);
        }
        if (livePlayer == this.selectedWindow) {
            this.fragment.onWindowStateChanged(livePlayer);
        }
    }

    @Override
    public final void onPlayStopped(ProgressEvent event) {
    }

    @Override
    public final void onPlayError(ProgressEvent event) {
    }

    @Override
    public final void onPlayingChange(ProgressEvent event) {
    }

    /**
     * The stream ended by itself: the window stops and offers a retry.
     */
    @Override
    public final void onClose(ProgressEvent event) {
        LivePlayer livePlayer = findPlayer(event);
        // Idle windows are skipped, so a close that follows an explicit stopWindow does nothing
        // more.
        if (livePlayer != null && livePlayer.getState() != PlayState.IDLE) {
            stopWindow(livePlayer, false);
        }
    }

    @Override
    public final void onPageSelected(int serial) {
        // A swipe reports the window to select, and selectWindow then plays the new page.
        selectWindow(serial);
    }

    @Override
    public final void onWindowSelectionChanged(LivePlayer livePlayer, boolean isSelected) {
        highlightWindow(isSelected, livePlayer);
    }

    /**
     * The window's refresh button: start again.
     */
    @Override
    public final void onWindowClick(LivePlayer livePlayer) {
        // Selecting first means the fragment already sees this window as selected when startWindow
        // reports its new state.
        selectWindow(livePlayer.getContainer().getWindowSerial());
        startWindow(livePlayer);
    }

    @Override
    public final void onWindowSettings(LivePlayer livePlayer) {
        selectWindow(livePlayer.getContainer().getWindowSerial());
    }

    @Override
    public final void onDismiss() {
        this.fragment.toggleOverlay();
    }

    @Override
    public final void onItemAdded(PlayItemContainer container) {
    }

    /**
     * Double tap: one window full size, and back to the last mode.
     */
    @Override
    public final void onItemMoved(PlayItemContainer container, int windowMode, int serial) {
        selectWindow(serial);
        // Any mode other than 1 means entering single view: the mode is saved in both the
        // controller and the group, then mode 1 leaves one window per page, so only the selected
        // window plays. From mode 3, a double tap saves 3, and the next double tap returns to mode
        // 3.
        if (windowMode != 1) {
            this.lastWindowMode = windowMode;
            this.windowGroup.setLastWindowMode(windowMode);
            setWindowMode(1);
            this.fragment.setFullScreen(true);
        } else {
            setWindowMode(this.lastWindowMode);
            this.fragment.setFullScreen(false);
        }
    }

    /**
     * Drag and drop: the two windows change places, and so do their channels in LiveViewManager.
     */
    @Override
    public final void onItemSwapped(PlayItemContainer from, PlayItemContainer to) {
        // A null container, or a drop on the same window, changes nothing.
        if (from == null || to == null || from == to) {
            return;
        }
        int fromSerial = from.getWindowSerial();
        int toSerial = to.getWindowSerial();
        // The containers, with their players and channels, trade serials, so each window moves to
        // the other's place, and LiveViewManager is given the same pair.
        from.setWindowSerial(toSerial);
        to.setWindowSerial(fromSerial);
        LiveViewManager.getInstance().swapChannels(fromSerial, toSerial);
        this.windowGroup.requestLayout();
        // A swap can cross pages: in mode 2 with page 0 shown, swapping serials 1 and 6 moves the
        // old 6 onto page 0, where it starts if idle, and the old 1 onto page 1, where it stops.
        playPage();
    }

    /**
     * Dropped on the delete target: the window stops and its channel leaves the live view.
     */
    @Override
    public final void onReset() {
        LivePlayer livePlayer = this.selectedWindow;
        // A running window is stopped with release; an idle one only loses its channel and device
        // and takes the idle look.
        if (livePlayer.getState() != PlayState.IDLE) {
            stopWindow(livePlayer, true);
        } else {
            livePlayer.setChannel(null);
            livePlayer.setDevice(null);
            showIdle(livePlayer);
        }
        // The channel is removed by the window's serial, which is its sort order in
        // LiveViewManager.
        LiveViewManager.getInstance().removeChannel(livePlayer.getContainer().getWindowSerial());
    }
}
