/*
 * Declares the country setting, the region's DDNS, alarm and push server addresses, and device
 * look-ups through them. queryCountryAddresses writes into the AddressResult passed in and returns
 * whether the query worked. The device queries take the Device concerned.
 */
package com.elvoro.iVMS4520.business.interfaces;

import com.elvoro.iVMS4520.entity.Device;

/** The region servers (DDNS, alarm, push) and the device look-ups made through them. */
public interface CloudServerConfig {
    void setCountryId(int countryValue);

    void setDdnsServer(String addr);

    boolean queryCountryAddresses(int countryId, AddressResult result);

    boolean checkDeviceStatus(Device device);

    void loadServers();

    void setAlarmServer(String addr);

    boolean queryDdnsDevice(Device device);

    boolean queryIpServerDevice(Device device);

    boolean queryPushServer();

    void clearPushAddress(String deviceId);

    boolean ensureRegionServers();

    int getPushPort();

    boolean hasCountry();

    int getCountryId();

    String getDdnsServer();

    String getAlarmServer();

    String getPushAddress();
}
