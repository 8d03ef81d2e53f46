/*
 * On qualifying bounds changes, saves l and t through ScrollUtil and, when refresh is enabled,
 * posts a ScrollRefreshTask to the fragment handler.
 */
package com.elvoro.iVMS4520.ui.control.playback;

import com.elvoro.iVMS4520.app.CustomApplication;
import com.elvoro.iVMS4520.ui.component.BoundsListener;
import com.elvoro.iVMS4520.ui.control.util.ScrollUtil;

final class PlaybackScrollListener implements BoundsListener {
	
	final PlaybackFragment fragment;
	
	PlaybackScrollListener(PlaybackFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public final void onBoundsChanged(int l, int t, int r, int b) {
		// 仅在单方向移动时处理
		if ((Math.abs(r - l) == 0 && Math.abs(b - t) > 0)
				|| (Math.abs(b - t) == 0 && Math.abs(r - l) > 0)) {
			// Reached only when exactly one of r - l and b - t is zero, e.g. (5, 0, 5, 30) passes
			// while (0, 0, 4, 30) does not.
			ScrollUtil.saveContentSize(l, t);
			if (CustomApplication.getInstance().getDisplayInfo().isRefreshEnabled()) {
				fragment.handler.post(new ScrollRefreshTask(this));
			}
		}
	}
}
