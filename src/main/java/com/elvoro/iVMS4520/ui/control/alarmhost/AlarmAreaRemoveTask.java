/*
 * Reloads one alarm area from the alarm host off the UI thread, then shows it on the status
 * activity. In the background it refreshes the linked device, loads the area at areaIndex into the
 * activity's alarmArea, may load linked channels, loads zone status and schedules a logout. The
 * first required step that fails records the error code and ends the chain. On the UI thread it
 * dismisses the progress dialog. On success it updates the zone cache, the linked channels, the
 * title, the area number and the status view; on failure it toasts the error message.
 */
package com.elvoro.iVMS4520.ui.control.alarmhost;

import android.app.AlertDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.elvoro.iVMS4520.R;
import com.elvoro.iVMS4520.common.error.ErrorReporter;
import com.elvoro.iVMS4520.app.config.SystemConfig;
import com.elvoro.iVMS4520.business.alarmhost.AlarmHostManager;
import com.elvoro.iVMS4520.business.device.DeviceBusinessImpl;
import com.elvoro.iVMS4520.c.device.DeviceManager;
import com.elvoro.iVMS4520.ui.component.ToastUtil;
import com.elvoro.iVMS4520.ui.control.util.DialogUtil;

public final class AlarmAreaRemoveTask extends AsyncTask {
   final AlarmAreaStatusActivity activity;
   private final Context context;
   private int areaIndexOverride = -1;
   /**
    * Shown by the constructor, so it appears as soon as the task is built, before execute is
    * called.
    */
   final AlertDialog progressDialog;
   protected int errorCode;
   protected int areaIndex = -1;

   public AlarmAreaRemoveTask(AlarmAreaStatusActivity activity, Context context, int areaIndexOverride, int areaIndex) {
      super();
      this.activity = activity;
      this.progressDialog = DialogUtil.showProgressDialog(activity, false, false);
      this.errorCode = 0;
      this.context = context;
      this.areaIndexOverride = areaIndexOverride;
      this.areaIndex = areaIndex;
   }

   protected final Object doInBackground(Object... params) {
      Boolean result;
      // Each step runs only if the previous one succeeded. loadAlarmArea fills the activity's
      // shared alarmArea object, which the later steps and onPostExecute read.
      if(!DeviceBusinessImpl.getInstance().refreshDevice(this.activity.linkedDevice)) {
         this.errorCode = ErrorReporter.getInstance().getErrorCode();
         result = Boolean.valueOf(false);
      } else if(!AlarmHostManager.getInstance().loadAlarmArea(this.activity.linkedDevice.getUserId(), this.areaIndex, this.activity.alarmArea)) {
         this.errorCode = ErrorReporter.getInstance().getErrorCode();
         result = Boolean.valueOf(false);
      } else {
         // linked channels are only loaded for areas within the supported zone range
         int maxZoneIndex = SystemConfig.getInstance().getSupportZoneNoMax() - 1;
         // Example: a supported maximum of 8 gives maxZoneIndex 7, so areas 0 to 7 get linked
         // channels and area 8 does not. A maximum of 1 or less gives 0 or below, and channels
         // load for every area. The channel load's return value does not affect the result.
         if(maxZoneIndex > 0) {
            if(this.areaIndex <= maxZoneIndex) {
               AlarmHostManager.getInstance().loadLinkedChannels(this.activity.linkedDevice.getUserId(), this.areaIndex, this.activity.alarmArea);
            }
         } else {
            AlarmHostManager.getInstance().loadLinkedChannels(this.activity.linkedDevice.getUserId(), this.areaIndex, this.activity.alarmArea);
         }

         if(!AlarmHostManager.getInstance().loadZoneStatus(this.activity.linkedDevice.getUserId(), this.activity.alarmArea)) {
            this.errorCode = ErrorReporter.getInstance().getErrorCode();
            result = Boolean.valueOf(false);
         } else {
            DeviceBusinessImpl.getInstance().scheduleLogout(this.activity.linkedDevice);
            result = Boolean.valueOf(true);
         }
      }

      return result;
   }

   protected final void onPostExecute(Object result) {
      Boolean success = (Boolean)result;
      this.progressDialog.dismiss();
      if(success.booleanValue()) {
         DeviceManager.getInstance().updateZone(this.activity.alarmArea);
         this.activity.addLinkedChannel(this.activity.alarmArea.copyItems());
         this.activity.centerTitle.setText(this.activity.getResources().getString(R.string.kRegionInformation));
         // Area indexes are zero-based here, so index 0 is shown as "1".
         this.activity.tvNoAlarmArea.setText(String.valueOf(this.activity.alarmArea.getIndex() + 1));
         this.activity.showAreaStatus(this.activity.alarmArea);
      } else {
         ToastUtil.makeToast(this.context, ErrorReporter.getInstance().getErrorMessage(this.errorCode), Toast.LENGTH_SHORT).show();
      }

      // Runs on both outcomes, so after a failed load the name field shows whatever alarmArea
      // already held.
      this.activity.setAreaName(this.activity.alarmArea.getAreaName());
   }
}
