// Stand-in for the one-step Wi-Fi configuration library's network helper.
package com.hikvision.wifi.configuration;

import android.content.Context;

public class BaseUtil {
    public static String getMaskIpAddress(Context context) {
        return "255.255.255.255";
    }
}
