package com.elvoro.iVMS4520.ui.control.alarmhost;

import com.elvoro.iVMS4520.ui.component.ConfirmListener;

/**
 * Pull-to-refresh callback of the subsystem list.
 */
final class ActivityCallback implements ConfirmListener {

    final BaseSubSystemActivity activity;

    ActivityCallback(BaseSubSystemActivity activity) {
        this.activity = activity;
    }

    /**
     * Confirming makes the activity fetch the sub system list again.
     */
    @Override
    public final void onConfirm() {

        // get sub system list
        activity.fetchSubSystems();
    }
}
