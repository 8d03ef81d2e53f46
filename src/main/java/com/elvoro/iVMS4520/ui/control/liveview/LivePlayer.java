/*
 * Holds one play window's view container together with what it plays (channel and device), its
 * play state, view scale, talk and record flags, and two listeners. The constructor wires the
 * container's refresh and add-channel images to the event listener. That listener is read at click
 * time, so one set later still takes effect. Several getters and setters are aliases over the same
 * field. setRecording also shows the record frame, and setSelected marks the layout and tells the
 * select listener.
 */
package com.elvoro.iVMS4520.ui.control.liveview;

import android.view.View;

import com.elvoro.iVMS4520.entity.MediaItemBase;
import com.elvoro.iVMS4520.entity.channel.BaseChannel;
import com.elvoro.iVMS4520.ui.component.PlayItemContainer;

/**
 * One play window: its views, what it plays and its state.
 */
public final class LivePlayer {
    private final PlayItemContainer container;
    /**
     * A new window starts IDLE at scale ONE, with nothing assigned and no recording or talk.
     */
    private PlayState state = PlayState.IDLE;
    private ViewScale scale = ViewScale.ONE;
    private BaseChannel channel = null;
    private MediaItemBase device = null;
    private boolean talking = false;
    private boolean recording = false;
    private String recordPath = null;
    private WindowSelectListener selectListener = null;
    private WindowEventListener eventListener = null;

    public LivePlayer(PlayItemContainer container) {
        this.container = container;
        // Either image may be missing from a container; a missing one simply gets no listener.
        if (container.getRefreshImageView() != null) {
            container.getRefreshImageView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (eventListener != null) {
                        eventListener.onWindowClick(LivePlayer.this);
                    }
                }
            });
        }
        if (container.getAddChannelImageView() != null) {
            container.getAddChannelImageView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (eventListener != null) {
                        eventListener.onWindowSettings(LivePlayer.this);
                    }
                }
            });
        }
    }

    public final PlayItemContainer getContainer() {
        return this.container;
    }

    /**
     * getViewHolder, getWindowView and getPlayWindow all return the same container as
     * getContainer.
     */
    public final PlayItemContainer getViewHolder() {
        return this.container;
    }

    public final PlayItemContainer getWindowView() {
        return this.container;
    }

    public final PlayItemContainer getPlayWindow() {
        return this.container;
    }

    public final PlayState getState() {
        return this.state;
    }

    public final PlayState getPlayState() {
        return this.state;
    }

    public final void setState(PlayState state) {
        this.state = state;
    }

    public final void setPlayState(PlayState state) {
        this.state = state;
    }

    /**
     * Returns the view scale, the same field that setSpeed, setScale and setViewScale write.
     */
    public final ViewScale getSpeed() {
        return this.scale;
    }

    public final void setSpeed(ViewScale scale) {
        this.scale = scale;
    }

    public final void setScale(ViewScale scale) {
        this.scale = scale;
    }

    public final void setViewScale(ViewScale scale) {
        this.scale = scale;
    }

    public final BaseChannel getChannel() {
        return this.channel;
    }

    /**
     * Same channel as getChannel.
     */
    public final BaseChannel getPlayInfo() {
        return this.channel;
    }

    public final void setChannel(BaseChannel channel) {
        this.channel = channel;
    }

    public final MediaItemBase getDevice() {
        return this.device;
    }

    /**
     * getDeviceInfo and getSource return the same device as getDevice.
     */
    public final MediaItemBase getDeviceInfo() {
        return this.device;
    }

    public final MediaItemBase getSource() {
        return this.device;
    }

    public final void setDevice(MediaItemBase device) {
        this.device = device;
    }

    /**
     * Whether this window is the one talking; set through setTalking.
     */
    public final boolean isTalkSupported() {
        return this.talking;
    }

    public final void setTalking(boolean talking) {
        this.talking = talking;
    }

    public final boolean isRecording() {
        return this.recording;
    }

    public final void setRecording(boolean recording, String path) {
        this.recording = recording;
        // The path is kept only while recording; stopping clears it whatever path is passed, so
        // getRecordPath is null whenever isRecording is false.
        this.recordPath = recording ? path : null;
        this.container.setRecordFrameVisible(recording);
    }

    public final String getRecordPath() {
        return this.recordPath;
    }

    public final void setOnWindowSelectListener(WindowSelectListener listener) {
        this.selectListener = listener;
    }

    public final void setWindowEventListener(WindowEventListener listener) {
        this.eventListener = listener;
    }

    /**
     * Marks the window selected or not and tells the select listener.
     */
    public final void setSelected(boolean selected) {
        // The window layout may be null; the select listener is still told.
        if (this.container.getWindowLayout() != null) {
            this.container.getWindowLayout().setViewSelected(selected);
        }
        if (this.selectListener != null) {
            this.selectListener.onWindowSelectionChanged(this, selected);
        }
    }
}
