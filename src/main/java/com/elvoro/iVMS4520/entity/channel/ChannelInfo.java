/*
 * Describes one camera channel of a locally added device and converts it to and from the
 * StreamConfig row the database uses. It also keeps, in memory only, the stream live view plays
 * and the current stream settings. The settings and the capability they come from are built on
 * first read and share the object's lock.
 */
package com.elvoro.iVMS4520.entity.channel;

import com.elvoro.iVMS4520.database.model.StreamConfig;
import com.mobile.streamconfig.Resolution;

/**
 * A channel of a local device, as stored in the channelinfo table. The kind is 1 for an analog
 * channel, 0 for an IP channel and 3 for the zero channel; memory channels store the kind as
 * stream type and the channel number as quality. The channel's own stream type (0 main, 1 sub) is
 * what live view plays.
 */
public class ChannelInfo extends BaseChannel {
    /**
     * Stays -1 until a device id is given, through the full constructor, applyConfig or
     * setDeviceId.
     */
    private long deviceId = -1;
    private int channelKind;
    private boolean enabled;
    private boolean loaded;
    private int sortOrder;
    private ResolutionCatalog resolutionCatalog;
    private StreamCapability streamCapability;
    private int streamType = 0;

    public ChannelInfo() {
    }

    /**
     * Leaves loaded false, sort order 0 and stream type 0 (main).
     */
    public ChannelInfo(long deviceId, String name, int channelKind, int channelNo, boolean enabled) {
        this.deviceId = deviceId;
        this.name = name;
        this.channelKind = channelKind;
        this.channelNo = channelNo;
        this.enabled = enabled;
    }

    /** The inverse of toStreamConfig. */
    public final void applyConfig(StreamConfig config) {
        // Copies every stored field but leaves stream type and the stream settings untouched, so
        // the channel keeps those across a reload.
        this.deviceId = config.getDeviceId();
        this.name = config.getName();
        this.channelKind = config.getChannelType();
        this.channelNo = config.getChannelNo();
        this.enabled = config.isEnabled();
        this.loaded = config.isSelected();
        this.sortOrder = config.getSortOrder();
    }

    /**
     * The loaded flag goes out as the selected flag. Stream type and stream settings are not part
     * of the row.
     */
    public final StreamConfig toStreamConfig() {
        StreamConfig config = new StreamConfig();
        config.setDeviceId(this.deviceId);
        config.setName(this.name);
        config.setChannelType(this.channelKind);
        config.setChannelNo(this.channelNo);
        config.setEnabled(this.enabled);
        config.setSelected(this.loaded);
        config.setSortOrder(this.sortOrder);
        return config;
    }

    public final long getDeviceId() {
        return this.deviceId;
    }

    public final void setDeviceId(long deviceId) {
        this.deviceId = deviceId;
    }

    public final int getChannelKind() {
        return this.channelKind;
    }

    public final void setChannelKind(int channelKind) {
        this.channelKind = channelKind;
    }

    public final int getChannelType() {
        return this.channelKind;
    }

    /**
     * The stream live view plays: 0 main, 1 sub.
     */
    public final int getStreamType() {
        return this.streamType;
    }

    public final void setStreamType(int streamType) {
        this.streamType = streamType;
    }

    /**
     * The zero channel (kind 3) shows all cameras in one picture.
     */
    public final boolean isSpecialChannel() {
        return this.channelKind == 3;
    }

    public final boolean isEnabled() {
        return this.enabled;
    }

    public final void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /** An enabled channel is listed among the device's alarm (shown) channels. */
    public final boolean isAlarm() {
        // Reads the same flag as isEnabled, so enabling a channel also makes it count as an alarm
        // channel.
        return this.enabled;
    }

    public final void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }

    public final void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    /**
     * The current stream settings; until some are set, the first option of each kind.
     */
    public final synchronized ResolutionCatalog getResolutionCatalog() {
        if (this.resolutionCatalog == null) {
            // Index 0 is in range here because the capability always comes from forChannel, which
            // gives three main resolutions, each with frame rates and bitrates. For an ordinary
            // channel the result is 4CIF on the main stream and CIF on the sub stream, both with
            // the frame rate labelled 6 and 128K.
            Resolution main = getStreamCapability().getMainResolutions()[0];
            Resolution[] subs = getStreamCapability().getSubResolutions();
            // The zero channel has no sub resolutions, so its sub entries stay null.
            Resolution sub = subs.length > 0 ? subs[0] : null;
            this.resolutionCatalog = new ResolutionCatalog(main, main.getFrameRates()[0], main.getBitrates()[0],
                    sub, sub != null ? sub.getFrameRates()[0] : null, sub != null ? sub.getBitrates()[0] : null);
        }
        return this.resolutionCatalog;
    }

    public final synchronized void setResolutionCatalog(ResolutionCatalog resolutionCatalog) {
        this.resolutionCatalog = resolutionCatalog;
    }

    /**
     * What the channel's streams can be set to; the zero channel has no sub stream.
     */
    public final synchronized StreamCapability getStreamCapability() {
        if (this.streamCapability == null) {
            this.streamCapability = StreamCapability.forChannel(!isSpecialChannel());
        }
        return this.streamCapability;
    }
}
