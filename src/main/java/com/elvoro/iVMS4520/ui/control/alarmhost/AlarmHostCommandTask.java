/*
 * Works for AlarmHostFragment and updates it on the UI thread when done. The messageWhat given to
 * the constructor does two jobs. A value of 3 finishes the fragment's pull-to-refresh view. On
 * success the same value is the message the fragment's handler receives, which AlarmHostHandler
 * maps to a redraw or a subsystem reload. On failure the fragment refreshes and a toast shows the
 * recorded error.
 */
package com.elvoro.iVMS4520.ui.control.alarmhost;

import android.app.AlertDialog;
import android.os.AsyncTask;
import android.os.Message;
import android.widget.Toast;

import com.elvoro.iVMS4520.common.error.ErrorReporter;
import com.elvoro.iVMS4520.business.device.DeviceBusinessImpl;
import com.elvoro.iVMS4520.ui.component.ToastUtil;
import com.elvoro.iVMS4520.ui.control.util.DialogUtil;

/**
 * Refreshes the host and, if a task is selected, loads its zones, then notifies the fragment's
 * handler with messageWhat.
 */
public final class AlarmHostCommandTask extends AsyncTask {
   final AlertDialog progressDialog;
   protected int messageWhat;
   protected int errorCode;
   final AlarmHostFragment fragment;

   public AlarmHostCommandTask(AlarmHostFragment fragment, int messageWhat) {
      super();
      this.fragment = fragment;
      this.progressDialog = DialogUtil.showProgressDialog(fragment.getRootActivity(), false, true);
      // This -1 default is replaced by the constructor argument two lines below.
      this.messageWhat = -1;
      this.errorCode = 0;
      this.messageWhat = messageWhat;
   }

   protected final Object doInBackground(Object... params) {
      boolean success = DeviceBusinessImpl.getInstance().refreshDevice(this.fragment.currentHost);
      Boolean result;
      if(!success) {
         this.errorCode = ErrorReporter.getInstance().getErrorCode();
         result = success;
      } else {
         result = success;
         // With no selected task the result is just the refresh outcome and no zones are loaded.
         if(this.fragment.currentSubSystem != null) {
            // The zone load result replaces the refresh result, so a failed zone load fails the
            // whole task.
            success = DeviceBusinessImpl.getInstance().loadAlarmZones(this.fragment.currentHost, this.fragment.currentSubSystem.getSubSystemNo());
            result = success;
         }

         if(!success) {
            this.errorCode = ErrorReporter.getInstance().getErrorCode();
            result = success;
         } else {
            // The logout is scheduled only on the path where every step succeeded.
            DeviceBusinessImpl.getInstance().scheduleLogout(this.fragment.currentHost);
            result = success;
         }
      }

      return result;
   }

   protected final void onPostExecute(Object result) {
      Boolean success = (Boolean)result;
      this.progressDialog.dismiss();
      // With messageWhat 3, finishRefresh runs before the success check, so the refresh view stops
      // on both outcomes.
      if(this.messageWhat == 3) {
         this.fragment.refreshableView.finishRefresh();
      }

      if(!success.booleanValue()) {
         this.fragment.refresh();
         ToastUtil.makeToast(this.fragment.context, ErrorReporter.getInstance().getErrorMessage(this.errorCode), Toast.LENGTH_SHORT).show();
      } else {
         this.fragment.refreshSelection(2);
         // Checked again on the UI thread; if currentSubSystem became null in the meantime, no message
         // is sent.
         if(this.fragment.currentSubSystem != null) {
            Message message = new Message();
            message.what = this.messageWhat;
            // If the handler is null, the message is dropped and only refreshSelection has run.
            if(this.fragment.handler != null) {
               this.fragment.handler.sendMessage(message);
            }
         }
      }

   }
}
