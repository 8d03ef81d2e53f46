/*
 * Handles a tap on the live-view option of the alarm linkage dialog. It closes that dialog, then
 * either shows the adapter's alert dialog when no channel was found, or queues the channel for
 * live view and starts it through the root activity.
 */
package com.elvoro.iVMS4520.ui.control.alarm;

import android.view.View;

import com.elvoro.iVMS4520.business.liveview.LiveViewManager;
import com.elvoro.iVMS4520.entity.MemoryChannel;
import com.elvoro.iVMS4520.entity.channel.ChannelInfo;
import com.elvoro.iVMS4520.ui.control.main.RootActivity;

import java.util.ArrayList;

final class AlarmChannelClickListener implements View.OnClickListener
{
    final AlarmListAdapter adapter;
    private final ChannelInfo channel;
    
    AlarmChannelClickListener(AlarmListAdapter adapter, ChannelInfo channel)
    {
        this.adapter = adapter;
        this.channel = channel;
    }

    @Override
    public final void onClick(View v)
    {
        // linkageDialog must already exist; AlarmLinkageClickListener creates it before it binds
        // this listener.
        adapter.linkageDialog.dismiss();
        if (channel == null)
        {
            adapter.showAlertDialog();
        }
        else
        {
            MemoryChannel memory = new MemoryChannel(0, channel.getDeviceId(), null,
                    channel.getChannelType(), channel.getChannelNo(), 0);
            ArrayList<MemoryChannel> channels = new ArrayList<MemoryChannel>(); 
            channels.add(memory);
            // The next step casts the adapter's context to RootActivity, so this path needs an
            // adapter built with that activity.
            LiveViewManager.getInstance().addChannels(channels);
            ((RootActivity) adapter.context).getSwitcher().onLiveViewStart(true);
        }
    }

}
