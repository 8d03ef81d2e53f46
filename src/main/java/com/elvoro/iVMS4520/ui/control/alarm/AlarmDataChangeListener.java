/*
 * Observer that AlarmFragment registers with AppController. On each alarm data change, it reloads
 * the fragment's adapter from the controller's list and switches the empty-state views to match.
 */
package com.elvoro.iVMS4520.ui.control.alarm;

import android.view.View;

import com.elvoro.iVMS4520.business.alarm.AppController;
import com.elvoro.iVMS4520.business.observer.AlarmDataObserver;

final class AlarmDataChangeListener implements AlarmDataObserver {
    final AlarmFragment fragment;

    AlarmDataChangeListener(AlarmFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onAlarmDataChanged() {
        // The adapter is refilled first, so getCount below reflects the new list. Zero alarms
        // shows the no-info layout and hides the clear image.
        fragment.adapter.setAlarms(AppController.getInstance().getAlarmList());
        if(fragment.adapter.getCount() == 0){
            fragment.noInfoLayout.setVisibility(View.VISIBLE);
            fragment.emptyImageView.setVisibility(View.GONE);
        }
        else{
            fragment.noInfoLayout.setVisibility(View.GONE);
            fragment.emptyImageView.setVisibility(View.VISIBLE);
        }
    }
}
