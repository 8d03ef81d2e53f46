/*
 * Holds a tag's id, name, description and level and copies them one-for-one to and from a
 * WifiQrcode: name maps to the SSID, description to the password and level to the encryption type.
 * toDetails builds a new record and fromDetails overwrites all four fields, so a round trip
 * returns the same values.
 */
package com.elvoro.iVMS4520.entity;

import com.elvoro.iVMS4520.database.model.WifiQrcode;

public final class DeviceTag {
    /**
     * Stays -1 until setId or fromDetails assigns one; toDetails passes it through unchanged.
     */
    private long id = -1L;
    private String name = "";
    private String description = "";
    private int level = 0;

    public final WifiQrcode toDetails() {
        WifiQrcode wifiQrcode = new WifiQrcode();
        wifiQrcode.setId(this.id);
        wifiQrcode.setSsid(this.name);
        wifiQrcode.setPassword(this.description);
        wifiQrcode.setEncryptionType(this.level);
        return wifiQrcode;
    }

    public final void setLevel(int level) {
        this.level = level;
    }

    public final void setId(long id) {
        this.id = id;
    }

    public final void fromDetails(WifiQrcode wifiQrcode) {
        this.id = wifiQrcode.getId();
        this.name = wifiQrcode.getSsid();
        this.description = wifiQrcode.getPassword();
        this.level = wifiQrcode.getEncryptionType();
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final long getId() {
        return this.id;
    }

    public final void setDescription(String description) {
        this.description = description;
    }

    public final String getName() {
        return this.name;
    }

    public final String getDescription() {
        return this.description;
    }

    public final int getLevel() {
        return this.level;
    }
}
