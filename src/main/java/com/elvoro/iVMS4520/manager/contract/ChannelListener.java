/*
 * Callback interface for being told that a channel was saved or changed.
 */
package com.elvoro.iVMS4520.manager.contract;

import com.elvoro.iVMS4520.entity.channel.ChannelInfo;

/**
 * Hears of a channel saved by DeviceManager.
 */
public interface ChannelListener {
    void onChannelChanged(ChannelInfo channel);
}
