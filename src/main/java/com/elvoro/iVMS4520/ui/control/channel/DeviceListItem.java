/*
 * Builds a group straight from a Device and its channels, and returns the source typed as Device.
 */
package com.elvoro.iVMS4520.ui.control.channel;

import com.elvoro.iVMS4520.entity.Device;

/**
 * A device and its channels as one group of the channel list.
 */
public class DeviceListItem extends ChannelListItem {

    public DeviceListItem(Device device) {
        super(device, device.getChannels());
    }

    public Device getDevice() {
        // The cast holds because the constructor only passes a Device.
        return (Device) getSource();
    }
}
