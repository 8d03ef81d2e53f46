package com.elvoro.iVMS4520.business.session.cleanup;

import com.elvoro.iVMS4520.business.account.SdkAccountManager;
import com.elvoro.iVMS4520.business.ezviz.LoginState;
import com.elvoro.iVMS4520.data.device.AnalogDeviceStore;

/**
 * Ends the cloud session when the app logs out: signs out of the cloud account, resetting the live
 * view's cloud channels, and drops the cloud devices held in memory.
 */
public final class SessionCleaner {
    private static SessionCleaner instance = null;

    public static synchronized SessionCleaner getInstance() {
        if (instance == null) {
            instance = new SessionCleaner();
        }
        return instance;
    }

    public final void cleanup() {
        if (SdkAccountManager.getInstance().getLoginState() != LoginState.EZVIZ_LOGOUT) {
            SdkAccountManager.getInstance().logout2(true);
        }
        AnalogDeviceStore.getInstance().clear();
    }
}
