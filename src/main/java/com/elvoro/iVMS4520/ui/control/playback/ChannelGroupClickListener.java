/*
 * Handles taps on the group rows of the playback channel list. Device groups (type 1 and a
 * DeviceListItem) act as tri-state select-all boxes: the row's checkbox image is synced with the
 * group's selection, then the activity either selects the group or toggles it in select mode. Any
 * other group is an accordion keyed on activity.expandedGroup, where -1 means nothing is expanded,
 * so at most one group is open at a time.
 */
package com.elvoro.iVMS4520.ui.control.playback;

import android.view.View;
import android.widget.ExpandableListView;

import com.elvoro.iVMS4520.R;
import com.elvoro.iVMS4520.ui.component.CheckBoxImageView;
import com.elvoro.iVMS4520.ui.control.channel.ChannelListItem;
import com.elvoro.iVMS4520.ui.control.channel.DeviceListItem;

final class ChannelGroupClickListener implements ExpandableListView.OnGroupClickListener {
    final PlaybackChannelListActivity activity;

    ChannelGroupClickListener(PlaybackChannelListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onGroupClick(ExpandableListView listView, View groupView, int groupPosition, long id) {
        if (this.activity.channelGroups.get(groupPosition).getType() == 1 && this.activity.channelGroups.get(groupPosition) instanceof DeviceListItem) {
            ChannelListItem item = this.activity.channelGroups.get(groupPosition);
            // The checkbox is redrawn from the item's state before acting, so getCheckBoxType
            // below reports all (0), part (1) or none (2).
            CheckBoxImageView checkBox = (CheckBoxImageView)groupView.findViewById(R.id.channel_listitem_state_imageview);
            if (item.isAllSelected()) {
                checkBox.setCheckBoxType(0);
            } else if (item.isPartSelected()) {
                checkBox.setCheckBoxType(1);
            } else {
                checkBox.setCheckBoxType(2);
            }

            if (!this.activity.selectMode) {
                this.activity.selectGroup(true, groupPosition, checkBox.getCheckBoxType());
            } else {
                PlaybackChannelListActivity.toggleSelection(this.activity, groupPosition, 0);
            }
        } else if (-1 == this.activity.expandedGroup) {
            this.activity.listView.expandGroup(groupPosition);
            this.activity.listView.setSelectedGroup(groupPosition);
            this.activity.expandedGroup = groupPosition;
        } else if (groupPosition == this.activity.expandedGroup) {
            this.activity.listView.collapseGroup(this.activity.expandedGroup);
            this.activity.expandedGroup = -1;
        } else {
            this.activity.listView.collapseGroup(this.activity.expandedGroup);
            this.activity.listView.expandGroup(groupPosition);
            this.activity.listView.setSelectedGroup(groupPosition);
            this.activity.expandedGroup = groupPosition;
        }

        // Returning true consumes the click, so the list never runs its own expand or collapse and
        // all expansion happens in the branches above.
        return true;
    }
}
