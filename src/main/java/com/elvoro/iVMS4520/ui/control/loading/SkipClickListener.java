/*
 * Handles the guide's skip button and picks the next screen from the activity's fromLoading flag,
 * whether a country is stored, and the configured DDNS type.
 */
package com.elvoro.iVMS4520.ui.control.loading;

import android.view.View;

import com.elvoro.iVMS4520.base.ddns.DdnsConfig;
import com.elvoro.iVMS4520.base.ddns.DdnsType;
import com.elvoro.iVMS4520.business.cloud.CloudServerManager;

/**
 * Skip on the guide goes on with the start the way LoadingTask routes it.
 */
final class SkipClickListener implements View.OnClickListener {
    final NewFeatureActivity activity;

    SkipClickListener(NewFeatureActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Opened from anywhere but the start, the guide just closes.
        if (!this.activity.fromLoading) {
            this.activity.finish();
        } else if (!CloudServerManager.getInstance().hasCountry()
                && DdnsConfig.ddnsType == DdnsType.HIK_ONLINE_DDNS) {
            // With no stored country and the HIK_ONLINE_DDNS type, the country choice comes first;
            // both routes pass fromNotification on so the next screen keeps it.
            NewFeatureActivity.startSelectCountryActivity(this.activity, this.activity.fromNotification);
        } else {
            StartupRouter.getInstance().openMainScreen(this.activity, this.activity.fromNotification);
        }
    }
}
