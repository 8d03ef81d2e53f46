package com.elvoro.iVMS4520.entity.channel;

/**
 * A camera of an EZVIZ cloud device.
 */
public class PlaybackEventRecord extends BaseChannel {
}
