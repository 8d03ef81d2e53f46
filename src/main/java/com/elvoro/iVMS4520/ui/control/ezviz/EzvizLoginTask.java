/*
 * Signs in to the Ezviz account on a background thread. The SDK account manager is first set up
 * with the app key and secret from resources. The login is then tried with the user name, the
 * password and the picture code with its tick. Only a successful login stores the account in
 * SystemConfig, and the Boolean result goes back to the caller.
 */
package com.elvoro.iVMS4520.ui.control.ezviz;

import android.app.Activity;
import android.os.AsyncTask;

import com.hikvision.shipin7sdk.bean.req.LoginInfo;
import com.elvoro.iVMS4520.R;
import com.elvoro.iVMS4520.app.config.SystemConfig;
import com.elvoro.iVMS4520.business.account.SdkAccountManager;

/**
 * 萤石帐号登录任务: signs in off the UI thread and keeps the account on success.
 */
public final class EzvizLoginTask extends AsyncTask<Void, Void, Boolean> {
    private final Activity activity;
    private final String username;
    private final String password;
    private final String imageCode;
    private final String imageCodeTick;
    private final boolean isChinese;

    public EzvizLoginTask(Activity activity, String username, String password, String imageCode,
            String imageCodeTick, boolean isChinese) {
        this.activity = activity;
        this.username = username;
        this.password = password;
        this.imageCode = imageCode;
        this.imageCodeTick = imageCodeTick;
        this.isChinese = isChinese;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        // init runs before every login, so each login follows an init with this activity's
        // application context, key and secret.
        SdkAccountManager.getInstance().init(activity.getApplicationContext(),
                activity.getString(R.string.ezviz_app_key), activity.getString(R.string.ezviz_app_secret));
        boolean success = SdkAccountManager.getInstance().login(isChinese,
                new LoginInfo(username, password, imageCode, imageCodeTick));
        if (success) {
            // A failed login leaves the saved account as it was.
            SystemConfig.getInstance().saveSp7Account(username, password);
        }
        return success;
    }
}
