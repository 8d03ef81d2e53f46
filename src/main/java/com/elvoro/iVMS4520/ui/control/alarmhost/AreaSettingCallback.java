/*
 * Handles the choice list of the alarm area setting screen. It writes the picked index and its
 * name into the activity's fields for whichever picker is open, then closes the popup. When the
 * popup is dismissed, the mask view is hidden.
 */
package com.elvoro.iVMS4520.ui.control.alarmhost;

import android.view.View;

import com.elvoro.iVMS4520.ui.component.ListPopupListener;

/**
 * popup list listener of the alarm area setting activity
 */
final class AreaSettingCallback implements ListPopupListener {

    final AlarmAreaSettingActivity activity;

    AreaSettingCallback(AlarmAreaSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFooterClick() {

        activity.popupWindow.dismiss();
    }

    @Override
    public final void onItemSelected(int position) {
        // pickerType 0 sets the detector type and 1 sets the alarm area type; any other value only
        // closes the popup.
        if(activity.pickerType==0) {
            activity.detectorTypeIndex = position;
            activity.detectorTypeTextView.setText(activity.detectorTypeNames[position]);
        } else if(activity.pickerType==1) {
            activity.alarmAreaTypeIndex = position;
            activity.alarmAreaTypeTextView.setText(activity.alarmAreaTypeNames[position]);

            // Only area type position 2 allows editing the delays, which matches the zone type 2
            // check in SetAreaTask.
            if(position==2) {
                activity.enterDelayEditText.setEnabled(true);
                activity.exitDelayEditText.setEnabled(true);
            } else {
                activity.enterDelayEditText.setEnabled(false);
                activity.exitDelayEditText.setEnabled(false);
            }

            // Both delays are reset from the loaded alarmArea, so typed values are dropped on each
            // area type pick.
            activity.enterDelayEditText.setText(String.valueOf(activity.alarmArea.getInDelay()));
            activity.exitDelayEditText.setText(String.valueOf(activity.alarmArea.getOutDelay()));
        }

        activity.popupWindow.dismiss();
    }

    @Override
    public final void onDismiss() {

        activity.maskView.setVisibility(View.GONE);
    }
}
