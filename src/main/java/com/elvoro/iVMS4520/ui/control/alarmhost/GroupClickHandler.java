/*
 * Keeps at most one group of the subsystem list expanded and tracks it in activity.selectedGroup,
 * where -1 means none.
 */
package com.elvoro.iVMS4520.ui.control.alarmhost;

import android.view.View;
import android.widget.ExpandableListView;

final class GroupClickHandler implements ExpandableListView.OnGroupClickListener {

    final SubSystemListActivity activity;

    GroupClickHandler(SubSystemListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onGroupClick(ExpandableListView parent, View view,
            int groupPosition, long id) {

        // Example: with group 1 open, tapping group 3 collapses 1, expands 3 and stores 3. Tapping
        // 3 again collapses it and stores -1.
        if(-1 == activity.selectedGroup) {
            // selected first group view
            activity.channelListView.expandGroup(groupPosition);
            activity.channelListView.setSelectedGroup(groupPosition);
            activity.selectedGroup = groupPosition;
        } else if(groupPosition == activity.selectedGroup) {
            // selected group view again
            activity.channelListView.collapseGroup(activity.selectedGroup);
            activity.selectedGroup = -1;
        } else {
            // selected other group view
            activity.channelListView.collapseGroup(activity.selectedGroup);
            activity.channelListView.expandGroup(groupPosition);
            activity.channelListView.setSelectedGroup(groupPosition);
            activity.selectedGroup = groupPosition;
        }
        // Returning true marks the click as handled, so the list view does not run its own expand
        // or collapse on top of this one.
        return true;
    }
}
