/*
 * Connects the start and end time texts to the activity's shared DateTimePicker. Each tap opens,
 * switches or hides the picker, and then the texts' selected state is set to match it.
 */
package com.elvoro.iVMS4520.ui.control.playback;

import android.view.View;

/**
 * A click on the start or end time shows the picker on that end of the range; a second click on
 * the same end hides it.
 */
final class TimeTextClickListener implements View.OnClickListener {
    final PlaybackChannelListActivity activity;

    TimeTextClickListener(PlaybackChannelListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Any view other than startTimeText counts as the end time.
        boolean start = view == this.activity.startTimeText;
        DateTimePicker picker = this.activity.dateTimePicker;
        if (picker.getVisibility() == View.VISIBLE && picker.useFirstSet == start) {
            picker.setVisibility(View.GONE);
        } else {
            picker.loadTime(start);
            picker.setVisibility(View.VISIBLE);
        }
        // Selection is computed after the toggle. The end the picker now shows is selected and the
        // other end is cleared; a hidden picker leaves both cleared. Example: with the start
        // showing, a tap on the end reloads the picker for the end and moves the selection there.
        this.activity.startTimeText.setSelected(picker.getVisibility() == View.VISIBLE && start);
        this.activity.endTimeText.setSelected(picker.getVisibility() == View.VISIBLE && !start);
    }
}
