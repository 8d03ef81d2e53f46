/*
 * Wraps one engine in a start and stop lifecycle whose slow work runs on background threads. start
 * sets STARTING and launches StartPlayThread. stop marks the player stopped, asks the engine to
 * stop, sets STOPING and launches PreviewTimeoutThread, which waits for the start thread before
 * the final stopPlay. Each player starts at most once and stops at most once, and its listener
 * hears the start result and the finished stop.
 */
package com.elvoro.iVMS4520.business.play.player;

import com.elvoro.iVMS4520.business.play.ControlPoint;
import com.elvoro.iVMS4520.business.play.engine.ProgressEvent;

public final class StreamPlayer {
    /**
     * These two values bound PreviewTimeoutThread's wait for the start thread: 600 polls of 50 ms
     * each, about 30 s.
     */
    public static int MAX_START_WAIT = 600;
    public static int WAIT_INTERVAL_MS = 50;
    // 当前状态
    private PlayerState state = PlayerState.IDLE;
    // 锁
    private Object stateLock = new Object();
    // 状态
    protected boolean started = false;
    protected boolean stopped = false;
    // 开启线程已结束，停止线程等待它
    protected volatile boolean startEnded = false;
    // 回调
    protected PlayerListener callback = null;
    // 播放器
    ProgressEvent engine = null;
    // 时间源
    TimeSource clock = null;

    public StreamPlayer(ProgressEvent engine) {
        this.engine = engine;
        // 创建时间源，代理播放器本身
        this.clock = new PlayerTimeSource(this);
    }

    /**
     * A stopped player cannot be restarted, because started stays true and any later start returns
     * at once.
     */
    public final synchronized void start() {
        // 防止多次start
        if (started) {
            return;
        }
        started = true;
        // 改变状态
        state = PlayerState.STARTING;
        // 启动一个线程
        StartPlayThread startPlayThread = new StartPlayThread(this);
        startPlayThread.start();
    }

    /**
     * Called by StartPlayThread while it holds stateLock.
     */
    public final void setState(PlayerState state) {
        this.state = state;
    }

    public final void setCallback(PlayerListener callback) {
        this.callback = callback;
    }

    public final boolean tryResize(int videoWidth, int videoHeight) {
        return this.engine.resize(videoWidth, videoHeight);
    }

    public final boolean tryControl(boolean start, int command, int speed) {
        return this.engine.control(start, command, speed);
    }

    public final boolean tryControlRange(boolean enable, ControlPoint start, ControlPoint end) {
        return this.engine.controlRange(enable, start, end);
    }

    /**
     * Does nothing before start. stopped is set under stateLock, so StartPlayThread can no longer
     * change the state or report a start result after this point.
     */
    public final synchronized void stop() {
        // 已开始且未停止时才执行停止
        if (started && !stopped) {
            synchronized (stateLock) {
                stopped = true;
                this.engine.requestStop();
                state = PlayerState.STOPING;
            }
            new PreviewTimeoutThread(this).start();
        }
    }

    public final boolean hasAudio() {
        return this.engine.hasAudio();
    }

    public final boolean isSnapshotReady() {
        return this.engine.isSnapshotReady();
    }

    public final boolean canPlayBack() {
        return this.engine.canPlayBack();
    }

    public final boolean isPlaybackPaused() {
        return this.engine.isPlaybackPaused();
    }

    public final boolean isStarted() {
        return this.engine.isStarted();
    }

    public final boolean isDigital() {
        return this.engine.isDigital();
    }

    public final boolean isLive() {
        return this.engine.isLive();
    }

    public final boolean isRecording() {
        return this.engine.isRecording();
    }

    public final boolean isSoundOn() {
        return this.engine.isSoundOn();
    }

    public final ProgressEvent getEngine() {
        return this.engine;
    }

    public final PlayerState getState() {
        return this.state;
    }

    public final Object getStateLock() {
        return this.stateLock;
    }
}
