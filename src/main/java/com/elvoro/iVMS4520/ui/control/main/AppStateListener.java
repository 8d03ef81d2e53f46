/*
 * Receives alarm store notifications and posts itself to FragmentSwitcher's handler, so
 * updateUnreadIndicator runs on that handler's thread rather than on the notifying one.
 */
package com.elvoro.iVMS4520.ui.control.main;

import com.elvoro.iVMS4520.business.observer.AlarmDataObserver;

/**
 * Refreshes the unread badge when the alarm store changes.
 */
final class AppStateListener implements AlarmDataObserver, Runnable {
    final FragmentSwitcher switcher;

    AppStateListener(FragmentSwitcher switcher) {
        this.switcher = switcher;
    }

    @Override
    public final void onAlarmDataChanged() {
        this.switcher.handler.post(this);
    }

    @Override
    public final void run() {
        this.switcher.updateUnreadIndicator();
    }
}
