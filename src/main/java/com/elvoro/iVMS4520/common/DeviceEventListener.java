/*
 * Receives each forwarded SDK network event with its message, login userId and extra value.
 */
package com.elvoro.iVMS4520.common;

/**
 * Hears of the device SDK's network events (for example 32769, the voice talk link broke).
 */
public interface DeviceEventListener {
    void onNetEvent(int netMsg, int userId, int what);
}
