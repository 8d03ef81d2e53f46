/*
 * Holds the DDNS service type in one static field that is mutable.
 */
package com.elvoro.iVMS4520.base.ddns;

/**
 * The DDNS service of this build.
 */
public final class DdnsConfig {
    public static DdnsType ddnsType = DdnsType.HIK_ONLINE_DDNS;

    private DdnsConfig() {
    }
}
