// Stand-in for the one-step Wi-Fi configuration library (sends nothing; records the running configuration).
package com.hikvision.wifi.configuration;

import android.content.Context;

public class OneStepWifiConfigurationManager {
    private final Context context;
    private final String maskIpAddress;

    public OneStepWifiConfigurationManager(Context context, String maskIpAddress) {
        this.context = context;
        this.maskIpAddress = maskIpAddress;
    }

    public int startConfig(String serial, String password, int times, int interval) {
        return 2;
    }

    public void stopConfig() {
    }
}
