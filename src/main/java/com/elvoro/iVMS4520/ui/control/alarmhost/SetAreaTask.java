/*
 * Loads one alarm area's parameters from the setting screen's zoneDevice into activity.alarmArea
 * in the background, then fills the screen's fields from that object. The constructor opens a
 * waiting dialog. doInBackground refreshes the device, loads the area by index and schedules a
 * logout. onPostExecute closes the dialog and shows either the values or the error message.
 * AreaSettingCallback later reads the same alarmArea delays when the area type picker changes.
 */
package com.elvoro.iVMS4520.ui.control.alarmhost;

import android.app.AlertDialog;
import android.os.AsyncTask;
import android.widget.Toast;

import com.elvoro.iVMS4520.common.error.ErrorReporter;
import com.elvoro.iVMS4520.business.alarmhost.AlarmHostManager;
import com.elvoro.iVMS4520.business.device.DeviceBusinessImpl;
import com.elvoro.iVMS4520.ui.component.ToastUtil;
import com.elvoro.iVMS4520.ui.control.util.DialogUtil;

/**
 * get alarm area parameters of host and show them
 */
public final class SetAreaTask extends AsyncTask<Object,Object,Object> {

    final AlarmAreaSettingActivity activity;
    protected int errorCode;
    protected int areaIndex;
    protected int settingIndex;
    /**
     * operating tips dialog
     */
    final AlertDialog dialog;

    public SetAreaTask(AlarmAreaSettingActivity activity, int areaIndex,
                       int settingIndex) {

        this.activity = activity;
        this.dialog = DialogUtil.showWaitingDialog(activity, false, false);
        this.errorCode = 0;
        this.areaIndex = -1;
        this.settingIndex = -1;
        this.areaIndex = areaIndex;
        this.settingIndex = settingIndex;
    }

    @Override
    protected final Object doInBackground(Object... params) {
        // first refresh current sub system device
        if(!DeviceBusinessImpl.getInstance().refreshDevice(activity.zoneDevice)) {
            errorCode = ErrorReporter.getInstance().getLastErrorCode();
        }
        // The load runs even when the refresh above failed, and only its result decides success. A
        // refresh error is therefore shown only if this load also fails, and then the load's own
        // error code replaces it.
        boolean result = AlarmHostManager.getInstance().loadAlarmArea(activity.zoneDevice.getUserId(),
                areaIndex, activity.alarmArea);
        if(!result) {
            errorCode = ErrorReporter.getInstance().getLastErrorCode();
        }
        // The logout is scheduled on every path, after both steps.
        DeviceBusinessImpl.getInstance().scheduleLogout(activity.zoneDevice);
        return result;
    }

    @Override
    protected final void onPostExecute(Object object) {

        // doInBackground always returns a boolean, so this cast never fails.
        Boolean result = (Boolean) object;

        dialog.dismiss();
        // On success the area number is shown one-based, so index 0 appears as 1. Each name lookup
        // is guarded by a null check on its names array.
        if(result) {
            // show alarm area parameters on ui
            activity.areaNoTextView.setText(String.valueOf(activity.alarmArea.
                    getIndex()+1));
            activity.areaNameEditText.setText(activity.alarmArea.getAreaName());
            if (activity.detectorTypeNames != null) {
                // A start index past the end of the names array falls back to the last name. For
                // example, with 14 names, index 20 shows names[13]; -1 (the last entry) shows it too.
                if (activity.alarmArea.getDetectorType() >= 0 && activity.alarmArea.getDetectorType() < activity.detectorTypeNames.length) {
                    activity.detectorTypeTextView.setText(activity.detectorTypeNames[activity.alarmArea.getDetectorType()]);
                } else {
                    activity.detectorTypeTextView.setText(activity.detectorTypeNames[activity.detectorTypeNames.length-1]);
                }
            }
            
            if(activity.alarmAreaTypeNames!=null) {
                // An end index beyond the names, or negative such as -1, shows the last area type name.
                if(activity.alarmArea.getZoneType()>=0 && activity.alarmArea.getZoneType()<activity.alarmAreaTypeNames.length) {
                    activity.alarmAreaTypeTextView.setText(activity.alarmAreaTypeNames[activity.alarmArea.getZoneType()]);
                } else {
                    activity.alarmAreaTypeTextView.setText(activity.alarmAreaTypeNames[activity.alarmAreaTypeNames.length-1]);
                }

                // Only zone type 2 enables the delay fields, the same rule AreaSettingCallback
                // applies to picker position 2. When alarmAreaTypeNames is null, the fields keep
                // their current enabled state.
                if(activity.alarmArea.getZoneType()==2) {
                    activity.enterDelayEditText.setEnabled(true);
                    activity.exitDelayEditText.setEnabled(true);
                } else {
                    activity.enterDelayEditText.setEnabled(false);
                    activity.exitDelayEditText.setEnabled(false);
                }
            }

            // The delays are written whether or not the name arrays exist.
            activity.enterDelayEditText.setText(String.valueOf(activity.alarmArea.getInDelay()));
            activity.exitDelayEditText.setText(String.valueOf(activity.alarmArea.getOutDelay()));
        } else {
            // errorCode here holds the load's error, because a failed load overwrites any code
            // stored by the refresh.
            String errorMessage = ErrorReporter.getInstance().getErrorMessage(errorCode);
            // The toast uses the activity's stored context.
            ToastUtil.makeToast(activity.activityContext, errorMessage, Toast.LENGTH_SHORT).show();
        }
    }
}
