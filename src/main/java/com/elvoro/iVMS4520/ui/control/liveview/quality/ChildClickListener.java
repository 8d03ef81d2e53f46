/*
 * Applies a tap on an option in the expandable quality list. The tapped group's type decides what
 * changes: a stream option switches the activity's current stream, while a resolution, frame rate
 * or bitrate option writes its index into the current stream's settings (slot 1 for the sub
 * stream, slot 0 otherwise). Each case then rebuilds all groups from those settings, so the
 * dependent groups follow the new choice.
 */
package com.elvoro.iVMS4520.ui.control.liveview.quality;

import android.view.View;
import android.widget.ExpandableListView;

/**
 * @class ChildClickListener
 * @brief 码流参数子选项监听器
 */
final class ChildClickListener implements ExpandableListView.OnChildClickListener {

	final CustomQualityActivity activity;

	ChildClickListener(CustomQualityActivity activity) {
        this.activity = activity;
    }
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * android.widget.ExpandableListView.OnChildClickListener#onChildClick(android
	 * .widget.ExpandableListView, android.view.View, int, int, long)
	 */
	@Override
	public final boolean onChildClick(ExpandableListView parent, View view,
			int groupPosition, int childPosition, long id) {
		QualityGroup qualityGroup = activity.groups.get(groupPosition);
		ChannelQualitySettings settings;
		int index;

		switch (qualityGroup.getType()) {
		case STREAM:
			activity.streamType = qualityGroup.getItems().get(childPosition)
			        .getIndex();
			settings = (1 == activity.streamType) ? activity.settings[1]
					: activity.settings[0];
			activity.buildGroups(settings);
			break;
		case RESOLUTION:
			index = activity.groups.get(groupPosition)
			        .getItems().get(childPosition).getIndex();
			if (1 == activity.streamType) {
				activity.settings[1].setResolutionIndex(index);
				settings = activity.settings[1];
			} else {
				activity.settings[0].setResolutionIndex(index);
				settings = activity.settings[0];
			}
			// Example: a new resolution keeps the stored frame rate and bitrate indexes, so the
			// rebuilt frame rate group marks an item only if the new resolution offers that index.
			activity.buildGroups(settings);
			break;
		case FRAMERATE:
			index = qualityGroup.getItems().get(childPosition).getIndex();
			if (1 == activity.streamType) {
				activity.settings[1].setFrameRateIndex(index);
				settings = activity.settings[1];
			} else {
				activity.settings[0].setFrameRateIndex(index);
				settings = activity.settings[0];
			}
			activity.buildGroups(settings);
			break;
		case BITRATE:
			index = qualityGroup.getItems().get(childPosition).getIndex();
			if (1 == activity.streamType) {
				activity.settings[1].setBitrateIndex(index);
				settings = activity.settings[1];
			} else {
				activity.settings[0].setBitrateIndex(index);
				settings = activity.settings[0];
			}
			activity.buildGroups(settings);
			break;
		default:
            break;
		}
		// Returning false leaves the click unconsumed, so the list's default handling still runs.
		return false;
	}

}
