package com.elvoro.iVMS4520.entity.channel;

/**
 * A camera of an EZVIZ cloud device.
 */
public class PlaybackEventRecord extends BaseChannel {
    /** The camera number, which memory channels store as their quality. */
    public final int getQuality() {
        return this.channelNo;
    }
}
