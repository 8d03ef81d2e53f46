/*
 * Writes the alarm area settings edited in AlarmAreaSettingActivity to the host in the background
 * and reports the outcome. doInBackground refreshes the zone device and sends the area name,
 * detector type, area type and enter and exit delays with setAlarmAreaInfo. It then records the
 * error code on failure and schedules a logout. onPostExecute dismisses the progress dialog, then
 * either toasts success and closes the activity or toasts the error message.
 */
package com.elvoro.iVMS4520.ui.control.alarmhost;

import android.app.AlertDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.elvoro.iVMS4520.R;
import com.elvoro.iVMS4520.common.error.ErrorReporter;
import com.elvoro.iVMS4520.business.alarmhost.AlarmHostManager;
import com.elvoro.iVMS4520.business.device.DeviceBusinessImpl;
import com.elvoro.iVMS4520.ui.component.ToastUtil;
import com.elvoro.iVMS4520.ui.control.util.DialogUtil;

public final class AlarmAreaSaveTask extends AsyncTask {
   final AlarmAreaSettingActivity activity;
   final AlertDialog progressDialog;
   protected int errorCode;
   protected int areaIndex;
   protected int settingIndex;
   private final Context context;

   public AlarmAreaSaveTask(AlarmAreaSettingActivity activity, Context context, int settingIndex, int areaIndex) {
      super();
      this.activity = activity;
      this.progressDialog = DialogUtil.showProgressDialog(activity, false, false);
      this.errorCode = 0;
      // These -1 defaults are overwritten by the constructor arguments a few lines below.
      this.areaIndex = -1;
      this.settingIndex = -1;
      this.context = context;
      this.areaIndex = areaIndex;
      this.settingIndex = settingIndex;
   }

   protected final Object doInBackground(Object... params) {
      boolean success;
      if(!DeviceBusinessImpl.getInstance().refreshDevice(this.activity.zoneDevice)) {
         this.errorCode = ErrorReporter.getInstance().getErrorCode();
      }

      // The widget text is read here, when the background step runs. The name arrays are passed
      // along with the chosen labels, and the boolean result alone decides the outcome.
      success = AlarmHostManager.getInstance().setAlarmAreaInfo(this.activity.zoneDevice.getUserId(), this.areaIndex, this.activity.areaNameEditText.getText().toString(), this.activity.detectorTypeNames, this.activity.detectorTypeTextView.getText().toString(), this.activity.alarmAreaTypeNames, this.activity.enterDelayEditText.getText().toString(), this.activity.exitDelayEditText.getText().toString(), this.activity.alarmAreaTypeTextView.getText().toString());
      if(!success) {
         this.errorCode = ErrorReporter.getInstance().getErrorCode();
      }

      // Scheduled whether or not the save succeeded.
      DeviceBusinessImpl.getInstance().scheduleLogout(this.activity.zoneDevice);
      return Boolean.valueOf(success);
   }

   protected final void onPostExecute(Object result) {
      Boolean success = (Boolean)result;
      this.progressDialog.dismiss();
      if(success.booleanValue()) {
         ToastUtil.makeToast(this.context, this.activity.getString(R.string.kSaveSucess), Toast.LENGTH_SHORT).show();
         // The activity closes only on success, so after an error toast the form stays open with
         // its entries.
         this.activity.finish();
      } else {
         ToastUtil.makeToast(this.context, ErrorReporter.getInstance().getErrorMessage(this.errorCode), Toast.LENGTH_SHORT).show();
      }

   }
}
