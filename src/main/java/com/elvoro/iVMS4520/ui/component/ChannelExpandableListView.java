/*
 * Adds a pull-to-refresh gesture to an expandable list by watching touches while still passing
 * each one on, so that normal scrolling and clicks keep working.
 */
package com.elvoro.iVMS4520.ui.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ExpandableListView;

/**
 * Expandable list with pull-down refresh: pulling down from the top past a threshold asks the
 * refresh callback to reload; stopRefresh ends the refresh state.
 */
public class ChannelExpandableListView extends ExpandableListView {

	private ConfirmListener refreshCallback;

	private boolean refreshing = false;

	/**
	 * Y of a press that began at the top of the list, or -1 when the current gesture cannot
	 * trigger a refresh.
	 */
	private float downY = -1;

	public ChannelExpandableListView(Context context) {
		super(context);
	}

	public ChannelExpandableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnRefreshCallback(ConfirmListener callback) {
		this.refreshCallback = callback;
	}

	public boolean isRefreshing() {
		return refreshing;
	}

	public void stopRefresh() {
		refreshing = false;
	}

	private boolean isAtTop() {
		return getFirstVisiblePosition() == 0 && (getChildCount() == 0 || getChildAt(0).getTop() >= 0);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = isAtTop() ? event.getY() : -1;
			break;
		case MotionEvent.ACTION_UP:
			// A pull of a fifth of the list height counts as a refresh request.
			if (downY >= 0 && !refreshing && refreshCallback != null
					&& event.getY() - downY > getHeight() / 5f) {
				// Set before the callback so that a second pull cannot fire while loading; it
				// stays true until stopRefresh. For a list 1000 pixels high, the finger must
				// travel more than 200 pixels.
				refreshing = true;
				refreshCallback.onConfirm();
			}
			downY = -1;
			break;
		default:
			break;
		}
		return super.onTouchEvent(event);
	}
}
