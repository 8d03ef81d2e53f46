/*
 * Keeps its own copy of the device list, filled by setDevices, and builds each row from a recycled
 * or newly inflated layout. The position serves as the item id, so ids do not stay stable across
 * reloads.
 */
package com.elvoro.iVMS4520.ui.control.devices;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elvoro.iVMS4520.R;
import com.elvoro.iVMS4520.entity.Device;

import java.util.ArrayList;

/**
 * One row per device: its name, and its status from the last login (error code 1 online, 0 not
 * activated, otherwise offline).
 */
final class LocalDeviceAdapter extends BaseAdapter {
    private final Context context;
    /**
     * A private copy, so changes to DeviceManager's list show only after setDevices and
     * notifyDataSetChanged.
     */
    private final ArrayList<Device> devices = new ArrayList<>();

    LocalDeviceAdapter(Context context) {
        this.context = context;
    }

    final void setDevices(ArrayList<Device> devices) {
        this.devices.clear();
        this.devices.addAll(devices);
        // Tells the ListView to rebind all visible rows after the swap.
        notifyDataSetChanged();
    }

    @Override
    public final int getCount() {
        return this.devices.size();
    }

    @Override
    public final Device getItem(int position) {
        return this.devices.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // The position doubles as the id, and hasStableIds keeps BaseAdapter's default of false.
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated against parent with attachToRoot false, so the row gets its layout params
            // but the ListView adds it itself.
            convertView = LayoutInflater.from(this.context).inflate(R.layout.localdevice_list_item, parent, false);
        }
        Device device = getItem(position);
        ((TextView) convertView.findViewById(R.id.localdevice_name_textview)).setText(device.getName());
        int status;
        // Both texts are set on every bind, so a recycled row never keeps another device's name or
        // status.
        switch (device.getErrorCode()) {
            case 1:
                status = R.string.kOnline;
                break;
            case 0:
                status = R.string.kNotActivate;
                break;
            default:
                status = R.string.kOffline;
                break;
        }
        ((TextView) convertView.findViewById(R.id.localdevice_status_textview)).setText(status);
        return convertView;
    }
}
