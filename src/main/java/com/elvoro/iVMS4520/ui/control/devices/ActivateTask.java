/*
 * Shows a progress dialog and runs activateDevice off the UI thread. Afterwards it either returns
 * a status to ActivateDeviceActivity and closes it, or shows ErrorReporter's message.
 */
package com.elvoro.iVMS4520.ui.control.devices;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;

import com.elvoro.iVMS4520.business.device.DeviceBusinessImpl;
import com.elvoro.iVMS4520.common.error.ErrorReporter;
import com.elvoro.iVMS4520.entity.Device;
import com.elvoro.iVMS4520.ui.control.util.DialogUtil;

/**
 * Activates the current device with the new password; activateDevice then logs it in.
 */
final class ActivateTask extends AsyncTask<Void, Void, Boolean> {
    private final ActivateDeviceActivity activity;
    private final String password;
    /**
     * Read when the task is built, so a later change to currentDevice does not redirect an
     * activation already running.
     */
    private final Device device = LocalDeviceInfoActivity.currentDevice;
    private Dialog progressDialog;

    ActivateTask(ActivateDeviceActivity activity, String password) {
        this.activity = activity;
        this.password = password;
    }

    @Override
    protected final void onPreExecute() {
        this.progressDialog = DialogUtil.showProgressDialog(this.activity, false, false);
    }

    @Override
    protected final Boolean doInBackground(Void... params) {
        // The outcome and the device's error code, which onPostExecute checks, both come from this
        // single call.
        return DeviceBusinessImpl.getInstance().activateDevice(this.device, this.password);
    }

    /**
     * A device that answered "already activated" has error code 1 again and counts as done with
     * status 1. Any other failure shows the reason and keeps the screen.
     */
    @Override
    protected final void onPostExecute(Boolean result) {
        this.progressDialog.dismiss();
        if (result || this.device.getErrorCode() == 1) {
            Intent data = new Intent();
            // 0 for a fresh activation and 1 for a device that was already active, returned under
            // the key activate_status.
            data.putExtra("activate_status", result ? 0 : 1);
            this.activity.setResult(Activity.RESULT_OK, data);
            this.activity.finish();
        } else {
            DialogUtil.showMessage(this.activity, ErrorReporter.getInstance().getMessage());
        }
    }
}
