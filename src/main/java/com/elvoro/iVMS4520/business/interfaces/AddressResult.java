package com.elvoro.iVMS4520.business.interfaces;

/**
 * The region servers found for a country: DDNS and alarm server addresses.
 */
public class AddressResult {
    public String ddnsServer;
    public String alarmServer;
}
