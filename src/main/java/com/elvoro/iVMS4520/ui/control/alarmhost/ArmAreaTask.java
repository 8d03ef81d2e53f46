/*
 * Arms one subsystem of the fragment's current alarm host in the background while a waiting dialog
 * covers the screen. The constructor shows the dialog. doInBackground refreshes the device, sends
 * the arm command with the channel's subsystem number and mode, reloads host status and schedules
 * a logout. onPostExecute closes the dialog and either shows the recorded error or asks the
 * fragment to refresh its alarm host view. The fragment's currentHost is read on the background
 * thread at every step.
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

/**
 * Arms the selected subsystem in the given mode.
 */
public final class ArmAreaTask extends AsyncTask<Object,Object,Object> {

    final AlarmHostFragment fragment;
    private final Context context;
    private final PlaybackTask channel;
    /**
     * Stays 0 unless a step fails; it then holds ErrorReporter's last error code, which
     * onPostExecute turns into a message.
     */
    protected int errorCode;
    /**
     * operating tips dialog
     */
    final AlertDialog dialog;
    /**
     * Passed unchanged to armSubSystem as the arming mode.
     */
    protected int mode;

    public ArmAreaTask(AlarmHostFragment fragment, Context context, PlaybackTask channel, int mode) {

        this.fragment = fragment;
        dialog = DialogUtil.showWaitingDialog(fragment.getRootActivity(), false, false);
        this.errorCode = 0;
        this.context = context;
        this.channel = channel;
        this.mode = mode;
    }

    /**
     * The steps run in order: refresh, arm, reload host status, schedule logout. The first failure
     * returns false with the last error code; after a successful refresh the logout is still
     * scheduled.
     */
    @Override
    protected final Object doInBackground(Object... params) {

        boolean ret = DeviceBusinessImpl.getInstance().refreshDevice(this.fragment.currentHost);
        // A failed refresh returns at once without scheduling a logout, unlike the later failures.
        if(!ret) {
            errorCode = ErrorReporter.getInstance().getLastErrorCode();
            return ret;
        }
        // Arms the channel's subsystem number in the mode given to this task.
        ret = AlarmHostManager.getInstance().armSubSystem(this.fragment.currentHost.getUserId(), channel.getSubSystemNo(), mode);
        if(!ret) {
            errorCode = ErrorReporter.getInstance().getLastErrorCode();
            DeviceBusinessImpl.getInstance().scheduleLogout(this.fragment.currentHost);
            return ret;
        }
        ret = AlarmHostManager.getInstance().loadHostStatus(this.fragment.currentHost.getUserId(), this.fragment.currentHost);
        if(!ret) {
            errorCode = ErrorReporter.getInstance().getLastErrorCode();
            DeviceBusinessImpl.getInstance().scheduleLogout(this.fragment.currentHost);
            return ret;
        }
        DeviceBusinessImpl.getInstance().scheduleLogout(this.fragment.currentHost);

        return ret;
    }

    @Override
    protected final void onPostExecute(Object object) {

        // doInBackground always returns a boolean, so this cast and the unboxing in the check
        // below do not fail.
        Boolean result = (Boolean) object;

        // The dialog is closed before either branch, so it goes away on success and on failure.
        dialog.dismiss();
        if(!result) {
            String errorMessage = ErrorReporter.getInstance().getErrorMessage(errorCode);
            ToastUtil.makeToast(context, errorMessage, Toast.LENGTH_SHORT).show();
        } else {
            this.fragment.refreshAlarmHost();
        }
    }
}
