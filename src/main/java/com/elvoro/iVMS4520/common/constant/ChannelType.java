/*
 * A single constant that marks a device-local channel row.
 */
package com.elvoro.iVMS4520.common.constant;

/**
 * Kind of a channel list row, kept as a view tag.
 */
public enum ChannelType {
    DEVICE_LOCAL
}
