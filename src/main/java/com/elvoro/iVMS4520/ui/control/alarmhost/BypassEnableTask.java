package com.elvoro.iVMS4520.ui.control.alarmhost;

import android.app.AlertDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.elvoro.iVMS4520.common.error.ErrorReporter;
import com.elvoro.iVMS4520.business.alarmhost.AlarmHostManager;
import com.elvoro.iVMS4520.business.device.DeviceBusinessImpl;
import com.elvoro.iVMS4520.entity.PlaybackTask;
import com.elvoro.iVMS4520.entity.RecordPage;
import com.elvoro.iVMS4520.ui.component.ToastUtil;
import com.elvoro.iVMS4520.ui.control.util.DialogUtil;

/**
 * Bypasses one area's alarm input on the host, then reloads the host status with a
 * MessageSendTask.
 */
public final class BypassEnableTask extends AsyncTask {
   protected int errorCode;
   private final Context context;
   final AlertDialog progressDialog;
   private final RecordPage areaInfo;
   final AlarmHostFragment fragment;

   public BypassEnableTask(AlarmHostFragment fragment, Context context, int deviceUserId, RecordPage areaInfo) {
      super();
      this.fragment = fragment;
      this.progressDialog = DialogUtil.showProgressDialog(fragment.getRootActivity(), false, false);
      this.errorCode = 0;
      this.context = context;
      this.areaInfo = areaInfo;
      // Overwrites the fragment's shared user id as a side effect of construction.
      fragment.currentSubSystemId = deviceUserId;
   }

   protected final Object doInBackground(Object... params) {
      boolean loggedIn = DeviceBusinessImpl.getInstance().refreshDevice(this.fragment.currentSubSystem);
      boolean success = loggedIn;
      // Bypass and logout run only when the refresh succeeded; otherwise the refresh's error code
      // is kept.
      if(loggedIn) {
         success = AlarmHostManager.getInstance().bypassAlarmInput(this.fragment.currentSubSystem.getUserId(), this.areaInfo.getIndex());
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
         // Sets the value that BypassClickListener checks: a nonzero page size selects
         // DisarmAreaTask.
         this.areaInfo.setBypassStatus(1);
         AlarmHostFragment hostFragment = this.fragment;
         Context taskContext = this.context;
         PlaybackTask selectedTask = this.fragment.currentChannel;
         // Message what 0 makes AlarmHostHandler redraw the status and zones after refresh().
         MessageSendTask refreshTask = new MessageSendTask(hostFragment, taskContext, 0);
         Void[] taskParams = new Void[]{null, null, null};
         refreshTask.execute(taskParams);
      }

   }
}
