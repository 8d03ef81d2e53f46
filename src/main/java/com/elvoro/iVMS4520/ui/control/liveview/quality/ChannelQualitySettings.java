/*
 * Serializable holder of one stream's quality choices, read and written only through its
 * accessors.
 */
package com.elvoro.iVMS4520.ui.control.liveview.quality;

import java.io.Serializable;

/**
 * One stream's chosen settings, by option index; -1 where none is set.
 */
public final class ChannelQualitySettings implements Serializable {
    /**
     * A fixed serial version keeps saved settings readable while the set of fields stays the same.
     */
    private static final long serialVersionUID = 1L;
    private int streamType = 0;
    /**
     * Each index starts at -1, so a reader must check for it before using the index as a list
     * position.
     */
    private int resolutionIndex = -1;
    private int frameRateIndex = -1;
    private int bitrateIndex = -1;
    /**
     * The bitrate is kept as a name alongside its index.
     */
    private String bitrateName = "";

    public final int getStreamType() {
        return this.streamType;
    }

    public final void setStreamType(int streamType) {
        this.streamType = streamType;
    }

    public final int getResolutionIndex() {
        return this.resolutionIndex;
    }

    public final void setResolutionIndex(int resolutionIndex) {
        this.resolutionIndex = resolutionIndex;
    }

    public final int getFrameRateIndex() {
        return this.frameRateIndex;
    }

    public final void setFrameRateIndex(int frameRateIndex) {
        this.frameRateIndex = frameRateIndex;
    }

    public final int getBitrateIndex() {
        return this.bitrateIndex;
    }

    public final void setBitrateIndex(int bitrateIndex) {
        this.bitrateIndex = bitrateIndex;
    }

    public final String getBitrateName() {
        return this.bitrateName;
    }

    public final void setBitrateName(String bitrateName) {
        this.bitrateName = bitrateName;
    }
}
