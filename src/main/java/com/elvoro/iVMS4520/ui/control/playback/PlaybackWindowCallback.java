/*
 * Receives playback engine events and mirrors them onto the matching playback window. Each
 * callback finds the window by the event's surface through findWindowBySurface and does nothing if
 * none matches. Stop, change and error events are also dropped unless BaseFragment.currentType is
 * TYPE_PLAYBACK. The callbacks set the window's play state, overlay icons and hint text. When the
 * event's surface belongs to the current window, the time bar and toolbar are updated as well.
 */
package com.elvoro.iVMS4520.ui.control.playback;

import android.view.View;

import com.elvoro.iVMS4520.R;
import com.elvoro.iVMS4520.common.util.time.DateFormatter;
import com.elvoro.iVMS4520.business.common.PlaybackCallback;
import com.elvoro.iVMS4520.business.play.engine.ProgressEvent;
import com.elvoro.iVMS4520.manager.playback.PlaybackManager;
import com.elvoro.iVMS4520.entity.TimeRange;
import com.elvoro.iVMS4520.entity.channel.BaseChannel;
import com.elvoro.iVMS4520.ui.control.util.WindowHintUtil;
import com.elvoro.iVMS4520.ui.control.liveview.LivePlayer;
import com.elvoro.iVMS4520.ui.control.liveview.PlayState;
import com.elvoro.iVMS4520.ui.control.liveview.ViewScale;
import com.elvoro.iVMS4520.ui.control.main.BaseFragment;

import java.util.LinkedList;

final class PlaybackWindowCallback implements PlaybackCallback {
    final PlaybackWindowController controller;

    PlaybackWindowCallback(PlaybackWindowController controller) {
        this.controller = controller;
    }

    @Override
    public final void onPlayStopped(ProgressEvent event) {
        if (BaseFragment.currentType == BaseFragment.TYPE_PLAYBACK) {
            // The wake lock is released only when the controller reports no window still playing,
            // so stopping one window of several keeps it held.
            if (!this.controller.isPlaying()) {
                this.controller.fragment.releaseWakeLock();
            }

            LivePlayer player = this.controller.findWindowBySurface(event);
            if (player != null) {
                // The window is reset to its idle look: scale goes back to ONE, the video is
                // hidden, the add-channel icon is shown, and the refresh icon, spinner, hint text
                // and record frame are cleared.
                player.setState(PlayState.IDLE);
                player.setViewScale(ViewScale.ONE);
                player.getViewHolder().setHavePlayingChannel(false);
                player.getViewHolder().getSurfaceView().setVisibility(View.INVISIBLE);
                player.getViewHolder().getAddChannelImageView().setVisibility(View.VISIBLE);
                player.getViewHolder().getRefreshImageView().setVisibility(View.GONE);
                player.getViewHolder().getProgressBar().setVisibility(View.GONE);
                player.getViewHolder().getWindowInfoText().setText("");
                player.getViewHolder().setRecordFrameVisible(false);
                if (event.getSurfaceView() == this.controller.getCurrentWindow().getViewHolder().getSurfaceView()) {
                    this.controller.fragment.getTimeBarController().clear();
                    this.controller.fragment.getToolbarController().refreshControls(player);
                    // When the current window stops while the controller's windowMode is 1 and the
                    // fragment is resumed, the mode controller is set to 2.
                    if (1 == this.controller.windowMode && this.controller.fragment.isResumed()) {
                        this.controller.getModeController().setMode(2);
                    }

                }
            }
        }
    }

    @Override
    public final void onPlayStartResult(boolean success, int errorCode, ProgressEvent event) {
        LivePlayer player = this.controller.findWindowBySurface(event);
        // The spinner and add-channel icon are cleared, and the window is marked as having a
        // channel, whether the start succeeded or not; only the state, the hint and the refresh
        // icon differ by outcome.
        if (player != null) {
            player.getViewHolder().getProgressBar().setVisibility(View.GONE);
            player.getViewHolder().getAddChannelImageView().setVisibility(View.GONE);
            player.getViewHolder().setHavePlayingChannel(true);
            player.setViewScale(ViewScale.ONE);
            BaseChannel channel = event.getChannel();
            if (success) {
                // A successful start acquires the wake lock and disables the keyguard;
                // onPlayStopped releases the wake lock once no window is playing.
                this.controller.fragment.acquireWakeLock();
                this.controller.fragment.disableKeyguard();
                player.setState(PlayState.PLAYING);
                player.getViewHolder().getRefreshImageView().setVisibility(View.GONE);
                WindowHintUtil.showHint(player, event.getDeviceInfo().getTitle(), channel.getName(), -1, false);
                player.getContainer().getSurfaceView().setEnabled(true);
            } else {
                player.setState(PlayState.PLAY_FAIL);
                player.getViewHolder().getSurfaceView().setVisibility(View.INVISIBLE);
                player.getViewHolder().getRefreshImageView().setVisibility(View.VISIBLE);
                WindowHintUtil.showErrorHint(player, event.getDeviceInfo().getTitle(), channel.getName(), errorCode, false);
                // For a retry event, the channel's playback time is set back to 0 and playback on
                // this window is stopped.
                if (event.isRetry()) {
                    channel.setPlaybackTime(0L);
                    PlaybackManager.getInstance().stopPlayback(player);
                    player.setViewScale(ViewScale.ONE);
                }
            }

            if (event.getSurfaceView() == this.controller.getCurrentWindow().getViewHolder().getSurfaceView()) {
                // Elements are cast to TimeRange, so the channel's file list must hold only
                // TimeRange entries. When the list is empty, the block below is skipped but
                // setRecords still gets the empty list.
                LinkedList fileList = channel.getFileList();
                // Debug texts are built but never logged.
                String sizeText = "xzh...onStartFinishBG...updateFileInfoList=" + fileList.size();
                int index;
                if (fileList.size() > 0) {
                    index = 0;
                    String firstText = "xzh...remoteFileList.getFirst().getStartTime()=" + DateFormatter.format(((TimeRange)fileList.getFirst()).getStartTime().getTime());
                    String lastText = "xzh...remoteFileList.getLast().getStopTime()=" + DateFormatter.format(((TimeRange)fileList.getLast()).getEndTime().getTime());

                    for(; index < fileList.size(); ++index) {
                        String startText = "xzh...fileInfo..." + index + "=" + DateFormatter.format(((TimeRange)fileList.get(index)).getStartTime().getTime());
                        String endText = "xzh...fileInfo..." + index + "=" + DateFormatter.format(((TimeRange)fileList.get(index)).getEndTime().getTime());
                    }
                }

                // The time bar and toolbar are refreshed only for the current window, so a start
                // on a background window leaves them untouched.
                this.controller.fragment.getTimeBarController().setRecords(fileList);
                this.controller.fragment.getToolbarController().refreshControls(player);
            }

        }
    }

    @Override
    public final void onPlayingChange(ProgressEvent event) {
        if (BaseFragment.currentType == BaseFragment.TYPE_PLAYBACK) {
            LivePlayer player = this.controller.findWindowBySurface(event);
            if (player != null) {
                // A playing-change event only replaces the hint with the playback-finished text;
                // the state and icons are left as they were.
                WindowHintUtil.showHint(player, event.getDeviceInfo().getTitle(), event.getChannel().getName(), R.string.kPlaybackFinished, false);
            }

        }
    }

    @Override
    public final void onPlayError(ProgressEvent event) {
        if (BaseFragment.currentType == BaseFragment.TYPE_PLAYBACK) {
            LivePlayer player = this.controller.findWindowBySurface(event);
            if (player != null) {
                BaseChannel channel = event.getChannel();
                // An error during playback gives the window the same failed look as a failed
                // start, with a fixed error code in the hint, but it neither stops playback nor
                // touches the wake lock.
                player.setState(PlayState.PLAY_FAIL);
                player.setViewScale(ViewScale.ONE);
                player.getViewHolder().getSurfaceView().setVisibility(View.INVISIBLE);
                player.getViewHolder().getRefreshImageView().setVisibility(View.VISIBLE);
                WindowHintUtil.showErrorHint(player, event.getDeviceInfo().getTitle(), channel.getName(), 5301, false);
                if (event.getSurfaceView() == this.controller.getCurrentWindow().getViewHolder().getSurfaceView()) {
                    // Only the toolbar is refreshed here; the time bar keeps its records.
                    this.controller.fragment.getToolbarController().refreshControls(player);
                }

            }
        }
    }
}
