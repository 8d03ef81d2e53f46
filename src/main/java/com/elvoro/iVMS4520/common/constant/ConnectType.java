/*
 * Maps the stored registration mode number to a connection type and its display label; fromValue
 * reverses getValue.
 */
package com.elvoro.iVMS4520.common.constant;

/**
 * How a device is reached: through the HiDDNS server, by IP address or domain, or through an IP
 * server. The value is what the database stores as nRegMode.
 */
public enum ConnectType {
    DDNS(0, "HiDDNS"),
    IP_DOMAIN(1, "IP/Domain"),
    IPSERVER(2, "IP Server");

    private final int value;
    private final String name;

    ConnectType(int value, String name) {
        this.value = value;
        this.name = name;
    }

    public final int getValue() {
        return this.value;
    }

    /** The label shown in the registration-type picker. */
    public final String getName() {
        return this.name;
    }

    /** An unknown value gives DDNS, the default of a new device. */
    public static ConnectType fromValue(int value) {
        // Searches every constant: 2 gives IPSERVER, and 7 or -1 gives DDNS.
        for (ConnectType type : values()) {
            if (type.value == value) {
                return type;
            }
        }
        return DDNS;
    }
}
