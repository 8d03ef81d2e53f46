/*
 * Clears the alarm for hostInfo's subsystem on the current host in the background. On success it
 * starts a MessageSendTask with what 0 to reload status and redraw; on failure it toasts the
 * error.
 */
package com.elvoro.iVMS4520.ui.control.alarmhost;

import android.app.AlertDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.elvoro.iVMS4520.common.error.ErrorReporter;
import com.elvoro.iVMS4520.business.alarmhost.AlarmHostManager;
import com.elvoro.iVMS4520.business.device.DeviceBusinessImpl;
import com.elvoro.iVMS4520.entity.PlaybackTask;
import com.elvoro.iVMS4520.ui.component.ToastUtil;
import com.elvoro.iVMS4520.ui.control.util.DialogUtil;

public final class BypassDisableTask extends AsyncTask {
   protected int errorCode;
   private final Context context;
   final AlertDialog progressDialog;
   private final PlaybackTask hostInfo;
   final AlarmHostFragment fragment;

   public BypassDisableTask(AlarmHostFragment fragment, Context context, int deviceUserId, PlaybackTask hostInfo) {
      super();
      this.fragment = fragment;
      this.progressDialog = DialogUtil.showProgressDialog(fragment.getRootActivity(), false, false);
      this.errorCode = 0;
      this.context = context;
      this.hostInfo = hostInfo;
      // Building the task writes deviceUserId into the fragment's shared hostUserId field.
      fragment.hostUserId = deviceUserId;
   }

   protected final Object doInBackground(Object... params) {
      boolean loggedIn = DeviceBusinessImpl.getInstance().refreshDevice(this.fragment.currentHost);
      boolean success = loggedIn;
      if(loggedIn) {
         // clearAlarm runs only after a successful refresh, and the logout is scheduled only on
         // that path.
         success = AlarmHostManager.getInstance().clearAlarm(this.fragment.currentHost.getUserId(), this.hostInfo.getSubSystemNo());
         DeviceBusinessImpl.getInstance().scheduleLogout(this.fragment.currentHost);
      }

      // If the refresh failed, clearAlarm is skipped, and both failures record the error code
      // here.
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
         // No local state changes here; the follow-up task is what updates the displayed host
         // status.
         new MessageSendTask(this.fragment, this.context, 0).execute(new Void[]{null, null, null});
      }

   }
}
