package com.elvoro.iVMS4520.entity.channel;

/**
 * A channel that can be played: a camera of a local device (ChannelInfo) or of an EZVIZ cloud
 * device (PlaybackEventRecord).
 */
public abstract class BaseChannel {
    protected String name = "";
    protected int channelNo;

    public final String getName() {
        return this.name;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final int getChannelNo() {
        return this.channelNo;
    }

    public final void setChannelNo(int channelNo) {
        this.channelNo = channelNo;
    }
}
