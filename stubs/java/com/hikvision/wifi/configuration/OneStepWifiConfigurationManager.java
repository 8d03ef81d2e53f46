// Stand-in for the one-step Wi-Fi configuration library (sends nothing; keeps the configuration it was given).
package com.hikvision.wifi.configuration;

import android.content.Context;

public class OneStepWifiConfigurationManager {
    private final Context context;
    private final String maskIpAddress;
    private String serial;
    private String password;

    public OneStepWifiConfigurationManager(Context context, String maskIpAddress) {
        this.context = context;
        this.maskIpAddress = maskIpAddress;
    }

    /** Answers 2 (started) with a serial to configure, 0 (nothing sent) without one. */
    public synchronized int startConfig(String serial, String password, int times, int interval) {
        if (serial == null || serial.isEmpty()) {
            return 0;
        }
        this.serial = serial;
        this.password = password;
        return 2;
    }

    public synchronized void stopConfig() {
        this.serial = null;
        this.password = null;
    }
}
