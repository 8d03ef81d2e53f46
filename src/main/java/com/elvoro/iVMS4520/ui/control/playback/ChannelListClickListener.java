/*
 * Dispatches clicks on the channel list's buttons: back and close both finish the activity, and
 * confirm hands off to onConfirm. Refresh and the four view buttons are ignored while the loader
 * is busy.
 */
package com.elvoro.iVMS4520.ui.control.playback;

import android.view.View;

final class ChannelListClickListener implements View.OnClickListener {
    final PlaybackChannelListActivity activity;

    ChannelListClickListener(PlaybackChannelListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        if (view == this.activity.backButton) {
            this.activity.finish();
        } else if (view != this.activity.viewButtonOne && view != this.activity.viewButtonTwo && view != this.activity.viewButtonThree && view != this.activity.viewButtonFour) {
            if (view == this.activity.confirmButton) {
                PlaybackChannelListActivity.onConfirm(this.activity);
            } else if (view == this.activity.closeButton) {
                this.activity.finish();
            } else if (view == this.activity.refreshButton && !this.activity.loader.isBusy()) {
                this.activity.refresh();
            }
        } else if (!this.activity.loader.isBusy()) {
            PlaybackChannelListActivity.onSelectButtonClick(this.activity, view);
            // After a view button changes the shown set, the list is scrolled back to its first
            // row.
            this.activity.listView.setSelection(0);
        }

    }
}
