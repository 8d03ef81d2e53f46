package com.elvoro.iVMS4520.database.model;

/**
 * Holder for a device's connection and media settings. SubSystemDao matches nDeviceID against
 * getId for its lookups and deletes.
 */
public final class DeviceConfig {
	public final int getModel() {
		return model;
	}
	public final void setModel(int model) {
		this.model = model;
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
	public final void setSlot(int slot_) {
		this.slot = slot_;
	}
	public final void setSerial(String serial_) {
		this.serial = serial_;
	}
	public final String getSerial() {
		return serial;
	}
	public final void setZone(int zone_) {
		this.zone = zone_;
	}
	public final void setIp(String ip_) {
		this.ip = ip_;
	}
	public final String getIp() {
		return ip;
	}
	public final void setOnline(int online_) {
		this.online = online_;
	}
	public final void setPassword(String password_) {
		this.password = password_;
	}
	public final long getId() {
		return id;
	}
	public final void setProtocol(int protocol) {
		this.protocol = protocol;
	}
	public final void setLocation(String location_) {
		this.location = location_;
	}
	public final String getPassword() {
		return password;
	}
	public final void setChannelNum(int channelNum) {
		this.channelNum = channelNum;
	}
	public final void setAccount(String account_) {
		this.account = account_;
	}
	public final int getSlot() {
		return slot;
	}
	public final void setFrameRate(int frameRate) {
		this.frameRate = frameRate;
	}
	public final void setCloudId(String cloudId) {
		this.cloudId = cloudId;
	}
	public final String getLocation() {
		return location;
	}
	public final void setVideoType(int videoType) {
		this.videoType = videoType;
	}
	public final int getZone() {
		return zone;
	}
	public final void setAudioType(int audioType) {
		this.audioType = audioType;
	}
	public final int getOnline() {
		return online;
	}
	public final void setHttpPort(int httpPort) {
		this.httpPort = httpPort;
	}
	public final int getProtocol() {
		return protocol;
	}
	public final void setWidth(int width) {
		this.width = width;
	}
	public final int getChannelNum() {
		return channelNum;
	}
	public final void setHeight(int height) {
		this.height = height;
	}
	public final int getFrameRate() {
		return frameRate;
	}
	public final void setBitrate(int bitrate) {
		this.bitrate = bitrate;
	}
	public final int getVideoType() {
		return videoType;
	}
	public final void setRtspPort(int rtspPort) {
		this.rtspPort = rtspPort;
	}
	public final int getAudioType() {
		return audioType;
	}
	public final void setSortIndex(int sortIndex) {
		this.sortIndex = sortIndex;
	}
	public final String getAccount() {
		return account;
	}
	public final int getHttpPort() {
		return httpPort;
	}
	public final int getWidth() {
		return width;
	}
	public final int getHeight() {
		return height;
	}
	public final int getBitrate() {
		return bitrate;
	}
	public final int getRtspPort() {
		return rtspPort;
	}
	public final String getCloudId() {
		return cloudId;
	}
	public final int getSortIndex() {
		return sortIndex;
	}
	
	/**
	 * These fields are protected, but the class is final, so only this class can touch them
	 * directly.
	 */
	protected long id = 0;
	private int model = -1;
	protected String name = "";
	protected String serial = "";
	/**
	 * slot, zone, model, rtspPort and sortIndex each stay -1 until a setter assigns them.
	 */
	private int slot = -1;
	protected String ip = "";
	private int zone = -1;
	private String location = "";
	private int online = 0;
	private int protocol = 1;
	private int channelNum = 0;
	/**
	 * A new instance starts with protocol 1, frameRate 33, audioType 1 and httpPort 80, which is
	 * the standard HTTP port.
	 */
	private int frameRate = 33;
	private int videoType = 0;
	private int audioType = 1;
	private String account = "";
	private String password = "";
	private int httpPort = 80;
	private int rtspPort = -1;
	private int height = 0;
	/**
	 * width and bitrate have no initializer, so by Java field defaults they start at 0, the same
	 * as height.
	 */
	private int width;
	private int bitrate;
	/**
	 * The only String field that starts null. The other strings start as "".
	 */
	private String cloudId = null;
	private int sortIndex = -1;
}
