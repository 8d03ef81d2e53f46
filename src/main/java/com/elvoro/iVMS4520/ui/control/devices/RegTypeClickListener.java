/*
 * Shared click handler for the reg type picker in LocalDeviceInfoActivity. hiddnsLayout,
 * ipDomainLayout and ipServerLayout map to DDNS, IP_DOMAIN and IPSERVER, which are passed to
 * showRegType.
 */
package com.elvoro.iVMS4520.ui.control.devices;

import android.view.View;

import com.elvoro.iVMS4520.common.constant.ConnectType;

final class RegTypeClickListener implements View.OnClickListener {
    final LocalDeviceInfoActivity activity;

    RegTypeClickListener(LocalDeviceInfoActivity activity) {
        this.activity = activity;
    }

    /**
     * A picked type shows its fields; cancel only closes the picker.
     */
    @Override
    public final void onClick(View view) {
        // Views are matched by identity, so any other view picks no type.
        if (view == this.activity.hiddnsLayout) {
            this.activity.showRegType(ConnectType.DDNS);
        } else if (view == this.activity.ipDomainLayout) {
            this.activity.showRegType(ConnectType.IP_DOMAIN);
        } else if (view == this.activity.ipServerLayout) {
            this.activity.showRegType(ConnectType.IPSERVER);
        }
        // Runs on every click, whether a type was picked or not, so the picker always closes.
        this.activity.regTypePopup.dismiss();
    }
}
