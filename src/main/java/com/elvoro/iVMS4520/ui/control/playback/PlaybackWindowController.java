/*
 * Manages the grid of playback windows on the playback screen. The constructor wraps each child of
 * the window group in a LivePlayer and selects the first. It then sets the grid mode, attaches
 * this package's listener classes for drags, dismiss, taps, selection and window events, and
 * registers a callback with the shared preview PlayerManager. Per-window channels are mirrored in
 * PlaybackManager. startPlayback resolves a stored entry to a device and channel and starts the
 * engine, and stopWindowPlayback stops the engine and either updates or removes that entry.
 * refreshPage starts and stops windows so that only the page holding the selected window plays.
 */
package com.elvoro.iVMS4520.ui.control.playback;

import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.View;

import com.elvoro.iVMS4520.R;
import com.elvoro.iVMS4520.common.util.time.DateFormatter;
import com.elvoro.iVMS4520.business.common.PlaybackCallback;
import com.elvoro.iVMS4520.business.play.manager.PlayerManager;
import com.elvoro.iVMS4520.business.play.engine.ProgressEvent;
import com.elvoro.iVMS4520.data.device.AnalogDeviceStore;
import com.elvoro.iVMS4520.c.device.DeviceManager;
import com.elvoro.iVMS4520.manager.playback.PlaybackManager;
import com.elvoro.iVMS4520.entity.Device;
import com.elvoro.iVMS4520.entity.DeviceTreeNode;
import com.elvoro.iVMS4520.entity.MediaItemBase;
import com.elvoro.iVMS4520.entity.PlaybackMemoryChannel;
import com.elvoro.iVMS4520.entity.TimeRange;
import com.elvoro.iVMS4520.entity.channel.BaseChannel;
import com.elvoro.iVMS4520.entity.channel.ChannelInfo;
import com.elvoro.iVMS4520.entity.channel.PlaybackEventRecord;
import com.elvoro.iVMS4520.ui.component.PlayItemContainer;
import com.elvoro.iVMS4520.ui.component.ToolbarActionType;
import com.elvoro.iVMS4520.ui.component.WindowGroup;
import com.elvoro.iVMS4520.ui.control.base.BaseWindowController;
import com.elvoro.iVMS4520.ui.control.util.TimeRangeUtil;
import com.elvoro.iVMS4520.ui.control.util.WindowHintUtil;
import com.elvoro.iVMS4520.ui.control.liveview.LivePlayer;
import com.elvoro.iVMS4520.ui.control.liveview.PlayState;
import com.elvoro.iVMS4520.ui.control.liveview.ViewScale;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.LinkedList;

public final class PlaybackWindowController extends BaseWindowController {
    /**
     * Package-visible so the listener classes can reach the fragment's title bar, toolbar and time
     * bar through this controller.
     */
    PlaybackFragment fragment;

    private View rootView;

    private Handler handler;

    private PlaybackCallback playbackCallback;

    public PlaybackWindowController(PlaybackFragment fragment, View rootView) {
        super(false);
        this.fragment = fragment;
        this.rootView = rootView;
        this.handler = this.fragment.getHandler();

        this.windowGroup = (WindowGroup) this.rootView.findViewById(R.id.playback_window_group);
        this.windowGroup.setAllowScorll(false);
        // The list is emptied before filling, so it ends up holding exactly one LivePlayer per
        // group child, in child order.
        this.windowList.clear();

        for (int i = 0; i < windowGroup.getChildCount(); i++) {
            PlayItemContainer previewItem = (PlayItemContainer) this.windowGroup.getChildAt(i);
            previewItem.initViews();
            LivePlayer livePlayer = new LivePlayer(previewItem);
            livePlayer.getContainer().setVisibility(View.VISIBLE);
            this.windowList.add(livePlayer);
            if (i == 0) {
                previewItem.getWindowLayout().setViewSelected(true);
            }

            // The serial equals the child index, so refreshPage and the settings handler can use
            // it as an index into windowList. Each window starts with no channel; startPlayback
            // sets the flag to true, and the drag code reads it.
            livePlayer.getContainer().setWindowSerial(i);
            livePlayer.getContainer().setHavePlayingChannel(false);
        }

        this.highlightWindow(true, getSelectedWindow());

        // The title bar must already exist, because the delete view comes from it.
        this.deleteView = this.fragment.getTopController().getDeleteImageView();

        // refreshPage counts mode times mode windows per page, so mode 2 gives four windows per
        // page.
        windowMode = 2;
        windowGroup.setWindowMode(windowMode);
        // Re-reads the mode from the group, so the field follows any value the group settled on.
        refreshWindowMode();

        windowGroup.setOnWindowLongClickListener(new WindowGroupEventAdapter(this));
        windowGroup.setOnCurrentSelectedWindowListener(new CurrentWindowAdapter(this));

        // Each surface gets its own detector, so a confirmed single tap on any window toggles the
        // overlay.
        for (LivePlayer livePlayer : windowList) {
            livePlayer.getContainer().getSurfaceView()
                    .setGestureDetector(new GestureDetector(new WindowTapDetector(this)));
        }

        for (LivePlayer livePlayer : windowList) {
            livePlayer.setOnWindowSelectListener(new WindowSelectHandler(this));
            livePlayer.setWindowEventListener(new PlaybackWindowActionHandler(this));
        }

        this.playbackCallback = new PlaybackWindowCallback(this);
        // Engine events for these surfaces arrive through this callback; findWindowBySurface can
        // map an event back to its window.
        PlayerManager.getPreviewInstance().setCallback(this.playbackCallback);
    }

    /**
     * Ends digital zoom on the surface first if the enlarge action is active, then stops the
     * engine. With releasePlayer true, the window forgets its channel: the file list is cleared,
     * the time is set to 0, the scale is reset, and the entry is removed from PlaybackManager,
     * whose list refreshPage reads to choose windows to start. With false, the entry is updated
     * and kept, so a later refreshPage can start the window again. Either way the window goes IDLE
     * and shows a stopping hint.
     */
    void stopWindowPlayback(LivePlayer livePlayer, boolean releasePlayer) {
        if (this.fragment.getToolbarController().getToolbar().isActionSelected(ToolbarActionType.ENLARGE)) {
            this.fragment.getToolbarController().getEnlargeController().stopEnlargePreview(livePlayer.getContainer().getSurfaceView());
        }

        PlayerManager.getPreviewInstance().stopPlayer(livePlayer.getContainer().getSurfaceView());

        if (releasePlayer) {
            livePlayer.getChannel().clearFileInfoList();
            livePlayer.getChannel().setPlaybackTime(0L);
            livePlayer.setScale(ViewScale.ONE);
            PlaybackManager.getInstance().removeChannel(livePlayer);
        } else {
            PlaybackManager.getInstance().updateChannel(livePlayer);
        }

        livePlayer.setState(PlayState.IDLE);
        livePlayer.getContainer().getProgressBar().setVisibility(View.VISIBLE);
        WindowHintUtil.showHint(livePlayer, livePlayer.getDevice().getTitle(), livePlayer.getChannel().getName(), R.string.kStopping,
                false);
    }

    // FragmentSwitcher stops the playback windows for good when it leaves this screen.
    public final void stopAll() {
        stopAllWindows(true);
    }

    // A drag that ends anywhere gives the title back its normal look.
    @Override
    public void endDrag(boolean restore) {
        super.endDrag(restore);
        // After the base class ends the drag, the title bar gets back its wrap layout and its
        // title row in place of the delete image.
        this.fragment.getTopController().showPlaybackButton();
        this.fragment.getTopController().setDeleteVisible(false);
    }

    // Gives the listeners of this package access to the inherited drag handling.
    void finishDrag(boolean restore) {
        endDrag(restore);
    }

    /**
     * Compares surface references with ==, so only the exact surface instance matches; returns
     * null if no window owns it.
     */
    public final LivePlayer findWindowBySurface(ProgressEvent engine) {
        LivePlayer outPlayer = null;

        for (LivePlayer inPlayer : windowList) {
            if (inPlayer.getContainer().getSurfaceView() == engine.getSurfaceView()) {
                outPlayer = inPlayer;
                break;
            }
        }

        return outPlayer;
    }

    /**
     * The group's mode is copied into the field before layout, because callers such as onItemMoved
     * set the group's mode first and then call this.
     */
    public final void refreshWindowMode() {
        this.windowMode = this.windowGroup.getWindowMode();
        layoutWindows(this.windowGroup, this.windowList);
    }

    /**
     * Device kind 0 is resolved through DeviceManager by id and then the channel by stream type
     * and quality. Kind 1 is resolved through AnalogDeviceStore by name and then the camera by
     * stream type. Any other kind, a null argument, or a missing device or channel makes the call
     * do nothing. Example: an entry with clip bounds 0 and 0, started with time 0, plays from the
     * start of the TimeRangeUtil range to its end.
     */
    public final void startPlayback(LivePlayer livePlayer, PlaybackMemoryChannel channelModel,
            long recordTimeMillis) {
        if (livePlayer != null && channelModel != null) {
            MediaItemBase device = null;
            BaseChannel baseChannel = null;

            if (channelModel.getDeviceKind() == 0) {
                device = DeviceManager.getInstance().getDeviceById(channelModel.getDeviceId());
                baseChannel = device == null ? null : ((Device) device).findChannel(channelModel.getStreamType(),
                        channelModel.getQuality());
            } else if (channelModel.getDeviceKind() == 1) {
                device = AnalogDeviceStore.getInstance().getDeviceByName(channelModel.getDeviceName());
                baseChannel = device == null ? null : ((DeviceTreeNode) device).findCamera(channelModel.getStreamType());
            }

            if (device != null && baseChannel != null) {
                baseChannel.setPlaybackTime(recordTimeMillis);
                livePlayer.setDevice(device);
                livePlayer.setChannel(baseChannel);

                long startMillis = channelModel.getClipStart();
                long endMillis = channelModel.getClipEnd();

                // Both bounds must be 0 for the fallback; a single 0 bound is used as is.
                if ((0 == startMillis) && (0 == endMillis)) {
                    startMillis = TimeRangeUtil.getTimeRange()[0].getTimeInMillis();
                    endMillis = TimeRangeUtil.getTimeRange()[1].getTimeInMillis();
                }

                // 0 is the unset time, which is also what stopWindowPlayback writes when it
                // releases a window.
                if (0 == recordTimeMillis) {
                    recordTimeMillis = startMillis;
                }

                LinkedList<TimeRange> timeRangeList = null;
                boolean checkVideoHint = true;
                // checkVideoHint stays true if the channel list changed. It becomes false only
                // when the list is unchanged and the channel already holds a non-empty file list.
                if (!PlaybackChannelListActivity.channelListChanged) {
                    timeRangeList = baseChannel.getFileInfoList();
                    if (timeRangeList != null
                            && timeRangeList.size() > 0) {
                        checkVideoHint = false;
                    }
                }

                // From here the window counts as active, because stopAllWindows and refreshPage
                // treat any non-IDLE state that way.
                livePlayer.setState(PlayState.REQUEST_PLAYING);
                livePlayer.getContainer().setHavePlayingChannel(true);
                PlayItemContainer previewItem = livePlayer.getContainer();

                previewItem.getProgressBar().setVisibility(View.VISIBLE);
                previewItem.getAddChannelImageView().setVisibility(View.GONE);
                previewItem.getRefreshImageView().setVisibility(View.GONE);
                previewItem.getSurfaceView().setVisibility(View.VISIBLE);
                previewItem.getSurfaceView().getHolder().setFormat(PixelFormat.TRANSPARENT);

                this.fragment.getToolbarController().getRecordController()
                        .setRecording(livePlayer, false);

                WindowHintUtil.showHint(livePlayer, device.getTitle(),
                        baseChannel.getName(), R.string.kStartingPlayback, false);

                // The end calendar takes the clip end, or the range end, never the playback time.
                Calendar playTime = Calendar.getInstance();
                playTime.setTimeInMillis(recordTimeMillis);
                Calendar endTime = Calendar.getInstance();
                endTime.setTimeInMillis(endMillis);

                String log4 = "dbg...PlayBackTimeUtil..startTime="
                        + DateFormatter.format(TimeRangeUtil.getTimeRange()[0].getTime());
                String log5 = "dbg...PlayBackTimeUtil..endTime="
                        + DateFormatter.format(TimeRangeUtil.getTimeRange()[1].getTime());

                String log6 = "dbg...startTime="
                        + DateFormatter.format(playTime.getTime());

                String log7 = "dbg...endTime="
                        + DateFormatter.format(endTime.getTime());

                // for Device
                if (baseChannel instanceof ChannelInfo) {
                    PlayerManager.getPreviewInstance().startChannelPlayback(previewItem.getSurfaceView(),
                            (Device) device, (ChannelInfo) baseChannel, playTime, endTime, checkVideoHint);
                }
                else if (baseChannel instanceof PlaybackEventRecord) {
                    PlayerManager.getPreviewInstance().startPlayback(
                            previewItem.getSurfaceView(),
                            (DeviceTreeNode) device,
                            (PlaybackEventRecord) baseChannel,
                            playTime, endTime, checkVideoHint);
                }
            }
        }
    }

    /**
     * True gives a black backdrop; false gives the common background colour from resources.
     */
    public final void setWindowBackground(boolean allowSetBlackBG) {
        if (allowSetBlackBG) {
            this.windowGroup.setBackgroundColor(Color.BLACK);
        } else {
            this.windowGroup.setBackgroundColor(this.fragment.getResources().getColor(
                    R.color.bg_common_color));
        }
    }

    /**
     * Selection changes only the colours of the frame background and the info text; it does not
     * change playback.
     */
    public final void highlightWindow(boolean isSelected, LivePlayer livePlayer) {
        if (isSelected) {
            int selectedFrameColor = this.fragment.getResources().getColor(R.color.window_selected_bg);
            int selectedTextColor = this.fragment.getResources().getColor(R.color.window_tv_selected_bg);
            livePlayer.getContainer().getWindowSurfaceViewBG().setBackgroundColor(selectedFrameColor);
            livePlayer.getContainer().getWindowInfoText().setBackgroundColor(selectedTextColor);
        } else {
            int unselectedFrameColor = this.fragment.getResources().getColor(
                    R.color.window_unselected_bg);
            int unselectedTextColor = this.fragment.getResources().getColor(R.color.window_tv_bg);
            livePlayer.getContainer().getWindowSurfaceViewBG().setBackgroundColor(unselectedFrameColor);
            livePlayer.getContainer().getWindowInfoText().setBackgroundColor(unselectedTextColor);
        }
    }

    /**
     * First stops and releases every active window whose index has no PlaybackManager entry. It
     * then finds the page holding the selected window: with mode m a page has m*m windows, so in
     * mode 2 selected index 5 gives page 1 and indexes 4 to 7. After a channel-list change, every
     * entry on that page is restarted at its stored offset. Otherwise only idle windows on the
     * page start, and active windows off the page stop without release.
     */
    public final void refreshPage() {
        ArrayList<PlaybackMemoryChannel> memChannelList = PlaybackManager.getInstance().getChannelList();

        for (int index = 0; index < this.windowList.size(); index++) {
            if (!PlaybackManager.getInstance().hasChannel(index)) {
                if (this.windowList.get(index).getState() != PlayState.IDLE) {
                    stopWindowPlayback(this.windowList.get(index), true);
                }
            }
        }

        // Window range of the page that holds the selected window
        int page = getSelectedWindowIndex() / (this.windowGroup.getWindowMode() * this.windowGroup.getWindowMode());

        int startIndex = page * this.windowGroup.getWindowMode() * this.windowGroup.getWindowMode();

        int endIndex = startIndex + (this.windowGroup.getWindowMode() * this.windowGroup.getWindowMode()) - 1;

        String log = "dbg...page:" + page + ",startIndex:" + startIndex + ",endIndex:" + endIndex;

        if (PlaybackChannelListActivity.channelListChanged) {
            // MemoryChannels
            for (PlaybackMemoryChannel channel : memChannelList) {
                // An entry's sort order is used directly as its window index.
                LivePlayer player = this.windowList.get(channel.getSortOrder());
                if (startIndex <= channel.getSortOrder()
                        && channel.getSortOrder() <= endIndex) {
                    startPlayback(player, channel,
                            channel.getPlaybackOffset());
                }
            }
            // The static flag is shared with the list activity and is also read by startPlayback.
            // It is cleared only after the loop, so every restart above ignores cached file lists;
            // later calls take the incremental branch.
            PlaybackChannelListActivity.channelListChanged = false;
        }

        else {
            for (PlaybackMemoryChannel channel : memChannelList) {
                LivePlayer player = this.windowList.get(channel.getSortOrder());
                if (startIndex <= channel.getSortOrder()
                        && channel.getSortOrder() <= endIndex) {
                    if (player.getState() == PlayState.IDLE) {
                        String log3 = "dbg...start windowIndex:"
                                + channel.getSortOrder();
                        startPlayback(player, channel,
                                channel.getPlaybackOffset());
                    }
                }

                else {
                    if (player.getState() != PlayState.IDLE) {
                        String log3 = "dbg...stop windowIndex:"
                                + channel.getSortOrder();
                        // False keeps the entry, so the window can start again when its page
                        // becomes current.
                        stopWindowPlayback(player, false);
                    }
                }
            }
        }
    }

    /**
     * Empties the cached record lists of active windows, so a later startPlayback finds an empty
     * list and keeps checkVideoHint true.
     */
    public final void clearFileLists() {
        for (LivePlayer player : this.windowList) {
            if (player.getState() != PlayState.IDLE) {
                player.getChannel().clearFileInfoList();
            }
        }
    }

    /**
     * False stops without release and keeps the PlaybackManager entries, so a later true can start
     * the same windows through refreshPage.
     */
    public final void setPlaying(boolean isPlaying) {
        if (isPlaying) {
            refreshPage();
        } else {
            stopAllWindows(false);
        }
    }

    /**
     * With isExit true, every active window is released and then PlaybackManager is cleared
     * entirely, including entries that belong to idle windows.
     */
    public final void stopAllWindows(boolean isExit) {
        for (LivePlayer livePlayer : this.windowList) {
            if (livePlayer.getState() != PlayState.IDLE) {
                stopWindowPlayback(livePlayer, isExit);
            }
        }
        if (isExit) {
            PlaybackManager.getInstance().clear();
        }
    }

    /**
     * Acts only on windows in the PLAYING state, not on those still requesting playback, and reads
     * the window list through the fragment.
     */
    public final void setAudioEnabled(boolean enableAudio) {
        Iterator<LivePlayer> iterator = this.fragment.getWindowController().getWindowList().iterator();
        while (iterator.hasNext()) {
            LivePlayer player = iterator.next();
            if (player.getState() == PlayState.PLAYING) {
                if (enableAudio) {
                    PlayerManager.getPreviewInstance().isStarted(
                            player.getContainer().getSurfaceView());
                } else {
                    PlayerManager.getPreviewInstance().isSnapshotReady(
                            player.getContainer().getSurfaceView());
                }
            }
        }
    }
}
