/*
 * Four states a device lookup can report, with normal first.
 */
package com.elvoro.iVMS4520.common.constant;

/**
 * A device's state as reported by the DDNS server.
 */
public enum DeviceStatus {
    NORMAL,
    UN_EXIST,
    OFFLINE,
    NOT_IN_CURRENT_AREA
}
