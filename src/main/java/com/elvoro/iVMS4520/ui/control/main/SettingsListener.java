/*
 * Receives cloud account login changes and posts itself to FragmentSwitcher's handler, so
 * refreshActive runs on that handler's thread. The new state is ignored: every change causes the
 * same refresh.
 */
package com.elvoro.iVMS4520.ui.control.main;

import com.elvoro.iVMS4520.business.ezviz.LoginState;
import com.elvoro.iVMS4520.business.ezviz.LoginStateListener;

/**
 * Refreshes the open tabs when the cloud account logs in or out.
 */
final class SettingsListener implements LoginStateListener, Runnable {
    final FragmentSwitcher switcher;

    SettingsListener(FragmentSwitcher switcher) {
        this.switcher = switcher;
    }

    @Override
    public final void onLoginStateChanged(LoginState state) {
        this.switcher.handler.post(this);
    }

    @Override
    public final void run() {
        this.switcher.refreshActive();
    }
}
