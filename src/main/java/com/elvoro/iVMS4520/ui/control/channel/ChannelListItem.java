/*
 * Pairs a media source with its own copy of the channel list and a parallel array of selection
 * flags that share the same indexes.
 */
package com.elvoro.iVMS4520.ui.control.channel;

import com.elvoro.iVMS4520.entity.Device;
import com.elvoro.iVMS4520.entity.MediaItemBase;
import com.elvoro.iVMS4520.entity.channel.BaseChannel;

import java.util.ArrayList;
import java.util.List;

/**
 * One group of the channel list: a source and its channels, with a selection flag per channel.
 * Type 1 is a device with a single channel shown as one row, type 0 an expandable group (a cloud
 * device's records always are one, as ChannelGroupClickListener toggles device rows alone).
 */
public class ChannelListItem {

    private final MediaItemBase source;

    private final List<BaseChannel> channels;

    /**
     * Holds one flag per channel at the same index as channels; its length is fixed at
     * construction, so the group never grows.
     */
    private final boolean[] selected;

    public ChannelListItem(MediaItemBase source, List<? extends BaseChannel> channels) {
        this.source = source;
        // Copied so that later changes to the caller's list cannot shift indexes away from
        // selected.
        this.channels = new ArrayList<BaseChannel>(channels);
        this.selected = new boolean[this.channels.size()];
    }

    public int getType() {
        // Example: a device with 2 channels gives 0, and a cloud node with 1 camera also gives 0
        // because it is not a Device.
        return channels.size() == 1 && source instanceof Device ? 1 : 0;
    }

    public MediaItemBase getSource() {
        return source;
    }

    public String getName() {
        return source.getTitle();
    }

    public int getChildCount() {
        return channels.size();
    }

    public BaseChannel getChannel(int index) {
        return channels.get(index);
    }

    public boolean isSelected(int index) {
        // An index outside 0 to getChildCount() - 1 throws.
        return selected[index];
    }

    public void setSelected(int index, boolean isSelected) {
        selected[index] = isSelected;
    }

    public int getSelectedCount() {
        int count = 0;
        for (boolean b : selected) {
            if (b) {
                count++;
            }
        }
        return count;
    }

    public boolean isAllSelected() {
        // An empty group is never all selected, because 0 == 0 would otherwise hold.
        return selected.length > 0 && getSelectedCount() == selected.length;
    }

    public boolean isPartSelected() {
        int count = getSelectedCount();
        // Example: with three channels, 0 selected is none, 3 is all and 1 or 2 is partial.
        return count > 0 && count < selected.length;
    }
}
