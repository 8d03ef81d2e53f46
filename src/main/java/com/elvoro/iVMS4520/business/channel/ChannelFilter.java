/*
 * Prunes the saved live-view channel list so that it keeps only channels whose device can still be
 * found. filterMemoryChannels reads the channels from LiveViewManager, the local devices from
 * DeviceManager and the cloud device nodes from AnalogDeviceStore. It checks each channel against
 * the list for its device kind and writes the survivors back as a new list. A kind-0 channel is
 * matched by device id and by channel type and number. A kind-1 channel is matched by device name
 * and channel number, and only while the login state is LoginState.EZVIZ_LOGIN.
 */
package com.elvoro.iVMS4520.business.channel;

import com.elvoro.iVMS4520.business.account.SdkAccountManager;
import com.elvoro.iVMS4520.business.ezviz.LoginState;
import com.elvoro.iVMS4520.data.device.AnalogDeviceStore;
import com.elvoro.iVMS4520.c.device.DeviceManager;
import com.elvoro.iVMS4520.business.liveview.LiveViewManager;
import com.elvoro.iVMS4520.entity.Device;
import com.elvoro.iVMS4520.entity.DeviceTreeNode;
import com.elvoro.iVMS4520.entity.MemoryChannel;
import com.elvoro.iVMS4520.entity.channel.ChannelInfo;
import com.elvoro.iVMS4520.entity.channel.PlaybackEventRecord;

import java.util.ArrayList;
import java.util.Iterator;

public final class ChannelFilter {
    private static ChannelFilter instance = null;

    private ChannelFilter() {
    }

    /**
     * Creates the single instance lazily; the method is synchronized so that concurrent first
     * calls share one object.
     */
    public static synchronized ChannelFilter getInstance() {
        if (instance == null) {
            instance = new ChannelFilter();
        }
        return instance;
    }

    /**
     * True only if the first device whose id equals the channel's getEndTime value has an alarm
     * channel whose kind and number match the memory channel's stream type and quality. A null or empty device list gives false, and
     * later devices with the same id are never looked at.
     */
    private static boolean matchesLocalChannel(MemoryChannel channel, ArrayList<Device> deviceList) {
        if (deviceList != null && !deviceList.isEmpty()) {
            Iterator<Device> deviceIterator = deviceList.iterator();
            while (deviceIterator.hasNext()) {
                Device device = deviceIterator.next();
                if (device.getId() == channel.getDeviceId()) {
                    Iterator<ChannelInfo> channelIterator = device.getAlarmChannels().iterator();
                    while (channelIterator.hasNext()) {
                        ChannelInfo channelInfo = channelIterator.next();
                        if (channelInfo.getChannelType() == channel.getChannelType() && channelInfo.getChannelNo() == channel.getChannelNo()) {
                            return true;
                        }
                    }
                    // 只检查第一个匹配的设备
                    return false;
                }
            }
        }
        return false;
    }

    /**
     * True only when the first node whose name equals the channel's device name has a camera with
     * the same channel number. A node with no cameras gives false, and so does a null or empty
     * node list.
     */
    private static boolean matchesCloudChannel(MemoryChannel channel, ArrayList<DeviceTreeNode> deviceNodes) {
        if (deviceNodes != null && !deviceNodes.isEmpty()) {
            Iterator<DeviceTreeNode> nodeIterator = deviceNodes.iterator();
            while (nodeIterator.hasNext()) {
                DeviceTreeNode node = nodeIterator.next();
                if (node.getName().equals(channel.getDeviceName())) {
                    if (node.getCameraCount() > 0) {
                        ArrayList<PlaybackEventRecord> recordList = node.copyCameras();
                        Iterator<PlaybackEventRecord> recordIterator = recordList.iterator();
                        while (recordIterator.hasNext()) {
                            if (recordIterator.next().getChannelNo() == channel.getChannelNo()) {
                                return true;
                            }
                        }
                    }
                    // 只检查第一个匹配的节点
                    return false;
                }
            }
        }
        return false;
    }

    public final void filterMemoryChannels() {
        ArrayList<MemoryChannel> channels = LiveViewManager.getInstance().getMemoryChannels();
        ArrayList<Device> deviceList = DeviceManager.getInstance().getDevices();
        ArrayList<DeviceTreeNode> deviceNodes = AnalogDeviceStore.getInstance().getDeviceNodes();
        // A null channel list leaves the stored channels untouched, while an empty one is written
        // back as a new empty list.
        if (channels != null) {
            ArrayList<MemoryChannel> filtered = new ArrayList<>();
            for (MemoryChannel channel : channels) {
                boolean matched = false;
                // Any other device kind leaves matched false, so channels of that kind are
                // dropped.
                switch (channel.getDeviceKind()) {
                    case 0:
                        matched = matchesLocalChannel(channel, deviceList);
                        break;
                    case 1:
                        // In any other login state every kind-1 channel is dropped. For example, a
                        // saved cloud channel disappears even though its node is still listed.
                        if (SdkAccountManager.getInstance().getLoginState() == LoginState.EZVIZ_LOGIN) {
                            matched = matchesCloudChannel(channel, deviceNodes);
                        }
                        break;
                }
                if (matched) {
                    filtered.add(channel);
                }
            }
            // The list is replaced rather than edited, and the old list object is not modified
            // here.
            LiveViewManager.getInstance().setMemoryChannels(filtered);
        }
    }
}
