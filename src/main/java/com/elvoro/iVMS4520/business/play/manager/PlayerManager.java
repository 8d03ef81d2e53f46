package com.elvoro.iVMS4520.business.play.manager;

import android.os.Handler;
import android.view.SurfaceView;

import com.elvoro.iVMS4520.app.CustomApplication;
import com.elvoro.iVMS4520.business.capture.MediaFiles;
import com.elvoro.iVMS4520.business.capture.image.buffer.ImageBuffer;
import com.elvoro.iVMS4520.business.common.PlaybackCallback;
import com.elvoro.iVMS4520.business.common.PlayerService;
import com.elvoro.iVMS4520.business.play.ControlPoint;
import com.elvoro.iVMS4520.business.play.engine.ChannelLiveProgressEvent;
import com.elvoro.iVMS4520.business.play.engine.ChannelPlaybackProgressEvent;
import com.elvoro.iVMS4520.business.play.engine.LiveProgressEvent;
import com.elvoro.iVMS4520.business.play.engine.PlayCloseListener;
import com.elvoro.iVMS4520.business.play.engine.PlayErrorListener;
import com.elvoro.iVMS4520.business.play.engine.PlaybackProgressCallback;
import com.elvoro.iVMS4520.business.play.engine.PlaybackProgressEvent;
import com.elvoro.iVMS4520.business.play.engine.PlayingChangeListener;
import com.elvoro.iVMS4520.business.play.player.StreamPlayer;
import com.elvoro.iVMS4520.business.prerecord.PreRecordStorageListener;
import com.elvoro.iVMS4520.common.error.ErrorReporter;
import com.elvoro.iVMS4520.entity.Device;
import com.elvoro.iVMS4520.entity.DeviceTreeNode;
import com.elvoro.iVMS4520.entity.channel.BaseChannel;
import com.elvoro.iVMS4520.entity.channel.ChannelInfo;
import com.elvoro.iVMS4520.entity.channel.PlaybackEventRecord;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;

/**
 * Routes players to surface views. Each view has one PlayerHolder, matched by identity, that
 * queues the players started on it. The main and preview instances are separate, each with its own
 * holders.
 */
public final class PlayerManager implements PlayerService {
    private static PlayerManager instance = null;
    private static PlayerManager previewInstance = null;
    /**
     * Guarded by its own monitor; HolderCallbackImpl removes emptied holders from it.
     */
    final ArrayList<PlayerHolder> holders = new ArrayList<>();
    /* package */ PlayCloseListener closeListener = null;
    /* package */ PlaybackCallback callback = null;
    /* package */ PlaybackProgressCallback stopListener = null;

    private HolderCallback holderCallback = null;
    private PlayingChangeListener playingListener = null;
    private PlaybackProgressCallback playerStopListener = null;
    private PlayErrorListener errorListener = null;
    private PlayCloseListener playerCloseListener = null;
    private Handler handler = null;


    /**
     * The forwarding listeners are built once and shared by every player this instance creates.
     * They read the outside listeners and callback when an event comes, so those may be replaced
     * or left null at any time. The handler is the application's main handler, where holder events
     * are delivered.
     */
    private PlayerManager() {
        this.handler = CustomApplication.getInstance().getMainHandler();
        this.holderCallback = new HolderCallbackImpl(this);
        this.playingListener = new PlayingStateListener(this);
        this.playerStopListener = new StopListener(this);
        this.errorListener = new ErrorListener(this);
        this.playerCloseListener = new CloseListener(this);
    }

    public static synchronized PlayerManager getInstance() {
        if (instance == null) {
            instance = new PlayerManager();
        }
        return instance;
    }

    /**
     * Finds or creates the holder for the engine's surface view and hands it the player; the
     * holder decides whether it starts now or after the current one stops. Lookup and insertion
     * share one lock, so two starts on one view cannot create two holders.
     */
    private PlayerHolder attachPlayer(StreamPlayer player) {
        PlayerHolder holder;
        synchronized (holders) {
            holder = findHolder(player.getEngine().getSurfaceView());
            if (holder == null) {
                holder = new PlayerHolder(player.getEngine().getSurfaceView(), this.handler);
                holder.setCallback(this.holderCallback);
                this.holders.add(holder);
            }
            holder.addPlayer(player);
        }
        return holder;
    }

    /**
     * A second, independent manager; players started through one are not seen by the other.
     */
    public static synchronized PlayerManager getPreviewInstance() {
        if (previewInstance == null) {
            previewInstance = new PlayerManager();
        }
        return previewInstance;
    }

    /**
     * getActivePlayer trims the holder to its first player and asks that player to stop, so this
     * is not a read-only lookup.
     */
    private StreamPlayer getPlayerForView(SurfaceView surfaceView) {
        StreamPlayer activePlayer;
        synchronized (this.holders) {
            PlayerHolder holder = findHolder(surfaceView);
            activePlayer = holder != null ? holder.getActivePlayer() : null;
        }
        return activePlayer;
    }

    /**
     * No stop here, unlike getPlayerForView; null when the view has no holder or the holder is
     * empty.
     */
    private StreamPlayer getCurrentPlayer(SurfaceView surfaceView) {
        PlayerHolder holder = findHolder(surfaceView);
        return holder != null ? holder.getFirstPlayer() : null;
    }

    /**
     * Compares by reference, so a new view object always gets its own holder.
     */
    final PlayerHolder findHolder(SurfaceView surfaceView) {
        PlayerHolder playerHolder;
        synchronized (this.holders) {
            Iterator<PlayerHolder> it = this.holders.iterator();
            do {
                if (!it.hasNext()) {
                    return null;
                }
                playerHolder = it.next();
            } while (playerHolder.getSurfaceView() != surfaceView);
        }
        return playerHolder;
    }

    @Override
    public final StreamPlayer getPlayer(SurfaceView surfaceView) {
        return getPlayerForView(surfaceView);
    }

    /**
     * Live players get only the close listener; playing, stop and error events are wired only for
     * playback.
     */
    @Override
    public final void startLive(SurfaceView surfaceView, DeviceTreeNode deviceTreeNode, PlaybackEventRecord playbackEventRecord) {
        LiveProgressEvent liveProgressEventImpl = new LiveProgressEvent(surfaceView, deviceTreeNode, playbackEventRecord, this.handler);
        liveProgressEventImpl.setCloseListener(this.playerCloseListener);
        attachPlayer(new StreamPlayer(liveProgressEventImpl));
    }

    @Override
    public final void startPlayback(SurfaceView surfaceView, DeviceTreeNode deviceTreeNode, PlaybackEventRecord playbackEventRecord, Calendar startTime, Calendar endTime, boolean isVertical) {
        PlaybackProgressEvent playbackProgressEventImpl = new PlaybackProgressEvent(surfaceView, deviceTreeNode, playbackEventRecord, startTime, endTime, isVertical, this.handler);
        playbackProgressEventImpl.setPlayingChangeListener(this.playingListener);
        playbackProgressEventImpl.setPlaybackProgressCallback(this.playerStopListener);
        playbackProgressEventImpl.setErrorListener(this.errorListener);
        playbackProgressEventImpl.setCloseListener(this.playerCloseListener);
        attachPlayer(new StreamPlayer(playbackProgressEventImpl));
    }

    @Override
    public final void startChannelLive(SurfaceView surfaceView, Device device, ChannelInfo channelInfo) {
        ChannelLiveProgressEvent channelLiveProgressEventImpl;
        // Special channels are built with the extra argument set to true.
        if (!channelInfo.isSpecialChannel()) {
            channelLiveProgressEventImpl = new ChannelLiveProgressEvent(surfaceView, device, channelInfo, this.handler);
        } else {
            channelLiveProgressEventImpl = new ChannelLiveProgressEvent(surfaceView, device, channelInfo, this.handler, true);
        }
        channelLiveProgressEventImpl.setCloseListener(this.playerCloseListener);
        attachPlayer(new StreamPlayer(channelLiveProgressEventImpl));
    }

    @Override
    public final void startChannelPlayback(SurfaceView surfaceView, Device device, ChannelInfo channel, Calendar startTime, Calendar endTime, boolean isVertical) {
        ChannelPlaybackProgressEvent channelPlaybackProgressEventImpl = new ChannelPlaybackProgressEvent(surfaceView, device, channel, startTime, endTime, isVertical, this.handler);
        channelPlaybackProgressEventImpl.setPlayingChangeListener(this.playingListener);
        channelPlaybackProgressEventImpl.setPlaybackProgressCallback(this.playerStopListener);
        channelPlaybackProgressEventImpl.setErrorListener(this.errorListener);
        channelPlaybackProgressEventImpl.setCloseListener(this.playerCloseListener);
        attachPlayer(new StreamPlayer(channelPlaybackProgressEventImpl));
    }

    @Override
    public final void setCallback(PlaybackCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void setStopListener(PlaybackProgressCallback stopListener) {
        this.stopListener = stopListener;
    }

    @Override
    public final void setCloseListener(PlayCloseListener closeListener) {
        this.closeListener = closeListener;
    }

    /**
     * The queries below act on the holder's first player and give false when the view has none.
     */
    @Override
    public final boolean tryResize(SurfaceView surfaceView, int videoWidth, int videoHeight) {
        StreamPlayer currentPlayer = getCurrentPlayer(surfaceView);
        return currentPlayer != null && currentPlayer.tryResize(videoWidth, videoHeight);
    }

    @Override
    public final boolean tryControl(SurfaceView surfaceView, boolean autoControl, int type, int subType) {
        StreamPlayer currentPlayer = getCurrentPlayer(surfaceView);
        return currentPlayer != null && currentPlayer.tryControl(autoControl, type, subType);
    }

    @Override
    public final boolean tryControlRange(SurfaceView surfaceView, boolean autoControl, ControlPoint startTime, ControlPoint endTime) {
        StreamPlayer currentPlayer = getCurrentPlayer(surfaceView);
        return currentPlayer != null && currentPlayer.tryControlRange(autoControl, startTime, endTime);
    }

    @Override
    public final boolean isRecording(SurfaceView surfaceView) {
        StreamPlayer currentPlayer = getCurrentPlayer(surfaceView);
        return currentPlayer != null && currentPlayer.isRecording();
    }

    @Override
    public final boolean isPlaybackPaused(SurfaceView surfaceView) {
        StreamPlayer currentPlayer = getCurrentPlayer(surfaceView);
        return currentPlayer != null && currentPlayer.isPlaybackPaused();
    }

    @Override
    public final boolean isSoundOn(SurfaceView surfaceView) {
        StreamPlayer currentPlayer = getCurrentPlayer(surfaceView);
        return currentPlayer != null && currentPlayer.isSoundOn();
    }

    @Override
    public final boolean isDigital(SurfaceView surfaceView) {
        StreamPlayer currentPlayer = getCurrentPlayer(surfaceView);
        return currentPlayer != null && currentPlayer.isDigital();
    }

    @Override
    public final boolean isLive(SurfaceView surfaceView) {
        StreamPlayer currentPlayer = getCurrentPlayer(surfaceView);
        return currentPlayer != null && currentPlayer.isLive();
    }

    @Override
    public final boolean isStarted(SurfaceView surfaceView) {
        StreamPlayer currentPlayer = getCurrentPlayer(surfaceView);
        return currentPlayer != null && currentPlayer.isStarted();
    }

    @Override
    public final boolean isSnapshotReady(SurfaceView surfaceView) {
        StreamPlayer currentPlayer = getCurrentPlayer(surfaceView);
        return currentPlayer != null && currentPlayer.isSnapshotReady();
    }

    @Override
    public final boolean canPlayBack(SurfaceView surfaceView) {
        StreamPlayer currentPlayer = getCurrentPlayer(surfaceView);
        return currentPlayer != null && currentPlayer.canPlayBack();
    }

    @Override
    public final boolean hasAudio(SurfaceView surfaceView) {
        StreamPlayer currentPlayer = getCurrentPlayer(surfaceView);
        return currentPlayer != null && currentPlayer.hasAudio();
    }

    /**
     * Null when the view has no player.
     */
    @Override
    public final BaseChannel getDeviceInfo(SurfaceView surfaceView) {
        StreamPlayer currentPlayer = getCurrentPlayer(surfaceView);
        if (currentPlayer != null) {
            return currentPlayer.getEngine().getChannel();
        }
        return null;
    }

    /**
     * The picture of the view's playing stream, null when it shows none.
     */
    public final ImageBuffer capture(SurfaceView surfaceView) {
        StreamPlayer currentPlayer = getCurrentPlayer(surfaceView);
        return currentPlayer != null ? currentPlayer.getEngine().capture() : null;
    }

    /**
     * Records the view's stream to path; false with getRecordError set when it cannot.
     */
    public final boolean startRecord(SurfaceView surfaceView, String path, PreRecordStorageListener listener) {
        StreamPlayer currentPlayer = getCurrentPlayer(surfaceView);
        return currentPlayer != null && currentPlayer.getEngine().startRecord(path, listener);
    }

    public final boolean stopRecord(SurfaceView surfaceView) {
        StreamPlayer currentPlayer = getCurrentPlayer(surfaceView);
        return currentPlayer != null && currentPlayer.getEngine().stopRecord();
    }

    /**
     * The PreRecorder error code of the view's stream, 0 when the view has no player.
     */
    public final int getRecordError(SurfaceView surfaceView) {
        StreamPlayer currentPlayer = getCurrentPlayer(surfaceView);
        return currentPlayer != null ? currentPlayer.getEngine().getRecordError() : 0;
    }

    /**
     * The view's play-back stream, null when the view plays none.
     */
    private PlaybackProgressEvent getPlayback(SurfaceView surfaceView) {
        StreamPlayer currentPlayer = getCurrentPlayer(surfaceView);
        return currentPlayer != null && currentPlayer.getEngine() instanceof PlaybackProgressEvent
                ? (PlaybackProgressEvent) currentPlayer.getEngine() : null;
    }

    public final boolean pause(SurfaceView surfaceView) {
        PlaybackProgressEvent playback = getPlayback(surfaceView);
        return playback != null && playback.pause();
    }

    public final boolean resume(SurfaceView surfaceView) {
        PlaybackProgressEvent playback = getPlayback(surfaceView);
        return playback != null && playback.resume();
    }

    public final boolean speedUp(SurfaceView surfaceView) {
        PlaybackProgressEvent playback = getPlayback(surfaceView);
        return playback != null && playback.speedUp();
    }

    public final boolean speedDown(SurfaceView surfaceView) {
        PlaybackProgressEvent playback = getPlayback(surfaceView);
        return playback != null && playback.speedDown();
    }

    public final boolean openSound(SurfaceView surfaceView) {
        StreamPlayer currentPlayer = getCurrentPlayer(surfaceView);
        return currentPlayer != null && currentPlayer.getEngine().openSound();
    }

    public final boolean closeSound(SurfaceView surfaceView) {
        StreamPlayer currentPlayer = getCurrentPlayer(surfaceView);
        return currentPlayer != null && currentPlayer.getEngine().closeSound();
    }

    /**
     * Records the view's stream to a new file of the videos folder; on failure the recorder's error
     * goes to the ErrorReporter.
     */
    public final boolean startRecord(SurfaceView surfaceView) {
        if (startRecord(surfaceView, MediaFiles.newVideoFile().getPath(), null)) {
            return true;
        }
        ErrorReporter.getInstance().report(getRecordError(surfaceView));
        return false;
    }

    /**
     * The listener hears each stream that ends by itself; it takes the place of the one before.
     */
    public final void addEventListener(PlayCloseListener listener) {
        setCloseListener(listener);
    }
}
