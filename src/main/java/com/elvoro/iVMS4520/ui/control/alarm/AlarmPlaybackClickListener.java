/*
 * Handles a tap on the playback action of an alarm's linkage dialog. It closes the dialog and
 * shows the adapter's alert when no channel is linked. Otherwise it sets one playback channel
 * around the alarm time and switches the root activity to the playback page.
 */
package com.elvoro.iVMS4520.ui.control.alarm;

import android.view.View;

import com.elvoro.iVMS4520.manager.playback.PlaybackManager;
import com.elvoro.iVMS4520.entity.Device;
import com.elvoro.iVMS4520.entity.DownloadTask;
import com.elvoro.iVMS4520.entity.PlaybackMemoryChannel;
import com.elvoro.iVMS4520.entity.channel.ChannelInfo;
import com.elvoro.iVMS4520.ui.control.main.BaseFragment;
import com.elvoro.iVMS4520.ui.control.main.RootActivity;

import java.util.ArrayList;

final class AlarmPlaybackClickListener implements View.OnClickListener {

    /**
     * Supplies only the start time that the playback window is built around.
     */
    private final DownloadTask timeSource;

    private final ChannelInfo channel;

    final AlarmListAdapter owner;

    private final Device device;

    /**
     * channel may be null; timeSource and device are read only when it is not.
     */
    AlarmPlaybackClickListener(AlarmListAdapter owner, ChannelInfo channel, DownloadTask timeSource, Device device) {
        this.owner = owner;
        this.channel = channel;
        this.timeSource = timeSource;
        this.device = device;
    }

    @Override
    public final void onClick(View view) {
        this.owner.linkageDialog.dismiss();
        if (this.channel == null) {
            this.owner.showAlertDialog();
            return;
        }
        ArrayList<PlaybackMemoryChannel> memoryChannelList = new ArrayList<PlaybackMemoryChannel>();
        // For a start time of 1,000,000 the window runs from 970,000 to 1,150,000, which is 180 s
        // in all.
        long startTime = this.timeSource.getStartTime();
        // Plays back from 30 s before to 150 s after the start time.
        memoryChannelList.add(new PlaybackMemoryChannel(0, device.getId(), device.getSerialNo(), this.channel.getChannelNo(),
                this.channel.getChannelType(), 0, startTime - 30000, startTime + 150000));
        PlaybackManager.getInstance().setMemoryChannels(memoryChannelList);
        ((RootActivity) this.owner.context).getSwitcher().switchTo(BaseFragment.TYPE_PLAYBACK);
    }
}
