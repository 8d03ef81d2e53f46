/*
 * Holds one device's id, name, serial, numeric type and login strings (user name, password and
 * account) as plain fields with direct getters and setters. A new instance has id 0 and type -1,
 * and every string starts empty, so the getters return null only after a setter is passed null.
 */
package com.elvoro.iVMS4520.database.model;

public final class DeviceInfo {
	public final long getId() {
		return id;
	}
	public final void setType(int type_) {
		this.type = type_;
	}
	public final void setId(long id_) {
		this.id = id_;
	}
	public final void setName(String name_) {
		this.name = name_;
	}
	public final int getType() {
		return type;
	}
	public final void setSerial(String serial_) {
		this.serial = serial_;
	}
	public final String getName() {
		return name;
	}
	public final void setUserName(String userName_) {
		this.userName = userName_;
	}
	public final String getSerial() {
		return serial;
	}
	public final void setPassword(String password_) {
		this.password = password_;
	}
	public final String getUserName() {
		return userName;
	}
	public final void setAccount(String account_) {
		this.account = account_;
	}
	public final String getPassword() {
		return password;
	}
	public final String getAccount() {
		return account;
	}
	private long id = 0;
	private String name = "";
	private String serial = "";
	private int type = -1;
	private String userName = "";
	private String password = "";
	private String account = "";
}
