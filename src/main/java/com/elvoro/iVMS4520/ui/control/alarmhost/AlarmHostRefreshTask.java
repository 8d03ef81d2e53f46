/*
 * Closes the alarm channel for one subsystem on the current host, then reloads host status.
 * closeAlarmChannel runs only if the device refresh succeeded. The status load and the logout run
 * either way. On success the UI thread sets hostInfo's status to 0, refreshes the fragment and
 * starts a MessageSendTask with what 0 so the handler redraws. On failure it toasts the error.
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

public final class AlarmHostRefreshTask extends AsyncTask {
   protected int errorCode;
   private final Context context;
   final AlertDialog progressDialog;
   private final PlaybackTask hostInfo;
   final AlarmHostFragment fragment;

   public AlarmHostRefreshTask(AlarmHostFragment fragment, Context context, PlaybackTask hostInfo) {
      super();
      this.fragment = fragment;
      this.progressDialog = DialogUtil.showProgressDialog(fragment.getRootActivity(), false, false);
      this.errorCode = 0;
      this.context = context;
      this.hostInfo = hostInfo;
   }

   protected final Object doInBackground(Object... params) {
      boolean loggedIn = DeviceBusinessImpl.getInstance().refreshDevice(this.fragment.currentHost);
      boolean success = loggedIn;
      if(loggedIn) {
         success = AlarmHostManager.getInstance().closeAlarmChannel(this.fragment.currentHost.getUserId(), this.hostInfo.getSubSystemNo());
      }

      // A failed refresh and a failed close both reach this one error capture.
      if(!success) {
         this.errorCode = ErrorReporter.getInstance().getErrorCode();
      }

      // Runs even when the refresh failed, and its return value does not change the result.
      AlarmHostManager.getInstance().loadHostStatus(this.fragment.currentHost.getUserId(), this.fragment.currentHost);
      DeviceBusinessImpl.getInstance().scheduleLogout(this.fragment.currentHost);
      return Boolean.valueOf(success);
   }

   protected final void onPostExecute(Object result) {
      Boolean success = (Boolean)result;
      this.progressDialog.dismiss();
      if(!success.booleanValue()) {
         ToastUtil.makeToast(this.context, ErrorReporter.getInstance().getErrorMessage(this.errorCode), Toast.LENGTH_SHORT).show();
      } else {
         // The status is set locally before the follow-up MessageSendTask reloads it from the
         // host.
         this.hostInfo.setStatus(0);
         this.fragment.refresh();
         new MessageSendTask(this.fragment, this.context, 0).execute(new Void[]{null, null, null});
      }

   }
}
