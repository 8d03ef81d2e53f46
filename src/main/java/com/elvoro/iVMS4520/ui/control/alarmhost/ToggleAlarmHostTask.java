package com.elvoro.iVMS4520.ui.control.alarmhost;

import android.os.AsyncTask;

import com.elvoro.iVMS4520.common.error.ErrorReporter;
import com.elvoro.iVMS4520.business.device.DeviceBusinessImpl;
import com.elvoro.iVMS4520.ui.component.ToastUtil;

/**
 * refresh sub system status
 */
public final class ToggleAlarmHostTask extends AsyncTask<Object,Object,Object> {

    protected int status;
    protected int errorCode;
    final AlarmHostFragment fragment;

    public ToggleAlarmHostTask(AlarmHostFragment fragment) {
        this.fragment = fragment;
        status = -1;
        errorCode = 0;
    }

    /**
     * Refreshes the device first. When a subsystem is selected, it then loads host status;
     * otherwise it schedules logout. The result is always returned as a Boolean.
     */
    @Override
    protected final Object doInBackground(Object... params) {

        // A failed refresh stops here and keeps the last error code.
        boolean ret = DeviceBusinessImpl.getInstance().refreshDevice(this.fragment.currentHost);
        if(!ret) {
            errorCode = ErrorReporter.getInstance().getLastErrorCode();
            return ret;
        }

        if(this.fragment.currentSubSystem!=null) {
            ret = DeviceBusinessImpl.getInstance().loadAlarmHostStatus(this.fragment.currentHost);
            if(!ret) {
                errorCode = ErrorReporter.getInstance().getLastErrorCode();
            }
            DeviceBusinessImpl.getInstance().scheduleLogout(this.fragment.currentHost);
        } else {
            DeviceBusinessImpl.getInstance().scheduleLogout(this.fragment.currentHost);
        }

        return ret;
    }

    @Override
    protected final void onPostExecute(Object object) {

        Boolean result = (Boolean) object;

        // Only a successful run updates the fragment; a failure shows the error.
        if(!result) {
            ToastUtil.makeToast(this.fragment.context, ErrorReporter.getInstance().getErrorMessage(errorCode), 0).show();
        } else {
            this.fragment.updateUI(2);
        }
    }
}
