/*
 * Wires up the list view, the adapter and a DeviceListRefresher in onCreateView. It keeps the rows
 * current by calling refresh on create, on resume and on each DeviceManager event, and unregisters
 * the refresher in onDestroyView. A device reaches LocalDeviceInfoActivity through that activity's
 * static current device. The action goes in device_action_key: 0 to add, 1 to view.
 */
package com.elvoro.iVMS4520.ui.control.devices;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.elvoro.iVMS4520.R;
import com.elvoro.iVMS4520.app.config.SystemConfig;
import com.elvoro.iVMS4520.c.device.DeviceManager;
import com.elvoro.iVMS4520.common.constant.ConnectType;
import com.elvoro.iVMS4520.entity.Device;
import com.elvoro.iVMS4520.ui.control.main.BaseFragment;

/**
 * The devices tab: the saved devices with their status. The add button and a row open
 * LocalDeviceInfoActivity to add or to view a device; a long press deletes one. The list follows
 * DeviceManager's device and channel events while its view exists.
 */
public class LocalDeviceListFragment extends BaseFragment implements View.OnClickListener,
        AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
    private View rootView;
    ListView deviceListView;
    TextView emptyTextView;
    Button addButton;
    LocalDeviceAdapter adapter;
    /**
     * Each onCreateView makes a new refresher, and onDestroyView removes that same one from all
     * three lists, so only the current view's refresher stays registered.
     */
    private DeviceListRefresher refresher;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Asks BaseFragment for portrait before the view is built.
        super.setOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Sets BaseFragment's currentType to this tab's type.
        currentType = TYPE_LOCAL_DEVICE;
        this.rootView = inflater.inflate(R.layout.localdevice_list_fragment, container, false);
        ((TextView) this.rootView.findViewById(R.id.base_center_title)).setText(R.string.kLocalDevice);
        // The left title button is hidden on this tab, and the right one becomes the add button.
        this.rootView.findViewById(R.id.base_left_button).setVisibility(View.INVISIBLE);
        this.addButton = (Button) this.rootView.findViewById(R.id.base_right_button);
        this.addButton.setText(R.string.kAddDevice);
        this.addButton.setOnClickListener(this);
        this.deviceListView = (ListView) this.rootView.findViewById(R.id.localdevice_listview);
        this.emptyTextView = (TextView) this.rootView.findViewById(R.id.localdevice_empty_textview);
        this.adapter = new LocalDeviceAdapter(getActivity());
        this.deviceListView.setAdapter(this.adapter);
        this.deviceListView.setOnItemClickListener(this);
        this.deviceListView.setOnItemLongClickListener(this);
        this.refresher = new DeviceListRefresher(this);
        DeviceManager.getInstance().addDeviceListener(this.refresher);
        DeviceManager.getInstance().addChannelListener(this.refresher);
        DeviceManager.getInstance().addEventListener(this.refresher);
        // Fills the list at once instead of waiting for the first event.
        refresh();
        return this.rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Picks up changes made while another screen was on top, such as a save in
        // LocalDeviceInfoActivity, and events dropped while the fragment was detached.
        refresh();
    }

    @Override
    public void onDestroyView() {
        // Removed before super, so no event can post a refresh for a view that is being torn down.
        DeviceManager.getInstance().removeDeviceListener(this.refresher);
        DeviceManager.getInstance().removeChannelListener(this.refresher);
        DeviceManager.getInstance().removeEventListener(this.refresher);
        super.onDestroyView();
    }

    /**
     * Reloads the rows from DeviceManager; the empty hint shows while there is no device.
     */
    @Override
    public void refresh() {
        // The adapter is null before onCreateView; events or calls that arrive then are ignored.
        if (this.adapter == null) {
            return;
        }
        this.adapter.setDevices(DeviceManager.getInstance().getDevices());
        // The hint is visible exactly when the adapter holds zero rows.
        this.emptyTextView.setVisibility(this.adapter.getCount() == 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * A new device starts with the last registration mode.
     */
    @Override
    public void onClick(View view) {
        Device device = new Device();
        device.setConnectType(ConnectType.fromValue(SystemConfig.getInstance().getDeviceLastRegMode()));
        // Action 0 opens the form for a new device that is not saved yet.
        openDevice(device, 0);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Action 1 opens the saved device in the read-only view.
        openDevice(this.adapter.getItem(position), 1);
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        new AlertDialog.Builder(getActivity())
                .setTitle(R.string.kPrompt)
                .setMessage(R.string.kDeleteDeviceConfirm)
                .setPositiveButton(R.string.kConfirm, new DeleteDeviceListener(this, this.adapter.getItem(position)))
                .setNegativeButton(R.string.kCancel, null)
                .show();
        // Returning true consumes the long press, so no item click follows it.
        return true;
    }

    private void openDevice(Device device, int action) {
        // Passed through a static field rather than the intent, so it must be set before
        // startActivity.
        LocalDeviceInfoActivity.setCurrentDevice(device);
        Intent intent = new Intent(getActivity(), LocalDeviceInfoActivity.class);
        intent.putExtra("device_action_key", action);
        startActivity(intent);
    }
}
