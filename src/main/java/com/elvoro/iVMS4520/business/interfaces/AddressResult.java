/*
 * An out-parameter that CloudServerConfig.queryCountryAddresses fills with the DDNS and alarm
 * servers.
 */
package com.elvoro.iVMS4520.business.interfaces;

/** The region servers that a country query answers with. */
public final class AddressResult {
    public String ddnsServer;
    public String alarmServer;
}
