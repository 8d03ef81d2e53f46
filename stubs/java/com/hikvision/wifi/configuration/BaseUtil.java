// Stand-in for the one-step Wi-Fi configuration library's network helper.
package com.hikvision.wifi.configuration;

import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;

public class BaseUtil {
    /** The netmask of the current Wi-Fi network as a dotted address, "0.0.0.0" when unknown. */
    public static String getMaskIpAddress(Context context) {
        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        DhcpInfo dhcp = wifi == null ? null : wifi.getDhcpInfo();
        int mask = dhcp == null ? 0 : dhcp.netmask;
        return (mask & 0xff) + "." + ((mask >> 8) & 0xff) + "." + ((mask >> 16) & 0xff) + "." + ((mask >> 24) & 0xff);
    }
}
