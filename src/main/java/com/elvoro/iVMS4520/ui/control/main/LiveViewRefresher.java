/*
 * Passed to each LiveLoader that BaseFragment starts; when the loader reports idle, it shows the
 * owning fragment's overlay again, undoing hideOverlay.
 */
package com.elvoro.iVMS4520.ui.control.main;

import com.elvoro.iVMS4520.ui.control.liveview.LoadingCallback;

final class LiveViewRefresher implements LoadingCallback {
    final BaseFragment fragment;

    LiveViewRefresher(BaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
	public final void onIdle() {
        this.fragment.showOverlay();
    }
}
