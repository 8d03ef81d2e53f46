/*
 * Carries one Wi-Fi entry: row id, SSID, password and an encryption type code. The fields have no
 * initializers, so a new instance holds id 0, type 0 and null strings until set.
 */
package com.elvoro.iVMS4520.database.model;

public final class WifiQrcode {
	public final long getId() {
		return id;
	}
	public final void setEncryptionType(int encryptionType) {
		this.encryptionType = encryptionType;
	}
	public final void setId(long id) {
		this.id = id;
	}
	public final void setSsid(String ssid_) {
		this.ssid = ssid_;
	}
	public final String getSsid() {
		return ssid;
	}
	public final void setPassword(String password_) {
		this.password = password_;
	}
	public final String getPassword() {
		return password;
	}
	public final int getEncryptionType() {
		return encryptionType;
	}
	private long id;
	private String ssid;
	private String password;
	private int encryptionType;
}
