/*
 * Keeps at most one quality group open: whenever a group expands, every other group in the adapter
 * is collapsed. Example: expanding group 2 of four collapses groups 0, 1 and 3.
 */
package com.elvoro.iVMS4520.ui.control.liveview.quality;

import android.widget.ExpandableListView;

/**
 * @class GroupExpandListener
 * @brief 码流参数选项展开监听器
 */
final class GroupExpandListener implements ExpandableListView.OnGroupExpandListener {

	final CustomQualityActivity activity;

	GroupExpandListener(CustomQualityActivity activity) {
		this.activity = activity;
	}
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * android.widget.ExpandableListView.OnGroupExpandListener#onGroupExpand(int)
	 */
	@Override
	public final void onGroupExpand(int groupPosition) {
		for (int i = 0; i < activity.qualityAdapter.getGroupCount(); i++) {
			if (groupPosition != i) {
				activity.qualityList.collapseGroup(i);
			}
		}
	}

}
