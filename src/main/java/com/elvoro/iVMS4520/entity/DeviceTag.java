package com.elvoro.iVMS4520.entity;

import com.elvoro.iVMS4520.database.model.WifiQrcode;

/**
 * A Wi-Fi network for a QR code. toDetails and fromDetails mirror each other, so a round trip
 * returns the same four values. id stays -1 until set or loaded.
 */
public final class DeviceTag {
    private long id = -1L;
    private String ssid = "";
    private String password = "";
    private int encryptionType = 0;

    public final WifiQrcode toDetails() {
        WifiQrcode wifiQrcode = new WifiQrcode();
        wifiQrcode.setId(this.id);
        wifiQrcode.setSsid(this.ssid);
        wifiQrcode.setPassword(this.password);
        wifiQrcode.setEncryptionType(this.encryptionType);
        return wifiQrcode;
    }

    public final void setEncryptionType(int encryptionType) {
        this.encryptionType = encryptionType;
    }

    public final void setId(long id) {
        this.id = id;
    }

    public final void fromDetails(WifiQrcode wifiQrcode) {
        this.id = wifiQrcode.getId();
        this.ssid = wifiQrcode.getSsid();
        this.password = wifiQrcode.getPassword();
        this.encryptionType = wifiQrcode.getEncryptionType();
    }

    public final void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public final long getId() {
        return this.id;
    }

    public final void setPassword(String password) {
        this.password = password;
    }

    public final String getSsid() {
        return this.ssid;
    }

    public final String getPassword() {
        return this.password;
    }

    public final int getEncryptionType() {
        return this.encryptionType;
    }
}
