/*
 * Feeds an expandable list whose groups are alarm host devices and whose children are each
 * device's task entries. Group rows show the online state, a fold arrow and a check mark for the
 * group whose title equals selectedName. Child rows show a selected or unselected icon and check
 * mark taken from the task's own selected flag. Both row kinds inflate the same channel_list_item
 * layout, hide the parts they do not use and store their data in a view tag.
 */
package com.elvoro.iVMS4520.ui.control.alarmhost;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvoro.iVMS4520.R;
import com.elvoro.iVMS4520.common.constant.ChannelType;
import com.elvoro.iVMS4520.entity.Device;
import com.elvoro.iVMS4520.entity.PlaybackTask;
import com.elvoro.iVMS4520.ui.component.CheckBoxImageView;

import java.util.List;

/**
 * sub system list view adapter
 */
public final class SubSystemAdapter extends BaseExpandableListAdapter {

    /**
     * Held as passed, so counts and rows follow later changes to this list once the adapter is
     * notified.
     */
    private final List<Device> groups;
    private final Context context;
    /**
     * Set only by the constructor, so the checked group stays the same for the life of this
     * adapter.
     */
    private String selectedName;

    public final Object getChild(int groupPosition, int childPosition) {
        return groups.get(groupPosition).getTasks().get(childPosition);
    }

    public final long getChildId(int groupPosition, int childPosition) {
        // Child ids are the child positions and hasStableIds returns false, so an id is not tied
        // to a particular subsystem.
        return childPosition;
    }

    public final View getChildView(int groupPosition, int childPosition,boolean isLastChild,
            View convertView,ViewGroup viewGroup) {

        // Recycled views are reused without a holder, so the findViewById calls below run on every
        // bind.
        if (null == convertView) {

            convertView = this.inflater.inflate(R.layout.channel_list_item, null);
        }
        // Every bind sets the background explicitly: child rows get the common colour, group rows
        // get white.
        convertView.setBackgroundColor(context.getResources().getColor(R.color.bg_common_color));

        Device group = (Device) getGroup(groupPosition);
        PlaybackTask task;
        // A child position past the group's task count falls back to an empty PlaybackTask instead
        // of throwing, whereas getChild indexes the list directly.
        if (childPosition < group.getTasks().size()) {
            task = group.getTasks().get(childPosition);
        } else {
            task = new PlaybackTask();
        }

        ((ImageView) convertView.findViewById(R.id.channel_fold_unfold_imageview))
                .setVisibility(View.INVISIBLE);

        CheckBoxImageView checkBox = ((CheckBoxImageView) convertView.findViewById(R.id.channel_listitem_state_imageview));
        ImageView icon = (ImageView) convertView.findViewById(R.id.channel_listitem_icon);
        // Check box type 0 with the stay icon marks a selected task; type 2 with the plain icon
        // marks every other task.
        if(task.isSelected()) {
            checkBox.setCheckBoxType(0);
            icon.setBackgroundResource(R.drawable.list_alarmhost_system_stay);
        } else {
            checkBox.setCheckBoxType(2);
            icon.setBackgroundResource(R.drawable.list_alarmhost_system);
        }

        ((TextView) convertView.findViewById(R.id.channel_listitem_text_0))
                .setText(task.getName());

        ((TextView) convertView.findViewById(R.id.channel_listitem_text_1))
                .setVisibility(View.GONE);

        ((TextView) convertView.findViewById(R.id.channel_list_group_divider))
                .setVisibility(View.GONE);

        // The task is stored under subsystem_item_data_key so code holding the row view can
        // recover the subsystem it shows.
        convertView.setTag(R.id.subsystem_item_data_key, task);

        return convertView;
    }

    public final int getChildrenCount(int groupPosition) {

        return groups.get(groupPosition).getTasks().size();
    }

    public final Object getGroup(int groupPosition) {

        return groups.get(groupPosition);
    }

    public final int getGroupCount() {

        return groups.size();
    }

    public final long getGroupId(int groupPosition) {

        return groupPosition;
    }

    public final View getGroupView(int groupPosition,
            boolean isExpanded, View convertView, ViewGroup viewGroup) {

        if (null == convertView) {

            convertView = this.inflater.inflate(R.layout.channel_list_item, null);
        }

        Device group = groups.get(groupPosition);
        convertView.setBackgroundColor(Color.WHITE);

        ImageView icon = (ImageView) convertView.findViewById(R.id.channel_listitem_icon);
        CheckBoxImageView checkBox = ((CheckBoxImageView) convertView.findViewById(R.id.channel_listitem_state_imageview));
        ImageView foldImageView = (ImageView) convertView.findViewById(R.id.channel_fold_unfold_imageview);
        // The group name is matched against selectedName; a null selectedName matches no group.
        if(group.getTitle().equals(selectedName)) {
            checkBox.setCheckBoxType(0);
        } else {
            checkBox.setCheckBoxType(2);
        }

        // A device with no tasks hides the fold arrow but keeps its space, because INVISIBLE views
        // still take part in layout. Otherwise the arrow shows open or closed according to
        // isExpanded.
        if (group.getTasks().size() == 0) {

            foldImageView.setVisibility(View.INVISIBLE);
        } else {

            foldImageView.setVisibility(View.VISIBLE);
            if (isExpanded) {
                foldImageView.setBackgroundResource(R.drawable.list_put_open);
            } else {
                foldImageView.setBackgroundResource(R.drawable.list_put_away);
            }
        }

        // Group rows are tagged with ChannelType.DEVICE_LOCAL under channel_type_key, a different
        // key from the one used for child data.
        convertView.setTag(R.id.channel_type_key,
                ChannelType.DEVICE_LOCAL);

        if(group.isOnline()) {

            icon.setBackgroundResource(R.drawable.list_alarmhost_equipment);
        } else {

            icon.setBackgroundResource(R.drawable.list_alarmhost_equipment_dis);
        }

        ((TextView) convertView.findViewById(R.id.channel_listitem_text_0))
                .setText(group.getTitle());

        convertView.findViewById(R.id.channel_listitem_state_layout);

        TextView viewDivider = ((TextView) convertView.findViewById(R.id.channel_list_group_divider));
        // The divider shows only under a collapsed group that is not the last. For example, with 3
        // groups, collapsed group 1 shows it and collapsed group 2 does not.
        if(isExpanded) {

            viewDivider.setVisibility(View.GONE);
        } else {

            if(groupPosition == (getGroupCount()-1)) {

                viewDivider.setVisibility(View.GONE);
            }else {

                viewDivider.setVisibility(View.VISIBLE);
            }
        }

        return convertView;
    }

    public final boolean hasStableIds() {

        return false;
    }

    public final boolean isChildSelectable(int groupPosition,
            int childPosition) {

        return true;
    }

    private final LayoutInflater inflater;

    public SubSystemAdapter(Context context, List<Device> list, String selectedName) {

        this.groups = list;
        this.context = context;
        // The inflater is fetched once from the context's system service and reused for every row.
        this.inflater = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
        this.selectedName = selectedName;
    }
}
