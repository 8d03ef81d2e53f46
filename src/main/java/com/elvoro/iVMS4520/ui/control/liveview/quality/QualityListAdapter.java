/*
 * Backs an expandable list with a list of QualityGroup. Each group row shows the setting's title
 * over its current choice. Each child row is a single-choice line, checked when its QualityItem
 * reports selected. The adapter only reads; selection lives in the items, so the owner changes
 * them and then refreshes the list.
 */
package com.elvoro.iVMS4520.ui.control.liveview.quality;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckedTextView;
import android.widget.TextView;

import java.util.List;

/**
 * The settings as groups (title and current choice) with their choices as children, the chosen
 * one checked.
 */
public final class QualityListAdapter extends BaseExpandableListAdapter {
    private final CustomQualityActivity activity;
    /**
     * Read on every call, so the positions the list passes must stay within this list and within
     * each group's items.
     */
    private final List<QualityGroup> groups;

    public QualityListAdapter(CustomQualityActivity activity, List<QualityGroup> groups) {
        this.activity = activity;
        this.groups = groups;
    }

    @Override
    public final int getGroupCount() {
        return this.groups.size();
    }

    @Override
    public final int getChildrenCount(int groupPosition) {
        return this.groups.get(groupPosition).getItems().size();
    }

    @Override
    public final QualityGroup getGroup(int groupPosition) {
        return this.groups.get(groupPosition);
    }

    @Override
    public final QualityItem getChild(int groupPosition, int childPosition) {
        return this.groups.get(groupPosition).getItems().get(childPosition);
    }

    /**
     * Ids are plain positions; because hasStableIds is false, the list does not rely on them
     * across data changes.
     */
    @Override
    public final long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public final long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public final boolean hasStableIds() {
        return false;
    }

    @Override
    public final View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // Reuses a recycled row when one is given; the platform two-line layout takes the title in
        // text1 and the current choice in text2.
        View view = convertView != null ? convertView
                : LayoutInflater.from(this.activity).inflate(android.R.layout.simple_expandable_list_item_2, parent, false);
        QualityGroup group = getGroup(groupPosition);
        ((TextView) view.findViewById(android.R.id.text1)).setText(group.getTitle());
        ((TextView) view.findViewById(android.R.id.text2)).setText(group.getCurrentItemName());
        return view;
    }

    @Override
    public final View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(this.activity).inflate(android.R.layout.simple_list_item_single_choice, parent, false);
        QualityItem item = getChild(groupPosition, childPosition);
        // In the single-choice layout, text1 is a CheckedTextView, which draws the radio mark set
        // below.
        CheckedTextView text = (CheckedTextView) view.findViewById(android.R.id.text1);
        text.setText(item.getName());
        text.setChecked(item.isSelected());
        return view;
    }

    @Override
    public final boolean isChildSelectable(int groupPosition, int childPosition) {
        // Always true, so child clicks reach the list's child click listener.
        return true;
    }
}
