/*
 * Reloads the current host's status in the background. On success it sends messageWhat to the
 * fragment's handler so AlarmHostHandler refreshes the views; on failure it toasts the error.
 * BypassEnableTask, BypassDisableTask and AlarmHostRefreshTask each chain it with what 0.
 */
package com.elvoro.iVMS4520.ui.control.alarmhost;

import android.app.AlertDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Message;
import android.widget.Toast;

import com.elvoro.iVMS4520.common.error.ErrorReporter;
import com.elvoro.iVMS4520.business.alarmhost.AlarmHostManager;
import com.elvoro.iVMS4520.business.device.DeviceBusinessImpl;
import com.elvoro.iVMS4520.ui.component.ToastUtil;
import com.elvoro.iVMS4520.ui.control.util.DialogUtil;

public final class MessageSendTask extends AsyncTask {
   protected int errorCode;
   protected int messageWhat;
   final AlertDialog progressDialog;
   final AlarmHostFragment fragment;

   public MessageSendTask(AlarmHostFragment fragment, Context context, int messageWhat) {
      super();
      this.fragment = fragment;
      this.progressDialog = DialogUtil.showProgressDialog(fragment.getRootActivity(), false, false);
      this.errorCode = 0;
      this.messageWhat = 0;
      // Overwrites the fragment's shared context with the one given, and the failure toast later
      // reads it back from the fragment.
      fragment.context = context;
      this.messageWhat = messageWhat;
   }

   protected final Object doInBackground(Object... params) {
      boolean loggedIn = DeviceBusinessImpl.getInstance().refreshDevice(this.fragment.currentHost);
      boolean success = loggedIn;
      if(loggedIn) {
         // currentHost itself is passed as the status target, and the logout is scheduled only
         // after a successful refresh.
         success = AlarmHostManager.getInstance().loadHostStatus(this.fragment.currentHost.getUserId(), this.fragment.currentHost);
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
      if(success.booleanValue()) {
         Message message = new Message();
         message.what = this.messageWhat;
         // With a null handler, the status is still loaded but no redraw message goes out.
         if(this.fragment.handler != null) {
            this.fragment.handler.sendMessage(message);
         }
      } else {
         ToastUtil.makeToast(this.fragment.context, ErrorReporter.getInstance().getErrorMessage(this.errorCode), Toast.LENGTH_SHORT).show();
      }

   }
}
