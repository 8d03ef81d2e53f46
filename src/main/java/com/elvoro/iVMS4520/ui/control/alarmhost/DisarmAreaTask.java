/*
 * Removes the bypass of one alarm area on the fragment's current host in the background, behind a
 * waiting dialog opened by the constructor. On success it marks the area as not bypassed locally
 * and starts a MessageSendTask with 0. On failure it shows the error message for the recorded
 * code.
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

/**
 * Ends the bypass of one alarm area.
 */
public final class DisarmAreaTask extends AsyncTask<Object,Object,Object> {

    final AlarmHostFragment fragment;
    private final Context context;
    private final RecordPage alarmArea;
    protected int errorCode;
    /**
     * operating tips dialog
     */
    final AlertDialog dialog;

    /**
     * Besides storing its fields, this writes deviceUserId into fragment.hostUserId before the
     * task runs. The waiting dialog is shown here too.
     */
    public DisarmAreaTask(AlarmHostFragment fragment, Context context, int deviceUserId, RecordPage alarmArea) {
        this.fragment = fragment;
        dialog = DialogUtil.showWaitingDialog(fragment.getRootActivity(), false, false);
        errorCode = 0;
        this.context = context;
        this.alarmArea = alarmArea;
        fragment.hostUserId = deviceUserId;
    }

    @Override
    protected final Object doInBackground(Object... params) {

        boolean ret = DeviceBusinessImpl.getInstance().refreshDevice(this.fragment.currentHost);
        // The unbypass call uses the area's index and runs only after a successful refresh. The
        // logout is scheduled only on that path, so a failed refresh skips both.
        if(ret) {
            ret = AlarmHostManager.getInstance().unbypassAlarmInput(this.fragment.currentHost.getUserId(), alarmArea.getIndex());
            DeviceBusinessImpl.getInstance().scheduleLogout(this.fragment.currentHost);
        }
        // Covers both failure points: a failed refresh or a failed unbypass stores the last error
        // code.
        if(!ret) {
            errorCode = ErrorReporter.getInstance().getLastErrorCode();
        }

        return ret;
    }

    @Override
    protected final void onPostExecute(Object object) {

        Boolean result = (Boolean) object;

        dialog.dismiss();
        if(!result) {
            String errorMessage = ErrorReporter.getInstance().getErrorMessage(errorCode);
            ToastUtil.makeToast(context, errorMessage, Toast.LENGTH_SHORT).show();
        } else {
            // The bypass status is set to 0 only after the host reported success, so the local
            // entity is left unchanged on failure.
            alarmArea.setBypassStatus(0);
            new MessageSendTask(this.fragment, context, 0).execute(new Void[]{null, null, null});
        }
    }
}
