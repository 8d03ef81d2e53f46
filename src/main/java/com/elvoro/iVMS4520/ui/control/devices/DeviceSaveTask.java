/*
 * Drives the save step of LocalDeviceInfoActivity: a progress dialog, a background login, then one
 * of three outcomes. It either finishes an add, moves the activity to deviceAction 1 and redraws
 * it, or shows ErrorReporter's message.
 */
package com.elvoro.iVMS4520.ui.control.devices;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;

import com.elvoro.iVMS4520.business.api.DeviceBusiness;
import com.elvoro.iVMS4520.business.device.DeviceBusinessImpl;
import com.elvoro.iVMS4520.common.error.ErrorReporter;
import com.elvoro.iVMS4520.entity.Device;
import com.elvoro.iVMS4520.ui.control.util.DialogUtil;

/**
 * Logs the saved device in, which reads its channels and stores a new device on its first
 * successful login, then loads the channel names in the background. An edit first ends the
 * device's open session, so the login checks the edited address, port, user and password.
 */
final class DeviceSaveTask extends AsyncTask<Void, Void, Boolean> {
    private final Context context;
    private final LocalDeviceInfoActivity activity;
    private final Device device;
    private final boolean isAdd;
    private Dialog progressDialog;

    DeviceSaveTask(Context context, LocalDeviceInfoActivity activity, Device device, boolean isAdd) {
        this.context = context;
        this.activity = activity;
        this.device = device;
        this.isAdd = isAdd;
    }

    @Override
    protected final void onPreExecute() {
        this.progressDialog = DialogUtil.showProgressDialog(this.context, false, false);
    }

    @Override
    protected final Boolean doInBackground(Void... params) {
        DeviceBusiness business = DeviceBusinessImpl.getInstance();
        if (!this.isAdd) {
            // Only an edit ends a session first; a device being added has none yet.
            business.logoutImmediately(this.device);
        }
        // This result decides both the follow-up work here and the branch taken in onPostExecute.
        boolean result = business.refreshDevice(this.device);
        if (result) {
            // Channel names load asynchronously while the session is open, and the logout is then
            // scheduled rather than done now. A failed login skips both.
            business.loadChannelNamesAsync(this.device);
            business.scheduleLogout(this.device);
        }
        return result;
    }

    /**
     * A device that logged in, or one that answered "not activated" (error code 0, which the info
     * view offers to activate), is shown read-only. After activation from an add it is returned to
     * the caller. Any other failure shows the reason and keeps the form editable.
     */
    @Override
    protected final void onPostExecute(Boolean result) {
        this.progressDialog.dismiss();
        // Example: an add that logged in while exitAfterActivate is set finishes with status 0.
        // The same add without the flag falls through to the next branch.
        if (result && this.isAdd && this.activity.exitAfterActivate) {
            this.activity.finishWithAddStatus(0);
        } else if (result || this.device.getErrorCode() == 0) {
            // Action 1 is the read-only view that refreshForAction draws; SaveClickListener later
            // moves it to 2 or 3.
            this.activity.deviceAction = 1;
            this.activity.refreshForAction();
        } else {
            DialogUtil.showMessage(this.activity, ErrorReporter.getInstance().getMessage());
        }
    }
}
