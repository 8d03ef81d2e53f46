/*
 * Builds and shows the linkage dialog for one alarm when its row icon is tapped. It looks up the
 * alarm's device by the alarm's address, then picks a channel and decides whether the alarm is
 * linkable. There are three paths: the device is not an alarm host; it is an alarm host and the
 * alarm has a simple status; or it is an alarm host with a zone alarm, whose region's first record
 * item must match a registered device. When linkable, it has the adapter bind the dialog buttons,
 * shows the dialog, marks the alarm finished and refreshes the list. Otherwise it asks the adapter
 * to prompt for adding a device.
 */
package com.elvoro.iVMS4520.ui.control.alarm;

import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.elvoro.iVMS4520.R;
import com.elvoro.iVMS4520.c.device.DeviceManager;
import com.elvoro.iVMS4520.entity.Device;
import com.elvoro.iVMS4520.entity.DownloadTask;
import com.elvoro.iVMS4520.entity.RecordItem;
import com.elvoro.iVMS4520.entity.RecordPage;
import com.elvoro.iVMS4520.entity.channel.ChannelInfo;

final class AlarmLinkageClickListener implements View.OnClickListener
{
    final AlarmListAdapter adapter;
    private final DownloadTask alarm;
    
    AlarmLinkageClickListener(AlarmListAdapter adapter, DownloadTask alarm)
    {
        this.adapter = adapter;
        this.alarm = alarm;
    }

    @Override
    public final void onClick(View v)
    {
    	 View dialogView = LayoutInflater.from(this.adapter.context).inflate(R.layout.alarm_linkage_dialog, null);
	
    	 TextView describeTextView = (TextView) dialogView.findViewById(R.id.alarm_linkage_describle_textview);
         AlertDialog.Builder builder = new AlertDialog.Builder(this.adapter.context);
         builder.setInverseBackgroundForced(true);
         builder.setView(dialogView);
         // The dialog is stored on the adapter before any branch can return, so the early returns
         // below leave it created but not shown.
         adapter.linkageDialog = builder.create();

        TextView liveTextView = (TextView) dialogView.findViewById(R.id.alarm_linkage_liveview_textview);
        TextView playbackTextView = (TextView) dialogView.findViewById(R.id.alarm_linkage_playback_textview);
        TextView memoryRecheckTextView = (TextView) dialogView.findViewById(R.id.alarm_linkage_video_recheck_textview);
        TextView cancelTextView = (TextView) dialogView.findViewById(R.id.alarm_linkage_cancel_textview);
        
        // Stays false only on the zone path when no registered device matches the region's first
        // item.
        boolean linkable = false;
        Device device = DeviceManager.getInstance().getDeviceBySerial(alarm.getAddress());
        // recordable holds the alarm-host result and chooses between the direct channel path and
        // the zone path.
        boolean recordable = DeviceManager.getInstance().isAlarmHost(device);
        ChannelInfo channel = null;
        if (!recordable)
        {
        	// Not an alarm host: the alarm is always linkable and the recheck option is hidden.
        	// The channel is looked up by the alarm's port and stays null when no device was
        	// found. The description reads the storage path that getView copied from the channel
        	// name.
        	memoryRecheckTextView.setVisibility(View.GONE);
            linkable = true;
            channel = device != null ? device.findChannelByNo(alarm.getPort()) : null;
            describeTextView.setText(AlarmListAdapter.formatTitleDetail(alarm.getUsername(), alarm.getStoragePath(), alarm.getFileName()));
        }
        else
        {
            // Statuses 0 and 2 to 10. The recheck option is shown only when the device supports
            // playback, and the channel comes from the alarm's port as above.
            if (AlarmListAdapter.isSimpleAlarm(alarm))
            {
                if (DeviceManager.getInstance().isPlaybackDevice(device))
                {
                	memoryRecheckTextView.setVisibility(View.VISIBLE);
                }
                else
                {
                	memoryRecheckTextView.setVisibility(View.GONE);
                }
                linkable = true;
                
                channel = device != null ? device.findChannelByNo(alarm.getPort()) : null;
                describeTextView.setText(AlarmListAdapter.formatTitleDetail(alarm.getUsername(), alarm.getStoragePath(), alarm.getFileName()));
            }
            else
            {
                // Zone alarm: the region is looked up by the alarm's priority. With no region, the
                // method returns without showing a dialog or a prompt.
                RecordPage region = AlarmListAdapter.findRegion(device, alarm);
                if (region == null)
                {
                	return;
                }
                
                describeTextView.setText(AlarmListAdapter.formatLinkedTitle(alarm.getUsername(), region.getAreaName(), alarm.getFileName()));
                // Only the first record item of the region is used. An empty region also returns
                // silently.
                RecordItem item = (region.copyItems().size() > 0) ? region.copyItems().get(0) : null;
                if (item == null)
                {
                    return;
                }
                
                // 每个设备都要检查一遍
                for (Device other : DeviceManager.getInstance().getDevices())
                {
                    // The loop does not stop at a match. Any single matching device makes the
                    // alarm linkable.
                    if (item.matches(other))
                    {
                        linkable = true;
                    }
                }
                
                if (linkable)
                {
                    // The same first item gives the device and channel that the live, playback and
                    // recheck buttons will act on.
                    if (region != null && region.hasItems())
                    {
                        RecordItem matchedItem = region.copyItems().get(0);
                        Device matchedDevice = matchedItem.findMatch();
                        boolean playbackAvailable = DeviceManager.getInstance().isPlaybackDevice(matchedDevice);
                        ChannelInfo matchedChannel = matchedItem.findSegment();
                        // Without a segment channel, the channel stays null and the device stays
                        // the one found by address. The live button will then show the alert
                        // dialog.
                        if (matchedChannel == null)
                        {
                        	memoryRecheckTextView.setVisibility(View.GONE);
                        }
                        else
                        {
                            if (playbackAvailable)
                            {
                            	memoryRecheckTextView.setVisibility(View.VISIBLE);
                            }
                            else
                            {
                            	memoryRecheckTextView.setVisibility(View.GONE);
                            }
                            // Replaces the address-based device and channel, so the buttons target
                            // the device matched by the record item.
                            channel = matchedChannel;
                            device = matchedDevice;
                        }
                    }
                    else // 区域没项
                    {
                        // The region has no items: the dialog still shows with only the no-region
                        // text, and the alarm is still marked finished below.
                        describeTextView.setText(adapter.context.getResources().getString(R.string.kNoRegion));
                        liveTextView.setVisibility(View.GONE);
                        playbackTextView.setVisibility(View.GONE);
                        memoryRecheckTextView.setVisibility(View.GONE);
                    }
                }
            }
        }
        
        // Being linkable decides between showing the dialog and offering to add the missing
        // device.
        if (linkable)
        {
            // With a null device, no button listeners are bound, and the dialog shows options that
            // do nothing when tapped.
            if (device != null)
            {
                adapter.bindLinkageClicks(device, channel, liveTextView, playbackTextView, memoryRecheckTextView, alarm, cancelTextView);
            }

            if (adapter.linkageDialog != null)
            {
                adapter.linkageDialog.show();
            }
            
            // Marking the alarm finished and notifying the adapter makes getView redraw its title
            // in the finished color.
            alarm.markFinished(true);
            adapter.notifyDataSetChanged();
        }
        else // 不存在
        {
            // Reached only from the zone path. The region is looked up again and handed on, so the
            // prompt can prefill a new device from its first item.
            adapter.showAddDevicePrompt(AlarmListAdapter.findRegion(device, alarm));
        }
    }

}
