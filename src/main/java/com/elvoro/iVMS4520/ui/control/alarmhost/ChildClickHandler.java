/*
 * Forwards a tap on a subsystem row of the expandable list to
 * SubSystemListActivity.selectSubSystem, passing the group and child positions.
 */
package com.elvoro.iVMS4520.ui.control.alarmhost;

import android.view.View;
import android.widget.ExpandableListView;

final class ChildClickHandler implements ExpandableListView.OnChildClickListener {

    final SubSystemListActivity activity;

    ChildClickHandler(SubSystemListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onChildClick(ExpandableListView parent, View view,
            int groupPosition, int childPosition, long id) {

        // select a sub system
        SubSystemListActivity.selectSubSystem(activity, groupPosition, childPosition);

        // Returning false reports the click to the list view as not consumed.
        return false;
    }
}
