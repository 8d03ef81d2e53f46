package com.elvoro.iVMS4520.business.interfaces;

import com.elvoro.iVMS4520.entity.Device;

/**
 * The region cloud servers (DDNS, alarm and push server) of the chosen country.
 */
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
