/*
 * Adapter over PlaybackChannelListActivity's channelGroups, read on every call, so after the
 * groups are rebuilt only notifyDataSetChanged is needed. Group and child rows share one layout
 * through bind and differ in text, checkbox state and whether the fold arrow shows. Checkbox state
 * comes from the selection stored in each ChannelListItem, so the activity changes selection there
 * and then refreshes this adapter.
 */
package com.elvoro.iVMS4520.ui.control.playback;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvoro.iVMS4520.R;
import com.elvoro.iVMS4520.ui.component.CheckBoxImageView;
import com.elvoro.iVMS4520.ui.control.channel.ChannelListItem;

/**
 * Devices as groups and their channels as children, each with its selection checkbox. One-channel
 * groups (type 1) show no children.
 */
final class ChannelListAdapter extends BaseExpandableListAdapter {
    final PlaybackChannelListActivity activity;

    ChannelListAdapter(PlaybackChannelListActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getGroupCount() {
        return activity.channelGroups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        ChannelListItem item = activity.channelGroups.get(groupPosition);
        // A type 1 group reports no children even when getChildCount is above zero, so it never
        // expands into rows.
        return item.getType() == 1 ? 0 : item.getChildCount();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return activity.channelGroups.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // The list asks only for children below getChildrenCount, so childPosition stays within
        // the group's channels.
        return activity.channelGroups.get(groupPosition).getChannel(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Every field is set on each call, with the second text and the divider always hidden, so a
     * recycled row keeps nothing from its previous position.
     */
    private View bind(View convertView, ViewGroup parent, String text, int checkBoxType, boolean group,
            boolean expanded) {
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.channel_list_item, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.channel_listitem_text_0)).setText(text);
        ((TextView) convertView.findViewById(R.id.channel_listitem_text_1)).setVisibility(View.GONE);
        ((TextView) convertView.findViewById(R.id.channel_list_group_divider)).setVisibility(View.GONE);
        ((CheckBoxImageView) convertView.findViewById(R.id.channel_listitem_state_imageview)).setCheckBoxType(checkBoxType);
        ImageView fold = (ImageView) convertView.findViewById(R.id.channel_fold_unfold_imageview);
        // INVISIBLE rather than GONE keeps the arrow's space in the layout on child and
        // one-channel rows.
        fold.setVisibility(group ? View.VISIBLE : View.INVISIBLE);
        // The arrow's selected state follows the group's expansion.
        fold.setSelected(expanded);
        return convertView;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        ChannelListItem item = activity.channelGroups.get(groupPosition);
        // Checkbox type 0 means all chosen, 1 part chosen and 2 none; when isAllSelected is false
        // and isPartSelected is true, the type is 1.
        int type = item.isAllSelected() ? 0 : (item.isPartSelected() ? 1 : 2);
        // Only groups of a type other than 1 show the fold arrow, since only they have children.
        return bind(convertView, parent, item.getName(), type, item.getType() != 1, isExpanded);
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
            ViewGroup parent) {
        ChannelListItem item = activity.channelGroups.get(groupPosition);
        // A child is either chosen or not, so it uses only type 0 or 2, never the partial type 1.
        return bind(convertView, parent, item.getChannel(childPosition).getName(),
                item.isSelected(childPosition) ? 0 : 2, false, false);
    }
}
