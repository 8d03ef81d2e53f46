/*
 * Shows the state of one alarm-host zone and links it to live view. onCreate reads the host user
 * id and zone index from the intent, picks a linked alarm host with findLinkedDevice, looks up the
 * zone and fills the four status labels through showAreaStatus, then starts an AlarmAreaRemoveTask
 * when both zone and host are known. The shared channels list, filled by addLinkedChannel, decides
 * what the live-view row does on click: hand the channels to LiveViewManager and open
 * RootActivity, or fall back to resolveAreaDevice, which asks to add a device that is not yet
 * registered. The settings button opens AlarmAreaSettingActivity, and an OK result from it reruns
 * the task.
 */
package com.elvoro.iVMS4520.ui.control.alarmhost;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elvoro.iVMS4520.R;
import com.elvoro.iVMS4520.common.constant.ConnectType;
import com.elvoro.iVMS4520.app.config.SystemConfig;
import com.elvoro.iVMS4520.c.device.DeviceManager;
import com.elvoro.iVMS4520.manager.contract.AlarmAreaRepository;
import com.elvoro.iVMS4520.business.liveview.LiveViewManager;
import com.elvoro.iVMS4520.entity.Device;
import com.elvoro.iVMS4520.entity.MemoryChannel;
import com.elvoro.iVMS4520.entity.PlaybackTask;
import com.elvoro.iVMS4520.entity.RecordItem;
import com.elvoro.iVMS4520.entity.RecordPage;
import com.elvoro.iVMS4520.entity.channel.ChannelInfo;
import com.elvoro.iVMS4520.ui.component.ConfirmDialog;
import com.elvoro.iVMS4520.ui.component.ToastUtil;
import com.elvoro.iVMS4520.ui.control.main.BaseActivity;
import com.elvoro.iVMS4520.ui.control.main.BaseFragment;
import com.elvoro.iVMS4520.ui.control.main.RootActivity;

import java.util.ArrayList;

public class AlarmAreaStatusActivity extends BaseActivity implements View.OnClickListener {
	TextView tvNoAlarmArea;
	private TextView tvAreaName, tvSetupAlarmArea, tvFault, tvByPass,
			tvAlarm;
	private LinearLayout llLiveviewAreaSetting;
	RecordPage alarmArea = null;
	/**
	 * Host user id from the "deviceuserid" extra; stays -1 when the extra is absent, and is passed
	 * to the task and to the settings screen.
	 */
	private int deviceUserId = -1;
	private final Handler handler = new Handler();
	/**
	 * Zero-based zone index from the "selectedalarmarea" extra, -1 if absent; onCreate compares it
	 * against the supported zone count.
	 */
	private int selectedAlarmArea = -1;
	ConfirmDialog promptDialog;
	Device linkedDevice = null;
	/**
	 * Reused by every resolveAreaDevice call without being reset, so fields that a branch does not
	 * set keep values from an earlier call.
	 */
	Device device;
	private RecordItem areaInfo = null;
	/**
	 * Live-view channels collected by addLinkedChannel; a non-empty list makes the live-view row
	 * open live view instead of resolving a device.
	 */
	final ArrayList<MemoryChannel> channels = new ArrayList<>();

	/**
	 * Looks for a registered device that the zone's item matches. If none matches, it fills
	 * this.device with connection settings taken from the item and shows a dialog asking to add
	 * it. If one matches, only a missing channel for the item's mode is reported.
	 */
	void resolveAreaDevice(RecordItem item) {
		Device matched = null;
		AlarmAreaRepository registry = DeviceManager.getInstance();
		for (Device candidate : registry.getDevices()) {
			if (item.matches(candidate)) {
				matched = candidate;
				break;
			}
		}

		if (matched == null) {
			if (this.device == null) {
				this.device = new Device();
			}

			areaInfo = item;
			// Type 1 builds an IP-server connection: server address from the owner name, server
			// port from the owner id, fixed device port 8000, and the data key as both the dialog
			// text and the domain.
			if (areaInfo.getType() == 1) {
				promptDialog = new ConfirmDialog(
						this,
						getResources().getString(R.string.kPrompt),
						getResources().getString(R.string.kPleaseAddDevices),
						areaInfo.getDataKey(), getResources().getString(R.string.kConfirm), getResources().getString(R.string.kCancel));
				device.setConnectType(ConnectType.IPSERVER);
				device.setDdnsAddress(areaInfo.getOwnerName());
				device.setPort(8000);
				device.setServerPort(areaInfo.getOwnerId());
				device.setUserName(areaInfo.getAliasText());
				device.setPassword(areaInfo.getRemarkText());
				device.setDdnsDomain(areaInfo.getDataKey());
			} else if (areaInfo.getType() == 2) {
				// Type 2 sets the same fields as type 1, but with the DDNS connect type.
				promptDialog = new ConfirmDialog(
						this,
						getResources().getString(R.string.kPrompt),
						getResources().getString(R.string.kPleaseAddDevices),
						areaInfo.getDataKey(), getResources().getString(R.string.kConfirm), getResources().getString(R.string.kCancel));
				device.setConnectType(ConnectType.DDNS);
				device.setDdnsAddress(areaInfo.getOwnerName());
				device.setServerPort(areaInfo.getOwnerId());
				device.setPort(8000);
				device.setUserName(areaInfo.getAliasText());
				device.setPassword(areaInfo.getRemarkText());
				device.setDdnsDomain(areaInfo.getDataKey());
			} else {
				// Any other type is a direct IP or domain connection; the port comes from the
				// item's channel index, and the dialog shows the chosen host.
				device.setConnectType(ConnectType.IP_DOMAIN);
				// Address type 0 takes the host from the name key (IP). Any other takes it from the
				// serial key (domain).
				if (areaInfo.getMatchMode() == 0) {
					device.setHost(areaInfo.getNameKey());
				} else {
					device.setHost(areaInfo.getSerialKey());
				}

				device.setPassword(areaInfo.getRemarkText());
				device.setPort(areaInfo.getChannelIndex());
				device.setUserName(areaInfo.getAliasText());
				promptDialog = new ConfirmDialog(
						this,
						getResources().getString(R.string.kPrompt),
						getResources().getString(R.string.kPleaseAddDevices),
						device.getHost(), getResources().getString(R.string.kConfirm),
						getResources().getString(R.string.kCancel));
			}

			promptDialog.show();
			promptDialog.setListener (new AlarmAreaDialogCallback(this));
		} else {
			// Channels are looked up by the item's mode value; unlike addLinkedChannel, no offset
			// retry is made here.
			ChannelInfo resolvedChannel = matched.findChannelByNo(item.getMode());
			if (resolvedChannel == null) {
				ToastUtil.makeToast(this, getResources().getString(R.string.kNoLinkedChannelPleaseCheck), Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Each flag counts as set only when it equals 1; any other value, such as 0 or 2, shows the
	 * cleared text.
	 */
	void showAreaStatus(RecordPage area) {
		if (area.getAreaStatus() == 1) {
			tvSetupAlarmArea.setText(R.string.kArmed);
		} else {
			tvSetupAlarmArea.setText(R.string.kDisarmed);
		}

		if (area.getFaultStatus() == 1) {
			tvFault.setText(R.string.kFault);
		} else {
			tvFault.setText(R.string.kNoFault);
		}

		if (area.getBypassStatus() == 1) {
			tvByPass.setText(R.string.kBypassAlarm);
		} else {
			tvByPass.setText(R.string.kBypassRecov);
		}

		if (area.getAlarmStatus() == 1) {
			tvAlarm.setText(R.string.kAlarm);
		} else {
			tvAlarm.setText(R.string.kNoAlarm);
		}

	}

	void setAreaName(String name) {
		tvAreaName.setText(name);
	}

	/**
	 * Only the first item of the list is used; a null or empty list, a null first item or an
	 * unmatched device adds nothing. Each successful call appends one more channel, so repeated
	 * calls can add the same channel twice.
	 */
	void addLinkedChannel(ArrayList<RecordItem> items) {
		if (items != null && items.size() > 0) {
			Device matched = null;
			RecordItem item = items.get(0);
			if (item != null) {
				for (Device candidate : DeviceManager.getInstance().getDevices()) {
					if (item.matches(candidate)) {
						matched = candidate;
						break;
					}
				}

				if (matched != null) {
					// Example: mode 1 on a device whose channels start at 33 fails here, then the
					// retry below looks up 1 + 33 - 1 = 33.
					ChannelInfo linkedChannel = matched.findChannelByNo(item.getMode());
					if (linkedChannel == null) {
						// retry with the number shifted by the device's first channel
						linkedChannel = matched.findChannelByNo(item.getMode() + matched.getStartChannelNo() - 1);
					}

					if (linkedChannel != null) {
						// Only device id, channel type and channel number are carried over; the
						// other arguments are fixed as 0 or null.
						MemoryChannel channel = new MemoryChannel(0, linkedChannel.getDeviceId(), null, linkedChannel.getChannelType(),
								linkedChannel.getChannelNo(), 0);
						channels.add(channel);
					}
				}
			}
		}
	}

	/**
	 * Sets linkedDevice and returns true on the first alarm host that has any selected task,
	 * otherwise on the first host whose user id equals the argument. Returns false when the host
	 * list is null or empty or nothing matches; it never clears linkedDevice.
	 */
	private boolean findLinkedDevice(int targetDeviceUserId) {
		boolean found = false;
		ArrayList<Device> devices = DeviceManager.getInstance()
				.getAlarmHosts();
		if (devices != null && devices.size() > 0) {
			for (Device candidate : devices) {
				for (PlaybackTask task : candidate.getTasks()) {
					if (task.isSelected()) {
						this.linkedDevice = candidate;
						return true;
					}
				}
			}

			// The user-id pass runs only if no earlier call has already set linkedDevice.
			if (this.linkedDevice == null) {
				for (Device candidate : devices) {
					if (candidate.getUserId() == targetDeviceUserId) {
						this.linkedDevice = candidate;
						return true;
					}
				}
			}
		}

		return found;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.alarmarea_status);
		this.tvNoAlarmArea = (TextView) findViewById(R.id.tv_area_no_alarmarea);
		this.tvAreaName = (TextView) findViewById(R.id.tv_area_name_alarmarea);
		this.tvSetupAlarmArea = (TextView) findViewById(R.id.tv_setup_alarm_alarmarea);
		this.tvFault = (TextView) findViewById(R.id.tv_broken_down_alarmarea);
		this.tvByPass = (TextView) findViewById(R.id.tv_by_pass_alarmarea);
		this.tvAlarm = (TextView) findViewById(R.id.tv_alarm_alarmarea);
		this.llLiveviewAreaSetting = (LinearLayout) findViewById(R.id.ll_liveview_area_setting);
		this.rightButton.setBackgroundResource(R.drawable.alarm_area_setting_selector);
		this.leftButton.setOnClickListener(this);
		this.rightButton.setOnClickListener(this);
		this.llLiveviewAreaSetting.setOnClickListener(this);
		this.deviceUserId = this.getIntent().getIntExtra(
				"deviceuserid", -1);

		selectedAlarmArea = this.getIntent().getIntExtra(
				"selectedalarmarea",
				-1);

		findLinkedDevice(this.deviceUserId);
		int deviceUserId = this.deviceUserId;
		int selectedInZone = selectedAlarmArea;
		if (this.linkedDevice == null) {
			findLinkedDevice(deviceUserId);
		}

		RecordPage area;
		if (this.linkedDevice != null) {
			// findZone takes a one-based zone number, so index 0 from the intent becomes zone 1;
			// without a host, the raw index goes to findSelectedZone.
			area = DeviceManager.getInstance().findZone(this.linkedDevice, selectedInZone + 1);
		} else {
			area = DeviceManager.getInstance().findSelectedZone(selectedInZone);
		}

		this.alarmArea = area;
		this.centerTitle.setText(getResources().getString(R.string.kRegionInformation));
		if (alarmArea != null) {
			// The label shows the zone's index plus one; for example, index 4 displays as 5.
			this.tvNoAlarmArea.setText(String.valueOf(alarmArea.getIndex() + 1));
			setAreaName(alarmArea.getAreaName());
			showAreaStatus(alarmArea);
		}

		// Example: with 8 supported zones the highest index is 7, so a selected index of 8 hides
		// the row. INVISIBLE keeps the row's space in the layout. A maximum of 1 or less leaves
		// the row visible.
		int maxZoneIndex = SystemConfig.getInstance().getSupportZoneNoMax() - 1;
		if (maxZoneIndex > 0) {
			if (selectedAlarmArea > maxZoneIndex) {
				this.llLiveviewAreaSetting.setVisibility(View.INVISIBLE);
			} else {
				this.llLiveviewAreaSetting.setVisibility(View.VISIBLE);
			}
		} else {
			this.llLiveviewAreaSetting.setVisibility(View.VISIBLE);
		}

		// The task gets this activity twice, plus the host user id and the zone index; it runs
		// only when both the zone and the host were found.
		if (alarmArea != null && this.linkedDevice != null) {
			AlarmAreaRemoveTask loadTask = new AlarmAreaRemoveTask(
					this,
					this,
					this.deviceUserId, alarmArea.getIndex());
			loadTask.execute(new Void[] { null, null, null });
		}

	}

	/**
	 * Adds each extra only when its name is non-null, then starts the target for a result; any
	 * exception while starting is printed and swallowed.
	 */
	public final void startActivityWithExtras(Context context,
			Class<?> targetClass, String extraNameA, int extraValueA,
			String extraNameB, int extraValueB, int requestCode) {
		try {
			Intent intent = new Intent();
			if (extraNameA != null) {
				intent.putExtra(extraNameA, extraValueA);
			}

			if (extraNameB != null) {
				intent.putExtra(extraNameB, extraValueB);
			}

			intent.setClass(context, targetClass);
			// The request code is always 21, whatever is passed as requestCode.
			startActivityForResult(intent, 21);
		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any OK result, whatever the request code, reloads through a new task with the current
		// zone index; a cancelled result changes nothing.
		if (resultCode == RESULT_OK) {
			if (this.alarmArea != null && this.linkedDevice != null) {
				AlarmAreaRemoveTask loadTask = new AlarmAreaRemoveTask(
						this,
						this,
						this.deviceUserId, alarmArea.getIndex());
				loadTask.execute(new Void[] { null, null, null });
			}
		}
	}

	@Override
	public void onBackPressed() {
		// Back returns RESULT_OK to the caller and finishes without calling the superclass
		// handler.
		setResult(Activity.RESULT_OK);
		this.finish();
	}

	@Override
	public void onClick(View v) {
		Intent intent;
        int viewId = v.getId();
        switch (viewId) {
            case R.id.base_left_button:
                // The left button behaves like back.
                setResult(Activity.RESULT_OK);
                finish();
                break;
            case R.id.base_right_button:
                if (alarmArea != null) {
                    // Passes the loaded zone's own index rather than the raw intent value.
                    startActivityWithExtras(this, AlarmAreaSettingActivity.class, "deviceuserid", deviceUserId, "selectedalarmarea", alarmArea.getIndex(), 21);
                }
                break;
            case R.id.ll_liveview_area_setting:
                if (channels.size() > 0) {
                    // The current live-view set is cleared before the zone's channels replace it;
                    // RootActivity is then asked to replay live view and switch to its live-view
                    // fragment.
                    LiveViewManager.getInstance().clearWithoutSaving();
                    LiveViewManager.getInstance().setChannels(channels);
                    intent = new Intent();
                    intent.setClass(this, RootActivity.class);
                    intent.putExtra("is_need_replay_liveview", true);
                    intent.putExtra("switch_to_fragment", BaseFragment.TYPE_LIVE_VIEW);
                    startActivity(intent);
                } else {
                    // With no collected channels, the zone's first item is resolved to a device; a
                    // zone with no items only shows a toast.
                    if (alarmArea != null && alarmArea.copyItems().size() > 0) {
                        resolveAreaDevice(alarmArea.copyItems().get(0));
                    } else {
                        ToastUtil.makeToast(this, getResources().getString(R.string.kNoLinkedChannelPleaseCheck), Toast.LENGTH_SHORT).show();
                    }
                }
                break;
        }

	}

}
