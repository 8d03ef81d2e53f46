/*
 * Instead of posting an invalidation, sets the child's WeightLayoutParams dimPaint as its layer
 * paint; the child's params must be WeightLayoutParams, or the cast fails.
 */
package com.elvoro.iVMS4520.ui.component;

import android.view.View;

final class ViewInvalidatorLayered extends ViewInvalidatorBase {

	ViewInvalidatorLayered() {
	}

	public final void invalidateChildRegion(SlidingPaneLayout slidingPane, View view) {
		view.setLayerPaint(((WeightLayoutParams) view.getLayoutParams()).dimPaint);
	}
}
