/*
 * Handles a tap on the live view action of an alarm's linkage dialog. It closes the dialog, then
 * shows the adapter's alert when no channel is linked. Otherwise it replaces the live view channel
 * list with this channel and restarts live view through the root activity's switcher.
 */
package com.elvoro.iVMS4520.ui.control.alarm;

import android.view.View;

import com.elvoro.iVMS4520.business.liveview.LiveViewManager;
import com.elvoro.iVMS4520.entity.MemoryChannel;
import com.elvoro.iVMS4520.entity.channel.ChannelInfo;
import com.elvoro.iVMS4520.ui.control.main.RootActivity;

import java.util.ArrayList;

final class AlarmMemoryChannelClickListener implements View.OnClickListener {

    private final ChannelInfo channel;

    final AlarmListAdapter owner;

    AlarmMemoryChannelClickListener(AlarmListAdapter owner, ChannelInfo channel) {
        this.owner = owner;
        this.channel = channel;
    }

    @Override
    public final void onClick(View view) {
        owner.linkageDialog.dismiss();
        if (this.channel == null) {
            owner.showAlertDialog();
            return;
        }

        // Two entries for the same device channel, differing only in the sixth argument (0 then 1)
        // and the trailing true on the second.
        ArrayList<MemoryChannel> channelList = new ArrayList<MemoryChannel>();
        channelList.add(new MemoryChannel(0, this.channel.getDeviceId(), null, this.channel.getChannelType(),
                this.channel.getChannelNo(), 0));
        channelList.add(new MemoryChannel(0, this.channel.getDeviceId(), null, this.channel.getChannelType(),
                this.channel.getChannelNo(), 1, true));
        // Cleared first so no earlier channels remain alongside the new list.
        LiveViewManager.getInstance().clear();
        LiveViewManager.getInstance().setMemoryChannels(channelList);
        ((RootActivity) owner.context).getSwitcher().onLiveViewRestart(true, true);
    }
}
