/*
 * Lists devices for alarm push settings; each row shows a device's name, a type and online icon,
 * and a push switch. getView reuses recycled rows through an AlarmSettingViewHolder kept in the
 * row's tag. It attaches a fresh AlarmSwitchClickListener on every bind, which runs
 * AlarmSwitchTask to change the device's push registration.
 */
package com.elvoro.iVMS4520.ui.control.alarm;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvoro.iVMS4520.R;
import com.elvoro.iVMS4520.c.device.DeviceManager;
import com.elvoro.iVMS4520.entity.Device;

import java.util.ArrayList;

public final class AlarmSettingAdapter extends BaseAdapter {

    /**
     * The list is held by reference, not copied, so changes to the caller's list show after
     * notifyDataSetChanged.
     */
    private ArrayList<Device> devices;

    Context context;

    public AlarmSettingAdapter(Context context, ArrayList<Device> devices) {
        this.context = context;
        this.devices = devices;
    }

    private Device getDevice(int position) {
        return this.devices.get(position);
    }

    @Override
    public final int getCount() {
        return this.devices.size();
    }

    @Override
    public final Object getItem(int position) {
        return getDevice(position);
    }

    @Override
    public final long getItemId(int position) {
        // The position doubles as the id, so ids are not stable across list changes.
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // Only a newly inflated row gets a holder; a recycled row keeps the one already set in its
        // tag.
        if (convertView == null) {
            AlarmSettingViewHolder holder = new AlarmSettingViewHolder(this);
            convertView = LayoutInflater.from(this.context).inflate(R.layout.alarm_setting_list_item, null);
            holder.nameView = (TextView) convertView.findViewById(R.id.alarm_setting_device_name_textview);
            holder.iconView = (ImageView) convertView.findViewById(R.id.alarm_setting_device_imageview);
            holder.switchView = (ImageView) convertView.findViewById(R.id.alarm_setting_imageview);
            convertView.setTag(holder);
        }
        AlarmSettingViewHolder viewHolder = (AlarmSettingViewHolder) convertView.getTag();

        Device device = getDevice(position);
        viewHolder.nameView.setText(device.getName());
        // Icon precedence: alarm hosts first, then devices with more than one channel, then
        // single-channel devices. Each has an online and a disconnected variant.
        if (DeviceManager.getInstance().isAlarmHost(device)) {
            if (device.isOnline()) {
                viewHolder.iconView.setImageResource(R.drawable.list_alarmhost_equipment);
            } else {
                viewHolder.iconView.setImageResource(R.drawable.list_alarmhost_equipment_dis);
            }
        } else if (device.getChannelCount() > 1) {
            if (device.isOnline()) {
                viewHolder.iconView.setImageResource(R.drawable.list_equipment);
            } else {
                viewHolder.iconView.setImageResource(R.drawable.list_equipment_dis);
            }
        } else if (device.isOnline()) {
            viewHolder.iconView.setImageResource(R.drawable.list_equipment_channel);
        } else {
            viewHolder.iconView.setImageResource(R.drawable.list_equipment_channel_dis);
        }
        // A push flag of 0 shows the switch off; any other value shows it on.
        if (device.getMessagePushFlag() == 0) {
            viewHolder.switchView.setImageResource(R.drawable.switch_off_btn);
        } else {
            viewHolder.switchView.setImageResource(R.drawable.switch_on_btn);
        }
        ImageView switchView = viewHolder.switchView;
        // The listener is replaced on every bind, so a recycled switch acts on the device now in
        // this row, not the one it first showed.
        switchView.setOnClickListener(new AlarmSwitchClickListener(this, device, switchView));

        return convertView;
    }
}
