/*
 * Carries what is needed to reach and sign in to one device, plus details the device reports about
 * itself, for the screens and code that fill and read it. Every field is set on its own through
 * its setter, so nothing ties the address to the port or the serial. An object may therefore be
 * only partly filled. Each field has both a setter and a getter, so every value round-trips
 * unchanged.
 */
package com.elvoro.iVMS4520.entity;

/**
 * This is a plain holder of login and device details with no validation or copying. String fields
 * stay null until set. rtspPort, cloudPort and channelCount start at 0, and autoLogin starts
 * false. Callers must handle null from any string getter.
 */
public final class DeviceLoginInfo {
    /**
     * Username, password and token are held as plain Strings in memory, and the getters return
     * exactly what was set.
     */
    private String username = null;
    private String password = null;
    private String name = null;
    private String model = null;
    private String address = null;
    private String macAddress = null;
    private String firmware = null;
    private String token = null;
    private String serial = null;
    private boolean autoLogin = false;
    private int rtspPort = 0;
    private int cloudPort = 0;
    private int channelCount = 0;
    /**
     * Unlike the other port fields, this one defaults to 8000 rather than 0, so an unset port
     * still reads as 8000.
     */
    private int port = 8000;

    public final String getName() {
        return this.name;
    }

    /**
     * No range check: 0, negative values or values above 65535 are stored as given. Once set, the
     * value replaces the 8000 default for good.
     */
    public final void setPort(int port) {
        this.port = port;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final void setAutoLogin(boolean autoLogin) {
        this.autoLogin = autoLogin;
    }

    public final String getSerial() {
        return this.serial;
    }

    /**
     * Kept as given; nothing here checks it against a list of channels or keeps it from being
     * negative.
     */
    public final void setChannelCount(int channelCount) {
        this.channelCount = channelCount;
    }

    public final void setSerial(String serial) {
        this.serial = serial;
    }

    public final String getUsername() {
        return this.username;
    }

    public final void setCloudPort(int cloudPort) {
        this.cloudPort = cloudPort;
    }

    public final void setUsername(String username) {
        this.username = username;
    }

    public final int getPort() {
        return this.port;
    }

    public final void setRtspPort(int rtspPort) {
        this.rtspPort = rtspPort;
    }

    public final void setModel(String model) {
        this.model = model;
    }

    public final String getModel() {
        return this.model;
    }

    public final void setPassword(String password) {
        this.password = password;
    }

    public final String getPassword() {
        return this.password;
    }

    public final void setFirmware(String firmware) {
        this.firmware = firmware;
    }

    public final String getFirmware() {
        return this.firmware;
    }

    public final void setToken(String token) {
        this.token = token;
    }

    public final void setAddress(String address) {
        this.address = address;
    }

    /**
     * Only a flag carried for callers; nothing in this class acts on it.
     */
    public final boolean isAutoLogin() {
        return this.autoLogin;
    }

    public final String getToken() {
        return this.token;
    }

    public final void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    public final String getAddress() {
        return this.address;
    }

    public final String getMacAddress() {
        return this.macAddress;
    }

    public final int getChannelCount() {
        return this.channelCount;
    }

    public final int getCloudPort() {
        return this.cloudPort;
    }

    public final int getRtspPort() {
        return this.rtspPort;
    }
}
