/*
 * Background task behind the push switch. onPreExecute shows a progress dialog, and doInBackground
 * registers the device with CloudMessageManager when its push flag is 0 and unregisters it
 * otherwise. onPostExecute closes the dialog; on failure it puts the switch image back and shows
 * the error message in a toast.
 */
package com.elvoro.iVMS4520.ui.control.alarm;

import android.app.Dialog;
import android.os.AsyncTask;
import android.widget.ImageView;
import android.widget.Toast;

import com.elvoro.iVMS4520.R;
import com.elvoro.iVMS4520.common.error.ErrorReporter;
import com.elvoro.iVMS4520.business.cloudmessage.CloudMessageManager;
import com.elvoro.iVMS4520.entity.Device;
import com.elvoro.iVMS4520.ui.component.ToastUtil;
import com.elvoro.iVMS4520.ui.control.util.DialogUtil;

final class AlarmSwitchTask extends AsyncTask<Void, Void, Boolean> {

    private final Device device;

    Dialog progressDialog;

    private final ImageView switchView;

    /**
     * Captured from ErrorReporter on the worker thread right after a failed call, so onPostExecute
     * can turn it into text.
     */
    int errorCode = 0;

    final AlarmSwitchClickListener clickListener;

    AlarmSwitchTask(AlarmSwitchClickListener clickListener, Device device, ImageView switchView) {
        this.clickListener = clickListener;
        this.device = device;
        this.switchView = switchView;
    }

    @Override
    protected final Boolean doInBackground(Void... params) {
        // The flag is read here as the state before the change, the same test the click listener
        // used to pick the new image.
        if (this.device.getMessagePushFlag() == 0) {
            if (!CloudMessageManager.getInstance().registerDevice(this.device)) {
                this.errorCode = ErrorReporter.getInstance().getLastError();
                return false;
            }
        } else if (!CloudMessageManager.getInstance().unregisterDevice(this.device)) {
            this.errorCode = ErrorReporter.getInstance().getLastError();
            return false;
        }
        return true;
    }

    @Override
    protected final void onPostExecute(Boolean result) {
        this.progressDialog.dismiss();
        // On success nothing changes here, since the image already shows the new state set by the
        // click.
        if (!result) {
            String error = ErrorReporter.getInstance().getErrorMessage(this.errorCode);
            // Restore the switch image to the unchanged state.
            if (this.device.getMessagePushFlag() == 0) {
                this.switchView.setImageResource(R.drawable.switch_off_btn);
            } else {
                this.switchView.setImageResource(R.drawable.switch_on_btn);
            }
            ToastUtil.makeToast(this.clickListener.adapter.context, error, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected final void onPreExecute() {
        this.progressDialog = DialogUtil.showProgressDialog(this.clickListener.adapter.context, false, false);
    }
}
