package com.elvoro.iVMS4520.ui.control.main;

import com.elvoro.iVMS4520.ui.control.liveview.IdleCallback;

/**
 * Loader callback that shows the fragment's overlay again.
 */
final class LiveViewRefresher implements IdleCallback {
    final BaseFragment fragment;

    LiveViewRefresher(BaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
	public final void onIdle() {
        this.fragment.showOverlay();
    }
}
