package com.elvoro.iVMS4520.ui.control.alarmhost;

import android.app.AlertDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.elvoro.iVMS4520.common.error.ErrorReporter;
import com.elvoro.iVMS4520.business.alarmhost.AlarmHostManager;
import com.elvoro.iVMS4520.business.device.DeviceBusinessImpl;
import com.elvoro.iVMS4520.entity.PlaybackTask;
import com.elvoro.iVMS4520.ui.component.ToastUtil;
import com.elvoro.iVMS4520.ui.control.util.DialogUtil;

/**
 * Clears an alarm on the host for hostInfo's id, then reloads the host status.
 */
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
      // Same side effect as in BypassEnableTask: the fragment's user id is replaced.
      fragment.currentSubSystemId = deviceUserId;
   }

   protected final Object doInBackground(Object... params) {
      boolean loggedIn = DeviceBusinessImpl.getInstance().refreshDevice(this.fragment.currentSubSystem);
      boolean success = loggedIn;
      // Clearing and logout are skipped when the refresh fails, and the refresh's error code is
      // kept.
      if(loggedIn) {
         success = AlarmHostManager.getInstance().clearAlarm(this.fragment.currentSubSystem.getUserId(), this.hostInfo.getSubSystemNo());
         DeviceBusinessImpl.getInstance().scheduleLogout(this.fragment.currentSubSystem);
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
         ErrorReporter errorReporter = ErrorReporter.getInstance();
         int code = this.errorCode;
         result = errorReporter.getErrorMessage(code);
         ToastUtil.makeToast(this.context, (CharSequence)result, 0).show();
      } else {
         AlarmHostFragment hostFragment = this.fragment;
         Context taskContext = this.context;
         PlaybackTask taskInfo = this.hostInfo;
         // The refresh task shows its own progress dialog after this one is dismissed.
         MessageSendTask refreshTask = new MessageSendTask(hostFragment, taskContext, 0);
         Void[] taskParams = new Void[]{null, null, null};
         refreshTask.execute(taskParams);
      }

   }
}
