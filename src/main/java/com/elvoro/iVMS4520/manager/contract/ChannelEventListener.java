/*
 * Callback interface for being told that a channel was removed from the registry.
 */
package com.elvoro.iVMS4520.manager.contract;

import com.elvoro.iVMS4520.entity.channel.ChannelInfo;

/**
 * Hears of a channel removed by DeviceManager.
 */
public interface ChannelEventListener {
    void onChannelRemoved(ChannelInfo channel);
}
