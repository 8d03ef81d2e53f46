/*
 * Bypasses the alarm input at areaInfo's index on the current host in the background. On success
 * it marks the area as bypassed (status 1) and chains a MessageSendTask; on failure it toasts the
 * error message.
 */
package com.elvoro.iVMS4520.ui.control.alarmhost;

import android.app.AlertDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.elvoro.iVMS4520.common.error.ErrorReporter;
import com.elvoro.iVMS4520.business.alarmhost.AlarmHostManager;
import com.elvoro.iVMS4520.business.device.DeviceBusinessImpl;
import com.elvoro.iVMS4520.entity.RecordPage;
import com.elvoro.iVMS4520.ui.component.ToastUtil;
import com.elvoro.iVMS4520.ui.control.util.DialogUtil;

public final class BypassEnableTask extends AsyncTask {
   protected int errorCode;
   private final Context context;
   final AlertDialog progressDialog;
   /**
    * When BypassClickListener starts the task, this is the object held in the fragment's
    * alarmAreas list, so the status change below alters that listed area.
    */
   private final RecordPage areaInfo;
   final AlarmHostFragment fragment;

   public BypassEnableTask(AlarmHostFragment fragment, Context context, int deviceUserId, RecordPage areaInfo) {
      super();
      this.fragment = fragment;
      this.progressDialog = DialogUtil.showProgressDialog(fragment.getRootActivity(), false, false);
      this.errorCode = 0;
      this.context = context;
      this.areaInfo = areaInfo;
      // Building the task overwrites the fragment's hostUserId with deviceUserId.
      fragment.hostUserId = deviceUserId;
   }

   protected final Object doInBackground(Object... params) {
      boolean loggedIn = DeviceBusinessImpl.getInstance().refreshDevice(this.fragment.currentHost);
      boolean success = loggedIn;
      if(loggedIn) {
         // The area's index is the input number passed to bypassAlarmInput, and the logout is
         // scheduled only after a successful refresh.
         success = AlarmHostManager.getInstance().bypassAlarmInput(this.fragment.currentHost.getUserId(), this.areaInfo.getIndex());
         DeviceBusinessImpl.getInstance().scheduleLogout(this.fragment.currentHost);
      }

      if(!success) {
         this.errorCode = ErrorReporter.getInstance().getErrorCode();
      }

      return Boolean.valueOf(success);
   }

   protected final void onPostExecute(Object result) {
      Boolean success = (Boolean)result;
      this.progressDialog.dismiss();
      if(!success.booleanValue()) {
         ToastUtil.makeToast(this.context, ErrorReporter.getInstance().getErrorMessage(this.errorCode), Toast.LENGTH_SHORT).show();
      } else {
         // Set only after the host accepted the bypass, so on failure the area keeps its previous
         // status.
         this.areaInfo.setBypassStatus(1);
         // Message what 0 makes AlarmHostHandler redraw the status and zones after refresh().
         new MessageSendTask(this.fragment, this.context, 0).execute(new Void[]{null, null, null});
      }

   }
}
