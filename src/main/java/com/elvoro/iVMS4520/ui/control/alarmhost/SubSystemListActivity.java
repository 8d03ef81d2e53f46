/*
 * Lets the user pick one subsystem from the alarm hosts, shown as an expandable list grouped by
 * device, with the group that holds the current pick expanded. Choosing a child sets the selected
 * flag on the matching task, clears every other flag, and returns RESULT_OK, so AlarmHostFragment
 * reads the pick back through the flag. Back and the left button also return RESULT_OK and leave
 * the flags unchanged.
 */
package com.elvoro.iVMS4520.ui.control.alarmhost;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.elvoro.iVMS4520.R;
import com.elvoro.iVMS4520.c.device.DeviceManager;
import com.elvoro.iVMS4520.entity.Device;
import com.elvoro.iVMS4520.entity.PlaybackTask;
import com.elvoro.iVMS4520.ui.component.ChannelExpandableListView;

import java.util.ArrayList;

public class SubSystemListActivity extends BaseSubSystemActivity implements
		View.OnClickListener {
	/**
	 * Read from the "DeviceName" extra that AlarmHostFragment sends, then given to the adapter.
	 */
	private String deviceName;

	/**
	 * 选中的index
	 */
	int selectedGroup = -1;

	/**
	 * 选中子系统，其余子系统取消选中后返回
	 */
	static void selectSubSystem(SubSystemListActivity activity, int groupPosition, int childPosition) {
		// Group and child positions index into the adapter's hosts, which were filled from
		// DeviceManager's alarm-host list.
		PlaybackTask selected = ((Device) activity.subSystemAdapter.getGroup(groupPosition))
				.getTasks().get(childPosition);
		for (Device device : DeviceManager.getInstance().getAlarmHosts()) {
			for (PlaybackTask task : device.getTasks()) {
				// Matches by device id and subsystem number across every host, so exactly one task
				// stays flagged and the fragment's mode-1 lookup finds it.
				if (device.getId() == selected.getDeviceId() && task.getSubSystemNo() == selected.getSubSystemNo()) {
					task.setSelected(true);
					continue;
				}
				task.setSelected(false);
			}
		}
		activity.finishWithResult();
	}
	
	/**
	 * 查询当前选中子系统所在的分组
	 */	
	private static int findSelectedGroupIndex() {
		// Returns the position of the first device that has a flagged task, or -1; it equals the
		// adapter's group index because hosts is filled from this same list.
		ArrayList<Device> specialDevices = DeviceManager.getInstance()
				.getAlarmHosts();
		if (specialDevices != null && specialDevices.size() > 0) {
			for (int i = 0; i < specialDevices.size(); i++) {
				Device device = specialDevices.get(i);
				ArrayList<PlaybackTask> deviceTasks = device.getTasks();
				if (deviceTasks != null && deviceTasks.size() > 0) {
					for (int taskIndex = 0; taskIndex < deviceTasks.size(); taskIndex++) {
						PlaybackTask playbackTask = deviceTasks.get(taskIndex);
						if (playbackTask.isSelected()) {
							return i;
						}
					}
				}
			}
		}
		return -1;
	}

	/**
	 * 设置返回结果并关闭
	 */
	final void finishWithResult() {
		setResult(Activity.RESULT_OK);
		finish();
	}

	@Override
	protected final void refreshList() {
		hosts.clear();
		hosts.addAll(DeviceManager.getInstance().getAlarmHosts());
		subSystemAdapter.notifyDataSetChanged();
		// The lookup runs again to get the index; only a found group is expanded and scrolled to,
		// and selectedGroup stays -1 otherwise.
		if (findSelectedGroupIndex() != -1) {
			int group = findSelectedGroupIndex();
			channelListView.expandGroup(group);
			channelListView.setSelectedGroup(group);
			selectedGroup = group;
		}
	}

	/**
	 * 结束Activity
	 */
	@Override
	public void finish() {
		super.finish();
	}

	@Override
	public void onBackPressed() {
		finishWithResult();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.base_left_button:
			finishWithResult();
			break;

		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.alarmhost_select_subsystem_activity);
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			this.deviceName = bundle.getString("DeviceName");
		}

		// rightButton and centerTitle come from BaseActivity and are used here after
		// super.onCreate.
		rightButton.setVisibility(View.INVISIBLE);
		centerTitle.setText(R.string.kSubSystem);
		this.channelListView = (ChannelExpandableListView) findViewById(R.id.subsystem_expandablelistview);
		subSystemAdapter = new SubSystemAdapter(this, hosts, deviceName);
		channelListView.setAdapter(this.subSystemAdapter);
		// Called after channelListView is assigned, as the base class requires.
		super.setupRefreshCallback();
		leftButton.setOnClickListener(this);
		channelListView.setOnGroupClickListener(new GroupClickHandler(this));
		channelListView.setOnChildClickListener(new ChildClickHandler(this));
		// Fills the list right away from the hosts DeviceManager already holds.
		refreshList();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
