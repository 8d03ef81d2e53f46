/*
 * On each touch-down passed on by RootActivity, resets the timer of the owning fragment's
 * LiveLoader if one is running, and otherwise does nothing.
 */
package com.elvoro.iVMS4520.ui.control.main;

final class FragmentRefresher implements RefreshCallback {
    final BaseFragment fragment;

    FragmentRefresher(BaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
	public final void onRefresh() {
        if (this.fragment.liveLoader != null) {
            this.fragment.liveLoader.resetTimer();
        }
    }
}
