package com.elvoro.iVMS4520.ui.control.alarmhost;

import com.elvoro.iVMS4520.ui.control.channel.RefreshCompleteListener;

/**
 * Callback for after the subsystems were reloaded.
 */
final class ChannelCallback implements RefreshCompleteListener {

    final BaseSubSystemActivity activity;

    ChannelCallback(BaseSubSystemActivity activity) {
        this.activity = activity;
    }

    /**
     * Rebuilds the data, then notifies the adapter, then stops the refresh indicator, so the list
     * redraws before the indicator hides.
     */
    @Override
    public final void onRefreshComplete() {

        // update ui
        activity.refreshList();

        // update
        activity.subSystemAdapter.notifyDataSetChanged();

        // stop refreshing view
        activity.channelListView.stopRefresh();
    }
}
