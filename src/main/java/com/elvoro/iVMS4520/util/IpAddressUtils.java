/*
 * One validator behind three names: isValidIp and isIpAddress pass the string straight to
 * isValidIpv4.
 */
package com.elvoro.iVMS4520.util;

/**
 * Checks dotted IPv4 addresses.
 */
public final class IpAddressUtils {
    private IpAddressUtils() {
    }

    /** True for four dot-separated decimal parts of 0 to 255. */
    public static boolean isValidIpv4(String ip) {
        if (ip == null) {
            return false;
        }
        // Surrounding whitespace is trimmed first. Limit -1 keeps trailing empty parts, so
        // "1.2.3." gives four parts with an empty last one and fails the emptiness check.
        String[] parts = ip.trim().split("\\.", -1);
        if (parts.length != 4) {
            return false;
        }
        for (String part : parts) {
            // With at most three characters, parseInt stays far inside int range. Leading zeros
            // still pass, so "010" reads as 10.
            if (part.isEmpty() || part.length() > 3) {
                return false;
            }
            for (int i = 0; i < part.length(); i++) {
                if (!Character.isDigit(part.charAt(i))) {
                    return false;
                }
            }
            if (Integer.parseInt(part) > 255) {
                return false;
            }
        }
        return true;
    }

    public static boolean isValidIp(String ip) {
        return isValidIpv4(ip);
    }

    public static boolean isIpAddress(String ip) {
        return isValidIpv4(ip);
    }
}
