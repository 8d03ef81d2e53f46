/*
 * Lists the DDNS service choices, each fixing at construction the center-server address that
 * getAddress returns.
 */
package com.elvoro.iVMS4520.base.ddns;

/**
 * Which DDNS service the build uses, with the address of its center server.
 */
public enum DdnsType {
    HIK_ONLINE_DDNS("127.0.0.1"),
    NO_DDNS(""),
    CUSTOM_DDNS("127.0.0.1");

    private final String address;

    DdnsType(String address) {
        this.address = address;
    }

    public final String getAddress() {
        return this.address;
    }
}
