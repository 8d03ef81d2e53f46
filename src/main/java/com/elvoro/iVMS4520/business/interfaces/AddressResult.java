package com.elvoro.iVMS4520.business.interfaces;

/**
 * The servers of a country: DDNS resolve server and alarm server addresses.
 */
public final class AddressResult {
    public String ddnsServer;
    public String alarmServer;
}
