/*
 * Routes a tap on a channel row of the playback channel list: in select mode it toggles that
 * channel's selection, and otherwise it opens the channel, both through static helpers on the
 * activity.
 */
package com.elvoro.iVMS4520.ui.control.playback;

import android.view.View;
import android.widget.ExpandableListView;

final class ChannelChildClickListener implements ExpandableListView.OnChildClickListener {
    final PlaybackChannelListActivity activity;

    ChannelChildClickListener(PlaybackChannelListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onChildClick(ExpandableListView listView, View childView, int groupPosition, int childPosition, long id) {
        if (this.activity.selectMode) {
            PlaybackChannelListActivity.toggleSelection(this.activity, groupPosition, childPosition);
        } else {
            PlaybackChannelListActivity.openChannel(this.activity, groupPosition, childPosition);
        }

        // Returning false leaves the click unconsumed, so the list's default child handling still
        // runs.
        return false;
    }
}
