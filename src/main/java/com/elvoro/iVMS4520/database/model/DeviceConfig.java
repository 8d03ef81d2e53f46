/*
 * Plain holder for one device's identity, login, network address, DDNS settings, channel ranges
 * and flags. Each getter returns its field, and each setter stores its argument with no checks and
 * no links between fields, so any int, negative included, and any string, null included, is kept
 * as given.
 */
package com.elvoro.iVMS4520.database.model;

/**
 * Holder for one row of the deviceinfo table: a device's connection and channel settings.
 * SubSystemDao matches nDeviceID against getId for its lookups and deletes.
 */
public final class DeviceConfig {
	public final int getDeviceType() {
		return deviceType;
	}
	public final void setDeviceType(int deviceType) {
		this.deviceType = deviceType;
	}
	public final void setId(long id) {
		this.id = id;
	}
	public final void setName(String name_) {
		this.name = name_;
	}
	public final String getName() {
		return name;
	}
	public final void setRegMode(int regMode_) {
		this.regMode = regMode_;
	}
	public final void setSerial(String serial_) {
		this.serial = serial_;
	}
	public final String getSerial() {
		return serial;
	}
	public final void setPort(int port_) {
		this.port = port_;
	}
	public final void setUserName(String userName_) {
		this.userName = userName_;
	}
	public final String getUserName() {
		return userName;
	}
	public final void setChannelNum(int channelNum_) {
		this.channelNum = channelNum_;
	}
	public final void setDdnsDomain(String ddnsDomain_) {
		this.ddnsDomain = ddnsDomain_;
	}
	public final long getId() {
		return id;
	}
	public final void setStartChannel(int startChannel) {
		this.startChannel = startChannel;
	}
	public final void setAddress(String address_) {
		this.address = address_;
	}
	public final String getDdnsDomain() {
		return ddnsDomain;
	}
	public final void setIpChannelNum(int ipChannelNum) {
		this.ipChannelNum = ipChannelNum;
	}
	public final void setDdnsAddress(String ddnsAddress_) {
		this.ddnsAddress = ddnsAddress_;
	}
	public final int getRegMode() {
		return regMode;
	}
	public final void setStartIpChannel(int startIpChannel) {
		this.startIpChannel = startIpChannel;
	}
	public final void setPassword(String password) {
		this.password = password;
	}
	public final String getAddress() {
		return address;
	}
	public final void setZeroChannelNum(int zeroChannelNum) {
		this.zeroChannelNum = zeroChannelNum;
	}
	public final int getPort() {
		return port;
	}
	public final void setStartZeroChannelNo(int startZeroChannelNo) {
		this.startZeroChannelNo = startZeroChannelNo;
	}
	public final int getChannelNum() {
		return channelNum;
	}
	public final void setDdnsPort(int ddnsPort) {
		this.ddnsPort = ddnsPort;
	}
	public final int getStartChannel() {
		return startChannel;
	}
	public final void setAlarmReceiveFlag(int alarmReceiveFlag) {
		this.alarmReceiveFlag = alarmReceiveFlag;
	}
	public final int getIpChannelNum() {
		return ipChannelNum;
	}
	public final void setMessagePushFlag(int messagePushFlag) {
		this.messagePushFlag = messagePushFlag;
	}
	public final int getStartIpChannel() {
		return startIpChannel;
	}
	public final void setDomainId(int domainId) {
		this.domainId = domainId;
	}
	public final int getZeroChannelNum() {
		return zeroChannelNum;
	}
	public final void setReserve1(int reserve1) {
		this.reserve1 = reserve1;
	}
	public final int getStartZeroChannelNo() {
		return startZeroChannelNo;
	}
	public final void setReserve2(int reserve2) {
		this.reserve2 = reserve2;
	}
	public final String getDdnsAddress() {
		return ddnsAddress;
	}
	public final int getDdnsPort() {
		return ddnsPort;
	}
	public final int getAlarmReceiveFlag() {
		return alarmReceiveFlag;
	}
	public final int getMessagePushFlag() {
		return messagePushFlag;
	}
	public final int getDomainId() {
		return domainId;
	}
	public final int getReserve1() {
		return reserve1;
	}
	/**
	 * Can return null: password starts as null, while the other string fields start as empty
	 * strings.
	 */
	public final String getPassword() {
		return password;
	}
	public final int getReserve2() {
		return reserve2;
	}
	
	/**
	 * Starts at 0, not -1 as in NamedItem or SelectedChannel. SubSystemDao queries with
	 * Long.toString of this value, so an unsaved instance looks up rows with nDeviceID 0.
	 */
	protected long id = 0;
	private int deviceType = -1;
	/**
	 * id, name, serial and userName are protected, and because the class is final that gives the
	 * same access as package-private.
	 */
	protected String name = "";
	protected String serial = "";
	/**
	 * regMode, port, deviceType, reserve1 and reserve2 each stay -1 until a setter assigns them.
	 */
	private int regMode = -1;
	protected String userName = "";
	private int port = -1;
	private String address = "";
	private int channelNum = 0;
	private int startChannel = 1;
	private int ipChannelNum = 0;
	/**
	 * A new instance starts with startChannel 1, startIpChannel 33, startZeroChannelNo 1 and
	 * ddnsPort 80.
	 */
	private int startIpChannel = 33;
	private int zeroChannelNum = 0;
	private int startZeroChannelNo = 1;
	private String ddnsAddress = "";
	private String ddnsDomain = "";
	private int ddnsPort = 80;
	private int reserve1 = -1;
	private int messagePushFlag = 0;
	/**
	 * alarmReceiveFlag and domainId have no initializer, so by Java field defaults they start at 0,
	 * the same as messagePushFlag.
	 */
	private int alarmReceiveFlag;
	private int domainId;
	private String password = null;
	private int reserve2 = -1;
}
