/*
 * Manages sessions with networked video and alarm-host devices through the HCNetSDK singleton, and
 * copies what each device reports into Device objects and DeviceManager storage. loginDevice is
 * the hub: it resolves DDNS or IP-server addresses, logs in, and rebuilds the device's analog, IP
 * and zero channel list. Several operations pair it with scheduleLogout, so one SDK session is
 * shared through a per-device login count guarded by the device's login lock. The alarm-host
 * methods build subsystem and zone lists from capability XML and one host status snapshot, then
 * replace the stored subsystems and zones in a fixed clear, delete, save order. setContext must
 * run before any login that creates channels, because channel names come from its resources.
 */
package com.elvoro.iVMS4520.business.device;

import android.content.Context;
import android.text.TextUtils;

import com.hikvision.netsdk.HCNetSDK;
import com.hikvision.netsdk.NET_DVR_ACTIVATECFG;
import com.hikvision.netsdk.NET_DVR_ALARMHOST_MAIN_STATUS_V40;
import com.hikvision.netsdk.NET_DVR_ALARMIN_PARAM;
import com.hikvision.netsdk.NET_DVR_CENTER_SERVER_CFG;
import com.hikvision.netsdk.NET_DVR_DEVICEINFO_V30;
import com.hikvision.netsdk.NET_DVR_IPADDR;
import com.hikvision.netsdk.NET_DVR_IPPARACFG_V40;
import com.hikvision.netsdk.NET_DVR_NETCFG_V30;
import com.hikvision.netsdk.NET_DVR_PICCFG_V30;
import com.hikvision.netsdk.NET_DVR_SINGLE_CHANNEL_LINKAGE_CFG;
import com.hikvision.netsdk.NET_DVR_UPNP_NAT_STATE;
import com.hikvision.netsdk.NET_DVR_ZEROCHANCFG;
import com.hikvision.netsdk.NET_DVR_ZONE_CHANNEL_LINKAGE_CFG;
import com.elvoro.iVMS4520.R;
import com.elvoro.iVMS4520.app.CustomApplication;
import com.elvoro.iVMS4520.app.config.SystemConfig;
import com.elvoro.iVMS4520.business.alarmhost.AlarmHostManager;
import com.elvoro.iVMS4520.business.api.DeviceBusiness;
import com.elvoro.iVMS4520.business.cloudmessage.CloudMessageManager;
import com.elvoro.iVMS4520.business.cloud.CloudServerManager;
import com.elvoro.iVMS4520.common.ByteStrings;
import com.elvoro.iVMS4520.util.IpAddressUtils;
import com.elvoro.iVMS4520.common.NetworkUtil;
import com.elvoro.iVMS4520.common.constant.ConnectType;
import com.elvoro.iVMS4520.common.error.ErrorReporter;
import com.elvoro.iVMS4520.database.DatabaseManager;
import com.elvoro.iVMS4520.entity.Device;
import com.elvoro.iVMS4520.entity.PlaybackTask;
import com.elvoro.iVMS4520.entity.RecordItem;
import com.elvoro.iVMS4520.entity.RecordPage;
import com.elvoro.iVMS4520.entity.channel.ChannelInfo;
import com.elvoro.iVMS4520.c.device.DeviceManager;

import java.util.ArrayList;

public final class DeviceBusinessImpl implements DeviceBusiness {
	/**
	 * Created on the first getInstance call; the private constructor leaves no other way to build
	 * one.
	 */
	private static DeviceBusinessImpl instance = null;

	/**
	 * Null until setContext is called. Only its resources are used, to name new channels.
	 */
	private Context context = null;
	/**
	 * Package-private so other classes in this package can read and set them. Here they are
	 * written only by the two polling starters.
	 */
	boolean refreshing = false;
	boolean alarmRefreshing = false;

	private DeviceBusinessImpl() {
	}

	/**
	 * Returns the single shared instance and creates it on the first call.
	 */
	public static DeviceBusiness getInstance() {
		if (null == instance) {
			instance = new DeviceBusinessImpl();
		}
		return instance;
	}

	/**
	 * Returns true when the device holds a session afterwards. An existing session (userId >= 0)
	 * is reused by raising the login count. Otherwise the address is resolved, the SDK login runs,
	 * and on success the channel list is rebuilt and the count is raised once. Each true result
	 * therefore needs a matching scheduleLogout or logoutImmediately. On failure the device is
	 * marked logged out and the SDK error is reported.
	 */
	private boolean loginDevice(Device device) {
    	
		// Only this check and increment run under the login lock; the SDK login below runs outside
		// it. Callers that need the whole login to be exclusive, such as refreshDevice, hold the
		// lock themselves, and Java monitors are reentrant, so the nested lock succeeds.
		synchronized (device.getLoginLock()) {
			if (device.getUserId() >= 0) {
				device.increaseLoginCount();
				return true;
			}
		}
		
		NET_DVR_DEVICEINFO_V30 deviceInfo;
		
    	// errorCode stays -1 until the outcome is known. It becomes 1 on success and 0 only for
    	// SDK error 250.
    	device.setErrorCode(-1);

   		// DDNS and IP-server devices are looked up through CloudServerManager before the host and
   		// port are read below. A failed lookup ends the login with no SDK call.
   		if (ConnectType.DDNS == device.getConnectType()) {
    		boolean result = CloudServerManager.getInstance().queryDdnsDevice(device);
    		if (!result) {
    			device.setLoggedIn(false);
    			return false;
    		}
        } else if (ConnectType.IPSERVER == device.getConnectType()) {
        	boolean result = CloudServerManager.getInstance().queryIpServerDevice(device);
        	if (!result) {
        		device.setLoggedIn(false);
            	return false;
        	}
        }

		String ip = device.getHost();
		int port = device.getPort();
		String userName = device.getUserName();
		String loginPassword = device.getLoginPassword();

    	deviceInfo = new NET_DVR_DEVICEINFO_V30();
    	// A non-negative result is the session handle. A negative one means failure, and the SDK's
    	// last error holds the reason.
    	int loginResult = HCNetSDK.getInstance().NET_DVR_Login_V30(ip, port, userName, loginPassword, deviceInfo);
    	
    	if (loginResult >= 0) {
    		// 更新设备信息与状态
    		device.setLoggedIn(true);
    		// The SDK login handle; -1 marks a closed session, as set by both
    		// logout paths.
    		device.setUserId(loginResult);
    		device.setErrorCode(1);
    		device.setAlarmOutCount(deviceInfo.byAlarmOutPortNum);
    		device.setDeviceType(deviceInfo.wDevType);
    		
            byte[] buffer = ByteStrings.trim(deviceInfo.sSerialNumber);
            String serialNo = new String(buffer);
            String originalSerialNo = device.getSerialNo();
            // A change counts only when a serial was stored before, so a first login with an empty
            // stored serial is not a change. Example: stored ABC and reported XYZ gives true;
            // stored empty gives false.
            boolean serialChanged = TextUtils.isEmpty(originalSerialNo) ? false : serialNo.equals(originalSerialNo) ? false : true;
            
            // When the serial differs, the device's cloud push registration is removed and its
            // push flag is cleared and saved, before the new serial is stored below.
            if (serialChanged) {
            	CloudMessageManager.getInstance().removeDevice(device);
            	device.setMessagePushFlag(0);
                DeviceManager.getInstance().updateDeviceById(device.getDeviceId());
            }
            // A device not yet in DeviceManager's list, matched by equals, is saved now. An alarm
            // host also gets its subsystems loaded while the session is open.
            if (!isDeviceRegistered(device)) {
                DeviceManager.getInstance().saveDevice(device);
                if (DeviceManager.getInstance().isAlarmHost(device)) {
                    loadAlarmHostInfo(device);
                }
            }
            
            // This check reads the serial before the next statement overwrites it. A new alarm
            // host with an empty serial can therefore pass through both loadAlarmHostInfo
            // branches.
            if (DeviceManager.getInstance().isAlarmHost(device) && TextUtils.isEmpty(device.getSerialNo())) {
                loadAlarmHostInfo(device);
            }
            device.setSerialNo(serialNo);

            // 加载本地通道
            ArrayList<ChannelInfo> channels = device.getChannels();
            // Every cached channel starts disabled, so a channel the device no longer reports
            // stays disabled after the loops below.
            for (ChannelInfo channelInfo : channels) {
            	channelInfo.setEnabled(false);
            }
            
            // Cached entries are reused by position. Example: with 4 cached and byChanNum 8,
            // indexes 0 to 3 are updated in place and channels 4 to 7 are created. For i = 4 the
            // name is the kCamera text plus " 05" and the number is byStartChan + 4.
            int cachedCount = channels.size();
            for (int i = 0; i < deviceInfo.byChanNum; i++) {
            	if (i < cachedCount) {
            		ChannelInfo channelInfo = channels.get(i);
            		channelInfo.setChannelKind(1);
            		channelInfo.setChannelNo(deviceInfo.byStartChan + i);
            		channelInfo.setEnabled(true);
            		// Existing entries are reported through notifyChannelRemoved after the update;
            		// new entries below are stored with saveChannel instead.
            		DeviceManager.getInstance().notifyChannelRemoved(channelInfo);
            	} else {
					String cameraStr = context.getResources().getString(R.string.kCamera);
					String channelName = String.format(cameraStr + " %02d", i + 1);
					int channelNo = i + deviceInfo.byStartChan;
					ChannelInfo channelInfo = new ChannelInfo(device.getDeviceId(), channelName, 1, channelNo, true);
                	channels.add(channelInfo);
                	DeviceManager.getInstance().saveChannel(channelInfo);
            	}
            }

            device.setStartChannel(deviceInfo.byStartChan);
            device.setChannelNum(deviceInfo.byChanNum);

            // 按每组64个通道计算分组数
            int ipChanNum = deviceInfo.byIPChanNum + deviceInfo.byHighDChanNum * 256;
            // ipChanNum above joins a low and a high byte field: byIPChanNum 100 with
            // byHighDChanNum 1 gives 100 + 256 = 356.
            int analogRemainder = deviceInfo.byChanNum % 64;
    		int ipRemainder = ipChanNum % 64;
    		// analogGroups and ipGroups round the counts up to whole groups of 64. With 16 analog
    		// channels, analogGroups is 1 and analogRemainder is 16. With 356 IP channels, ipGroups
    		// is 6 and the last group holds ipRemainder = 36.
    		int analogGroups = (analogRemainder == 0)? (deviceInfo.byChanNum / 64) : (deviceInfo.byChanNum / 64 + 1);
    		int ipGroups = (ipRemainder == 0)? (ipChanNum / 64) : (ipChanNum / 64 + 1);

    		// groupCount is the larger of the two, so each group index is fetched once. One config per
    		// group carries both the analog and the IP enable flags for that group.
    		int groupCount = (analogGroups < ipGroups)? ipGroups : analogGroups;
    		for (int group = 0; group < groupCount; group++) {
    			NET_DVR_IPPARACFG_V40 ipParaCfgV40 = new NET_DVR_IPPARACFG_V40();
    			// Each group's IP parameter config is fetched with the group index as the channel
    			// argument. A failed fetch skips the group, so its cached channels stay disabled
    			// and no new channels are created for it.
    			boolean getRet = HCNetSDK.getInstance().NET_DVR_GetDVRConfig(loginResult, 1062, group, ipParaCfgV40);
    			if (!getRet) {
    				continue;
    			}

    			// 模拟通道
    			if (deviceInfo.byChanNum > 0) {
    				// The last analog group can be partial. With 80 analog channels, group 0 holds
    				// 64 and group 1 holds 80 % 64 = 16.
    				int analogInGroup = 64;
    	        	if ((analogRemainder != 0) && (group == analogGroups - 1)) {
    	        		analogInGroup = analogRemainder;
    	        	}

    	        	// Groups at or after analogGroups carry IP channels only.
    	        	if ((group < analogGroups)) { //SDK模拟最多64个
    	    			for (int i = 0; i < analogInGroup; i++) {
	                		ChannelInfo channelInfo = channels.get(i);
	                		boolean isEnabled = (ipParaCfgV40.byAnalogChanEnable[i] != 0);
	                		channelInfo.setEnabled(isEnabled);
	                		DeviceManager.getInstance().notifyChannelRemoved(channelInfo);
        	            }
    	        	}
    	    	}
    			
    			// IP通道
    			int channelSize = channels.size();
    			if (ipChanNum > 0) {
    				int ipInGroup = 64;
    				// When the total is an exact multiple of 64, every group is full: 128 IP
    				// channels give two groups of 64, since ipRemainder is 0.
    				if ((ipRemainder != 0) && (group == ipGroups - 1)) {
    					ipInGroup = ipRemainder;
    				}

	            	for (int i = 0; i < ipInGroup; i++) {
	            		// IP channels sit after the byChanNum analog entries. Slot i of a group maps
	            		// to list index byChanNum + group * 64 + i, so with 16 analog channels group 1
	            		// slot 0 is index 80. Entries that exist are updated in place and missing
	            		// ones are appended. The list order matches this index only while groups
	            		// run in ascending group.
	            		if (group * 64 + i + deviceInfo.byChanNum < channelSize) {
	            			ChannelInfo channel = channels.get(group * 64 + i + deviceInfo.byChanNum);
	            			channel.setChannelKind(0);
	            			// IP channel numbers count on from byStartDChan across groups. With
	            			// byStartDChan 33, group 1 slot 2 is 33 + 2 + 64 = 99.
	            			channel.setChannelNo(deviceInfo.byStartDChan + i + group * 64);
	            			channel.setEnabled((ipParaCfgV40.struIPChanInfo[i].byEnable != 0));

	            			DeviceManager.getInstance().notifyChannelRemoved(channel);
	            		} else {
	            			// New IP channels are named by their running IP position, not the
	            			// device channel number. Group 1 slot 0 gets "IP", the kCamera text
	            			// and " 65".
	            			String channelName = String.format("IP" + context.getResources().getString(R.string.kCamera) + " %02d", group * 64 + i + 1);
		            		boolean channelEnabled =  (ipParaCfgV40.struIPChanInfo[i].byEnable != 0);
		            		int channelNo = deviceInfo.byStartDChan + group * 64 + i;
		            		ChannelInfo channel = new ChannelInfo(device.getDeviceId(), channelName, 0, channelNo, channelEnabled);

		            		channels.add(channel);
		            		DeviceManager.getInstance().saveChannel(channel);
	            		}
	            	}

	            	// The zero channel lookup below reads the IP channel total back.
	            	device.setIpChannelNum(ipChanNum);
	            	device.setStartIpChannel(deviceInfo.byStartDChan);
	            	device.setStartTalkChannel(deviceInfo.byStartDTalkChan);
    			}
    		}
            
            // 零通道
    		if (deviceInfo.byZeroChanNum > 0) {
    			boolean isEnabled = true;
    			NET_DVR_ZEROCHANCFG zeroChanCfg = new NET_DVR_ZEROCHANCFG();
    			// The zero-channel config is read with channel argument 1. If the read fails, the
    			// channel defaults to enabled.
    			boolean getRet = HCNetSDK.getInstance().NET_DVR_GetDVRConfig(device.getUserId(), 1102, 1, zeroChanCfg);
    			if (getRet) {
    				isEnabled = (zeroChanCfg.byEnable != 0);
    			}
    			
    			int channelCount = channels.size();
    			// The zero channel is expected right after every analog and IP entry. With 16
    			// analog and 356 IP channels it is index 372. ipChannelNum holds the IP count only if
    			// it was set at the group loop above.
    			int index = deviceInfo.byChanNum + device.getIpChannelNum();
    			if (index < channelCount) {
    				ChannelInfo channel = channels.get(index);
    				// The zero channel always gets kind 3, number 1 and sort order 0.
    				// loadChannelNames skips kind 3 when it fetches names.
    				channel.setChannelKind(3);
    				channel.setChannelNo(1);
    				channel.setEnabled(isEnabled);
    				channel.setName(context.getResources().getString(R.string.kZeroChannel));
    				channel.setSortOrder(0);

    				DeviceManager.getInstance().notifyChannelRemoved(channel);
    			} else {
    				String channelName = context.getResources().getString(R.string.kZeroChannel);
        			ChannelInfo channel = new ChannelInfo(device.getDeviceId(), channelName, 3, 1, isEnabled);
        			channel.setSortOrder(0);
        			
        			channels.add(channel);
        			DeviceManager.getInstance().saveChannel(channel);
    			}

    			// Only one zero channel is recorded, even when byZeroChanNum is larger.
    			device.setZeroChannelNum(1);
    		}

    		// The device's channel list is replaced with the rebuilt list. The login count is then
    		// raised for the new session, so the caller's later scheduleLogout balances it.
    		device.clearChannels();
    		device.addChannels(channels);
    		device.increaseLoginCount();
    		return true;
    	} else {
    		device.setLoggedIn(false);
    		// Only SDK error 250 changes errorCode, to 0. Any other failure leaves the -1 set at
    		// the start.
    		if (250 == HCNetSDK.getInstance().NET_DVR_GetLastError()) {
    			device.setErrorCode(0);
    		}
    		ErrorReporter.getInstance().report(HCNetSDK.getInstance().NET_DVR_GetLastError());
    		return false;
    	}
    	
	}

	/**
	 * Scans DeviceManager's device list linearly using Device.equals. An empty list gives false.
	 */
	private static boolean isDeviceRegistered(Device device) {
		ArrayList<Device> cachedDevices = DeviceManager.getInstance().getDevices();
		for (Device cachedDevice : cachedDevices) {
			if (cachedDevice.equals(device)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Checks the 1-based subsystem number against both status arrays. Used as a loop condition, it
	 * ends the loop at the first number past either array. With subSystemCount 8 and arrays of 4,
	 * only subsystems 1 to 4 are built.
	 */
	private static boolean isSubSystemInRange(NET_DVR_ALARMHOST_MAIN_STATUS_V40 status, int subSystemNo) {
		return subSystemNo >= 1
				&& subSystemNo <= status.bySubSystemGuardStatus.length
				&& subSystemNo <= status.bySubSystemGuardType.length;
	}

	/**
	 * Zone numbers are 1-based and must fit all four per-zone status arrays, since each array is
	 * read at zoneNo - 1. Callers skip a zone that fails this check rather than stopping.
	 */
	private static boolean isZoneInRange(NET_DVR_ALARMHOST_MAIN_STATUS_V40 status, int zoneNo) {
		return zoneNo >= 1
				&& zoneNo <= status.bySetupAlarmStatus.length
				&& zoneNo <= status.byBypassStatus.length
				&& zoneNo <= status.byAlarmInMemoryStatus.length
				&& zoneNo <= status.byAlarmInFaultStatus.length;
	}
	
	/**
	 * Logs in, fetches the device-side name of each enabled channel that is not a zero channel,
	 * then releases the count. Returns false only when the login fails. A failed read for one
	 * channel is skipped, and setLoaded is not called for it.
	 */
	final boolean loadChannelNames(Device device) {
		boolean success;
		boolean connectable = loginDevice(device);
        if (connectable) {
            ArrayList<ChannelInfo> channels = device.getChannels();
            for (ChannelInfo channel : channels) {
            	// Zero channels and disabled channels are not queried, so their stored names stay
            	// as they are.
            	if (3 == channel.getChannelKind()) {
            		continue;
                }

            	if (!channel.isEnabled()) {
            		continue;
                }

            	NET_DVR_PICCFG_V30 picCfg = new NET_DVR_PICCFG_V30();
            	// Picture config is requested by the channel's device-side number, not by its list
            	// position.
            	boolean result = HCNetSDK.getInstance().NET_DVR_GetDVRConfig(device.getUserId(), 1002, channel.getChannelNo(), picCfg);
                if (result) {
                	channel.setLoaded(true);
                	String chanName = ByteStrings.decode(picCfg.sChanName);
                	boolean nameChanged = false;
                	// Example: stored "Lobby" with an empty device name gives nameChanged true and
                	// clears the name. Stored "Lobby" with device name "Gate" also gives true.
                	if (TextUtils.isEmpty(chanName)) {
                		nameChanged = !TextUtils.isEmpty(channel.getName());
                		channel.setName("");
                	} else {
                    	nameChanged = channel.getName().equals(chanName) ? false : true;
                		channel.setName(chanName);
                	}
                	// A renamed channel goes through notifyChannelChanged and skips updateChannel.
                	// An unchanged channel is saved with updateChannel.
                	if (nameChanged) {
                		DeviceManager.getInstance().notifyChannelChanged(channel);
                		continue;
                	}
                	DeviceManager.getInstance().updateChannel(channel);
                }
            }
            
            // Releases the count taken by loginDevice. A failed login takes no count, so the else
            // branch releases nothing.
            scheduleLogout(device);
            success = true;
   		} else {
            success = false;
        }

		return success;
	}

	/**
	 * Gives a device with no channels one enabled analog channel, number 1, so it still has an
	 * entry. The format has no space, so the name is the kCamera text followed directly by 01.
	 */
	private void addDefaultChannel(Device device) {
		String cameraStr = context.getResources().getString(R.string.kCamera);
		String channelName = String.format(cameraStr + "%02d", 1);
		int channelNo = 1;
		ChannelInfo channel = new ChannelInfo(device.getDeviceId(), channelName, 1, channelNo, true);
		device.setStartChannel(1);
		device.addChannel(channel);
		DeviceManager.getInstance().saveChannel(channel);
	}

	private static boolean loadAlarmHostInfo(Device device) {
		boolean success = true;
		ZoneInfo zoneInfo = new ZoneInfo();
		// Static and login-free: it reads only device.getUserId(), so a session must already be
		// open. Both ability strings must be non-empty, and they must yield zone start, zone end
		// and subsystem count values other than -1, or nothing is changed.
		String ability = AlarmHostManager.getInstance().getDeviceAbility(device.getUserId());
		if (!TextUtils.isEmpty(ability)) {
			ZoneXmlParser.parseZoneConfig(ability, zoneInfo);
			String softHardWareAbility = AlarmHostManager.getInstance().getSoftHardwareAbility(device.getUserId());
			if (!TextUtils.isEmpty(softHardWareAbility)) {
				ZoneXmlParser.parseHardwareCapability(softHardWareAbility, zoneInfo);
				if (zoneInfo.zoneStartNo != -1 && zoneInfo.zoneEndNo != -1 && zoneInfo.subSystemCount != -1) {
					NET_DVR_ALARMHOST_MAIN_STATUS_V40 hostStatus = new NET_DVR_ALARMHOST_MAIN_STATUS_V40();
					AlarmHostManager.getInstance().getHostStatus(device.getUserId(), hostStatus);

					ArrayList<PlaybackTask> subSystems = new ArrayList<>();
					for (int i = 1; i < zoneInfo.subSystemCount + 1 && isSubSystemInRange(hostStatus, i); i++) {
						PlaybackTask subSystem = new PlaybackTask();
						subSystem.setName(CustomApplication.getInstance().getResources().getString(R.string.kSubSystem) + i);
						subSystem.setSubSystemNo(i);
						subSystem.setStatus(hostStatus.bySubSystemGuardStatus[i - 1]);
						subSystem.setGuardType(hostStatus.bySubSystemGuardType[i - 1]);
						subSystem.setDeviceId(device.getDeviceId());

						subSystems.add(subSystem);
					}

					// The extension range is added only when both its ends are known. Zones 1 to
					// 16 plus extension 17 to 24 give 16 + 8 = 24. The total is stored through
					// SystemConfig.setMaxZoneNo.
					int zoneCount = zoneInfo.zoneEndNo - zoneInfo.zoneStartNo + 1;
					if (zoneInfo.extStartNo != -1 && zoneInfo.extEndNo != -1) {
						zoneCount += zoneInfo.extEndNo - zoneInfo.extStartNo + 1;
					}
					SystemConfig.getInstance().setMaxZoneNo(zoneCount);
					
					// The order matters. The zones of the device's current tasks are cleared
					// before the old subsystems are deleted. device.clearTasks comes last because
					// the first loop walks those same tasks.
					for (PlaybackTask task : device.getTasks()) {
	                    DeviceManager.getInstance().clearSubSystemZones(task);
	                }
					DeviceManager.getInstance().deleteSubSystems(device.toDeviceConfig());
					if (subSystems.size() > 0) {
						DeviceManager.getInstance().saveSubSystems(subSystems);
					}
					device.clearTasks();
					for (PlaybackTask subSystem : subSystems) {
						device.addTask(subSystem);
					}
					System.out.println("getAlarmHostInfo ok!");
				} else {
					// Error 5601 is reported only when the XML lacks a zone start, zone end or
					// subsystem count. The two empty-ability cases return false without a report.
					ErrorReporter.getInstance().report(5601);
					success = false;
				}
			} else {
				System.out.println("getDeviceSoftHardwareAbility faild!");
				success = false;
			}
        } else {
            System.out.println("getHostAbility faild!");
            success = false;
        }
		return success;
	}
	
	/**
	 * The flag is reset before the thread starts. The false argument sets this task apart from the
	 * one startAlarmPolling creates with true.
	 */
	@Override
	public final void startPolling() {
		refreshing = false;
		Thread t = new Thread(new DeviceCheckTask(this, false));
		t.start();
	}

	/**
	 * Must be called before any login that creates channels, because their names come from this
	 * context's resources.
	 */
	@Override
	public final void setContext(Context context) {
		this.context = context;
	}

	@Override
	public final void setupGuestDevice(boolean autoAdd, boolean autoUpdate, int versionCode) {
		// autoAdd wins when both flags are set; autoUpdate runs only when autoAdd is false.
		if (autoAdd) {
			String region = "Hangzhou, China";
            String tName = null;
            long tId = -1;
            String tDeviceID = "guest";
            String devicePwd = "GUEST_PASSWORD";
            ConnectType connectType = ConnectType.IP_DOMAIN;
            // Builds a fixed guest device with the IP/domain connect type and saves it without
            // logging in.
            Device device = new Device(region, tName, tId, tDeviceID, devicePwd, connectType);
            device.setHost("203.0.113.5");     //设置ip
            device.setPort(8800);
            DeviceManager.getInstance().saveDevice(device);
        } else if (autoUpdate) {
        	ArrayList<Device> devices = DeviceManager.getInstance().getDevices();
        	for (Device device : devices) {
        		// Only a device whose stored version is below 11 and whose host and port match is
        		// migrated, and only the first match.
        		if (versionCode < 11 && "203.0.113.18".equals(device.getHost()) && device.getPort() == 8800) {
        			device.setRegion("Hangzhou, China");
        			device.setHost("203.0.113.5");
        			device.setPort(8800);
        			device.setUserName("guest");
        			device.setLoginPassword("GUEST_PASSWORD");
        			DeviceManager.getInstance().updateDevice(device, false);
        			break;
        		}
        	}
        }
	}
	
	@Override
	public final boolean refreshDevice(Device device) {
		boolean loggedIn = false;
		// With no network there is no login attempt. The device only gets a default channel if it
		// has none, and error 5600 is reported.
		if (!NetworkUtil.isNetworkAvailable()) {
			int channelCount = device.getChannels().size();
			if (channelCount <= 0) {
                addDefaultChannel(device);
            }
			ErrorReporter.getInstance().report(5600);
			loggedIn = false;
		} else {
			// The login and the save run together under the login lock, so two refreshDevice calls
			// on one device run one after the other. The device is saved on both outcomes, so its
			// errorCode and channels are stored either way.
			synchronized (device.getLoginLock()) {
				loggedIn = loginDevice(device);
				if (!loggedIn) {
					int channelCount = device.getChannels().size();
					if (channelCount <= 0) {
						addDefaultChannel(device);
					}
				}
				DeviceManager.getInstance().updateDevice(device, false);
			}
		}
		return loggedIn;
	}

	@Override
	public final boolean activateDevice(Device device, String password) {
		boolean activateResult = false;

		if (!NetworkUtil.isNetworkAvailable()) {
			ErrorReporter.getInstance().report(5600);
			activateResult = false;
		} else {
			NET_DVR_ACTIVATECFG activateCfg = new NET_DVR_ACTIVATECFG();
			// getBytes uses the platform default charset. Bytes beyond the length of sPassword are
			// dropped by the min bound.
			byte[] passwordBytes = password.getBytes();
			System.arraycopy(passwordBytes, 0, activateCfg.sPassword, 0,
					Math.min(passwordBytes.length, activateCfg.sPassword.length));
			// Activation goes to the host and port directly and needs no login session.
			activateResult = HCNetSDK.getInstance().NET_DVR_ActivateDevice(device.getHost(), device.getPort(), activateCfg);
			if (!activateResult) {
				int errCode = HCNetSDK.getInstance().NET_DVR_GetLastError();

				// On SDK error 252 the device is still given errorCode 1 and refreshed, yet the
				// method reports that error and returns false.
				if (252 == errCode) {
					device.setErrorCode(1);
					refreshDevice(device);
				}
				ErrorReporter.getInstance().report(errCode);
				activateResult = false;
			} else {
				// The new password is stored before refreshDevice, so its login uses it.
				device.setErrorCode(1);
				device.setLoginPassword(password);
				refreshDevice(device);				
				activateResult = true;
			}
		}
		return activateResult;
	}

	@Override
	public final boolean setAlarmCenterAddress(Device device, boolean isEnable, String domain, int port, int interval) {
    	boolean success = true;
    	boolean connectable = loginDevice(device);
    	if (connectable) {
    		// The handle is checked again after a successful login, so the set call below is not
    		// reached with a negative handle.
    		if (device.getUserId() < 0) {
    			success = false;
    		} else {
        		// Disabling sends placeholder values, not an empty config: a one-space domain,
        		// port 1000 and interval 1.
        		if (!isEnable) {     // 如果为false时清掉该地址
        			domain = " ";
        			port = 1000;
        			interval = 1;
            	}
            	
        		NET_DVR_CENTER_SERVER_CFG cfg = new NET_DVR_CENTER_SERVER_CFG();
        		byte[] domainBytes = domain.getBytes();
        		// The domain goes into a fixed 64-byte buffer, and a shorter domain is
        		// zero-padded. A domain over 64 bytes makes System.arraycopy throw
        		// IndexOutOfBoundsException.
        		byte[] domainBuffer = new byte[64];
        		System.arraycopy(domainBytes, 0, domainBuffer, 0, domainBytes.length);
        		cfg.szDomain = domainBuffer;
        		cfg.wServerPort = port;
        		cfg.wInterval = interval;
        		cfg.byAddressType = 1;    //1是域名的方式0是IP的方式
        		boolean result = HCNetSDK.getInstance().NET_DVR_SetDVRConfig(device.getUserId(), 2211, 0, cfg);
        		if (!result) {
        			System.out.println("setOrClearAlarmAddressWithAlarmHostDevice faild! err: "+HCNetSDK.getInstance().NET_DVR_GetLastError());
        			ErrorReporter.getInstance().report(HCNetSDK.getInstance().NET_DVR_GetLastError());
        			success = false;
        		}
        		// Releases the login count whether or not the set call succeeded.
        		scheduleLogout(device);
    		}
    	} else {
            success = false;
        }
    	return success;
	}

	/**
	 * Rebuilds the subsystems and the zones of one subsystem index from the ability XML and one
	 * host status read. Like loadAlarmHostInfo, it uses the current handle without logging in.
	 * Here a supportZoneMax of -1 means no linkage limit.
	 */
	@Override
	public final boolean loadAlarmZones(Device device, int subSystemIndex) {
		boolean success = false;
		ZoneInfo zoneInfo = new ZoneInfo();
		String ability = AlarmHostManager.getInstance().getDeviceAbility(device.getUserId());

		if (!TextUtils.isEmpty(ability)) {
			ZoneXmlParser.parseZoneConfig(ability, zoneInfo);
			String softHardWareAbility = AlarmHostManager.getInstance().getSoftHardwareAbility(device.getUserId());
			if (!TextUtils.isEmpty(softHardWareAbility)) {
				ZoneXmlParser.parseHardwareCapability(softHardWareAbility, zoneInfo);
				if (zoneInfo.zoneStartNo != -1 && zoneInfo.zoneEndNo != -1 && zoneInfo.subSystemCount != -1) {
					NET_DVR_ALARMHOST_MAIN_STATUS_V40 hostStatus = new NET_DVR_ALARMHOST_MAIN_STATUS_V40();
					AlarmHostManager.getInstance().getHostStatus(device.getUserId(), hostStatus);

					ArrayList<PlaybackTask> subSystems = new ArrayList<>();
					for (int i = 1; i < zoneInfo.subSystemCount + 1 && isSubSystemInRange(hostStatus, i); i++) {
						PlaybackTask subSystem = new PlaybackTask();
						subSystem.setName(CustomApplication.getInstance().getResources().getString(R.string.kSubSystem) + i);
						subSystem.setSubSystemNo(i);
						subSystem.setStatus(hostStatus.bySubSystemGuardStatus[i - 1]);
						subSystem.setGuardType(hostStatus.bySubSystemGuardType[i - 1]);
						subSystem.setDeviceId(device.getDeviceId());

						subSystems.add(subSystem);
					}

					int zoneCount = zoneInfo.zoneEndNo - zoneInfo.zoneStartNo + 1;
					if (zoneInfo.extStartNo != -1 && zoneInfo.extEndNo != -1) {
						zoneCount += zoneInfo.extEndNo - zoneInfo.extStartNo + 1;
					}
					SystemConfig.getInstance().setMaxZoneNo(zoneCount);
					
					int[] zoneIds = null;
					ArrayList<RecordPage> zones = new ArrayList<>();
					// getSubSystemIds is asked for the zones of subSystemIndex. A null, empty or
					// zero-led result falls back to scanning zone numbers in order.
					zoneIds = AlarmHostManager.getInstance().getSubSystemIds(device.getUserId(), subSystemIndex);
					if (zoneIds == null || zoneIds.length == 0 || zoneIds[0] == 0) {
						// The scan stops at zone 32 or at zoneCount, whichever is lower. A total of 40
						// is scanned only up to 32.
						int scanLimit = zoneCount;
						if (scanLimit > 32) {
							scanLimit = 32;
						}
						// The scan runs from zoneStartNo to scanLimit inclusive, using index k - 1
						// for the SDK and the status arrays. zoneStartNo 1 with zoneCount 24 reads
						// zones 1 to 24.
						for (int k = zoneInfo.zoneStartNo; k < scanLimit + 1; k++) {
							if (!isZoneInRange(hostStatus, k)) {
								continue;
							}
							RecordPage zone = new RecordPage();
							NET_DVR_ALARMIN_PARAM param = new NET_DVR_ALARMIN_PARAM();
							// One failed zone read returns false before anything is stored, so the
							// saved subsystems stay as they were.
							if (!AlarmHostManager.getInstance().getAlarmAreaPara(device.getUserId(), k - 1, param)) {
								return false;
							}
							zone.setName(ByteStrings.fromBytes(param.byName));
							zone.setZoneIndex(param.wZoneIndex);
							zone.setDetectorType(param.wDetectorType);
							zone.setSubSystemNo(param.byJointSubSystem);
							zone.setZoneType(param.byType);
							zone.setAreaStatus(hostStatus.bySetupAlarmStatus[k - 1]);
							zone.setBypassStatus(hostStatus.byBypassStatus[k - 1]);
							zone.setAlarmStatus(hostStatus.byAlarmInMemoryStatus[k - 1]);
							zone.setFaultStatus(hostStatus.byAlarmInFaultStatus[k - 1]);
							zone.setDeviceId(device.getDeviceId());
							
							// Linkage is read only for zones up to supportZoneMax. A supportZoneMax of
							// -1 means no limit.
							if (zoneInfo.supportZoneMax == -1 || k <= zoneInfo.supportZoneMax) {
								fillAlarmLinkage(device, k - 1, zone);
							}

							// Zones joined to no subsystem, or to one past the built list, are
							// dropped from both the subsystem and the save list. Example: joint
							// subsystem 2 goes to subSystems.get(1).
							if (zone.getSubSystemNo() > 0 && zone.getSubSystemNo() <= subSystems.size()) {
								subSystems.get(zone.getSubSystemNo() - 1).addZone(zone);
								zones.add(zone);
							}
						}
					} else {
						int zoneId = 0;
						// Ids are read until the array ends or a 0 entry appears. Each id is
						// 1-based, like k in the scan.
						for (int k = 0; zoneIds != null && k < zoneIds.length && (zoneId = zoneIds[k]) != 0; k++) {
							if (!isZoneInRange(hostStatus, zoneId)) {
								continue;
							}
							RecordPage zone = new RecordPage();
							NET_DVR_ALARMIN_PARAM param = new NET_DVR_ALARMIN_PARAM();
							if (AlarmHostManager.getInstance().getAlarmAreaPara(device.getUserId(), zoneId - 1, param)) {
									zone.setName(ByteStrings.fromBytes(param.byName));
									zone.setZoneIndex(param.wZoneIndex);
									zone.setDetectorType(param.wDetectorType);
									zone.setSubSystemNo(param.byJointSubSystem);
									zone.setZoneType(param.byType);
									zone.setAreaStatus(hostStatus.bySetupAlarmStatus[zoneId - 1]);
									zone.setBypassStatus(hostStatus.byBypassStatus[zoneId - 1]);
									zone.setAlarmStatus(hostStatus.byAlarmInMemoryStatus[zoneId - 1]);
									zone.setFaultStatus(hostStatus.byAlarmInFaultStatus[zoneId - 1]);
									zone.setDeviceId(device.getDeviceId());

									if (zoneInfo.supportZoneMax == -1 || zoneId <= zoneInfo.supportZoneMax) {
										fillAlarmLinkage(device, zoneId - 1, zone);
									}

									if (zone.getSubSystemNo() > 0 && zone.getSubSystemNo() <= subSystems.size()) {
										subSystems.get(zone.getSubSystemNo() - 1).addZone(zone);
										zones.add(zone);
									}
							} else {
								return false;
							}
						}
					}
					
					// Storage is replaced in the same order as in loadAlarmHostInfo, and the zones
					// are saved after their subsystems.
					success = true;
					for (PlaybackTask task : device.getTasks()) {
	                    DeviceManager.getInstance().clearSubSystemZones(task);
	                }
					DeviceManager.getInstance().deleteSubSystems(device.toDeviceConfig());
					if (subSystems.size() > 0) {
						DeviceManager.getInstance().saveSubSystems(subSystems);
					}

					if (zones.size() > 0) {
             			DeviceManager.getInstance().saveZones(zones);
                    }

					device.clearTasks();
					for (PlaybackTask subSystem : subSystems) {
						device.addTask(subSystem);
					}
				} else {
					ErrorReporter.getInstance().report(5601);
					success = false;
				}
			} else {
				success = false;
			}
        } else {
            success = false;
        }
		return success;
	}
	
	/**
	 * Reads the channel linkage of one zone by its 0-based index and adds at most one RecordItem
	 * to the zone, built from the first linked channel only. Types 1 and 2 need a non-empty server
	 * address. Otherwise, match mode 0 needs a valid IPv4 string and any other mode needs
	 * non-empty domain text.
	 */
	private void fillAlarmLinkage(Device device, int index, RecordPage zone) {
		NET_DVR_ZONE_CHANNEL_LINKAGE_CFG cfg = new NET_DVR_ZONE_CHANNEL_LINKAGE_CFG();
		AlarmHostManager.getInstance().getLinkedChannel(device.getUserId(), index, cfg);
		if (cfg.struLinkChannels.length > 0) {
			NET_DVR_SINGLE_CHANNEL_LINKAGE_CFG linkChannel = cfg.struLinkChannels[0];

			RecordItem recordItem = new RecordItem();
			recordItem.setMode(linkChannel.dwChannel);
			recordItem.setMatchMode(linkChannel.byAddressType);      //宏定义0：NET_DVR_IPADDR  1：NET_DVR_ID
			recordItem.setChannelIndex(linkChannel.wDevPort);
			recordItem.setAliasText(ByteStrings.decode(linkChannel.sUserName));
			recordItem.setRemarkText(ByteStrings.decode(linkChannel.sPassword));
			
			NET_DVR_IPADDR ipAddr = linkChannel.struIP;

			recordItem.setOwnerName(ByteStrings.decode(linkChannel.byServerAddr));
			recordItem.setOwnerId(linkChannel.wDDNSPort);
			recordItem.setDataKey(ByteStrings.decode(linkChannel.byDevName));

			recordItem.setType(linkChannel.byDDNSType);
			if (recordItem.getType() == 1) {
				if (recordItem.getOwnerName() != null && recordItem.getOwnerName().length() > 0) {
					zone.addItem(recordItem);
				}
			} else if (recordItem.getType() == 2) {
				if (recordItem.getOwnerName() != null && recordItem.getOwnerName().length() > 0) {
					zone.addItem(recordItem);
				}
			} else {
				if (recordItem.getMatchMode() == 0) {        //通过IP的方式
					recordItem.setNameKey(ByteStrings.decode(ipAddr.sIpV4));
					recordItem.setSerialKey("");
					if (recordItem.getNameKey() != null
							&& recordItem.getNameKey().length() > 0) {
						String ip = recordItem.getNameKey();
						boolean isValidated = false;
						if (IpAddressUtils.isValidIp(ip)) {
							String[] ipAddresses = ip.trim().split("\\.");
							// An address whose four parts are all 0 is rejected even when
							// isValidIp accepts it.
							isValidated = !(Integer.parseInt(ipAddresses[0]) == 0 && Integer.parseInt(ipAddresses[1]) == 0 && Integer.parseInt(ipAddresses[2]) == 0 && Integer.parseInt(ipAddresses[3]) == 0);
						}

						if (isValidated) {
							zone.addItem(recordItem);
						}
					}
				} else {                                     //通过序列号的方式
					recordItem.setSerialKey(ByteStrings.decode(linkChannel.szDomain));
					recordItem.setNameKey("");
					if (recordItem.getSerialKey() != null && recordItem.getSerialKey().length() > 0) {
						zone.addItem(recordItem);
					}
				}

			}
		}
	}

	/**
	 * The flag is reset before the thread starts; the true argument selects the alarm variant of
	 * DeviceCheckTask.
	 */
	@Override
	public final void startAlarmPolling() {
		alarmRefreshing = false;            //轮询
		Thread t = new Thread(new DeviceCheckTask(this, true));
		t.start();
	}

	@Override
	public final void scheduleLogout(Device device) {
		synchronized (device.getLoginLock()) {
			if (device.getLoginCount() <= 0) {
			} else {
				device.decreaseLoginCount();
				if (device.getLoginCount() == 0) {
					Thread t = new Thread(new DelayedRetryTask(this, device));
					t.start();
				}
			}
		}
	}

	/**
	 * Logs out only if, when the lock is taken, the count is still 0 and a session exists. A login
	 * that raised the count in the meantime therefore keeps the session. The handle is set to -1
	 * so the next loginDevice opens a new one.
	 */
	final void logoutAfterDelay(Device device) {
		synchronized (device.getLoginLock()) {
			if (device.getLoginCount() == 0 && device.getUserId() >= 0) {
				String content = "logoutAfterDelay() 正执行登出操作" + device.getName() + " 登陆计数：" + device.getLoginCount();
				HCNetSDK.getInstance().NET_DVR_Logout_V30(device.getUserId());
				device.setUserId(-1);
			}
		}
	}

	@Override
	public final void logoutAll() {
		// Clears the push flag on every stored device and saves each one. No SDK logout call is
		// made here.
		ArrayList<Device> devices = DeviceManager.getInstance().getDevices();
        for (Device device : devices) {
        	device.setMessagePushFlag(0);
            DeviceManager.getInstance().updateDevice(device, false);
        }
	}

	@Override
	public final void logoutImmediately(Device device) {
		// Closes the session regardless of the login count and resets the count to zero. Later
		// scheduleLogout calls for the old session then find 0 and do nothing.
		synchronized (device.getLoginLock()) {
			if (device.getUserId() >= 0) {
				String content = "logoutImmediately() 正执行登出操作" + device.getName() + " 登陆计数：" + device.getLoginCount();
				HCNetSDK.getInstance().NET_DVR_Logout_V30(device.getUserId());
				device.resetLoginCount();
				device.setUserId(-1);
			}
		}
	}

	@Override
	public final boolean loadChannelNamesAsync(Device device) {
		// Returns true as soon as the thread starts. The outcome of the work is not reported
		// through this result.
		Thread thread = new Thread(new DeviceUpdateTask(this, device));
		thread.start();
		return true;
	}

    /**
     * Returns true whenever the login succeeds, even if the network config read fails, and
     * releases the login count in both cases. If the read fails, the device keeps port 80 in
     * memory and nothing is saved.
     */
    @Override
	public final boolean updateHttpPort(Device device) {
		boolean loggedIn = loginDevice(device);
		boolean success = false;
		if (loggedIn) {
			int port = 80;
			String ether0Ip = null;      //本地IP
			String ether1Ip = null;
			String pppoeIp = null;

			NET_DVR_NETCFG_V30 netCfg = new NET_DVR_NETCFG_V30();
			// httpPort is 80 while the query runs; the port found is compared with the one
			// before it.
			int oldPort = device.getHttpPort();
			device.setHttpPort(port);
			boolean result = HCNetSDK.getInstance().NET_DVR_GetDVRConfig(device.getUserId(), 1000, 0, netCfg);
			if (result) {
				// A port of 0 in the network config maps to 80.
				if (netCfg.wHttpPortNo == 0) {
					port = 80;
				} else {
					port = netCfg.wHttpPortNo;
				}
				
				byte[] buf = ByteStrings.trim(netCfg.struEtherNet[0].struDVRIP.sIpV4);
                ether0Ip = new String(buf);
                
                buf = ByteStrings.trim(netCfg.struEtherNet[1].struDVRIP.sIpV4);
                ether1Ip = new String(buf);

                buf = ByteStrings.trim(netCfg.struPPPoE.struPPPoEIP.sIpV4);
                pppoeIp = new String(buf);
                
                // When the host is null or matches neither Ethernet address nor the PPPoE address,
                // the UPnP state is read. If its first mapping reports status 3, that mapping's
                // external port is used, with 0 mapping to 80. Example: LAN port 8080 and external
                // port 18080 gives 18080.
                if (device.getHost() == null ||
						(!(device.getHost().equals(ether0Ip) || device.getHost().equals(ether1Ip) || device.getHost().equals(pppoeIp)))) {
                    NET_DVR_UPNP_NAT_STATE natState = new NET_DVR_UPNP_NAT_STATE();
                    if (HCNetSDK.getInstance().NET_DVR_GetUpnpNatState(device.getUserId(), natState)) {
                        if (natState.strUpnpPort[0].dwStatus == 3) {
                            port = natState.strUpnpPort[0].wExternalPort != 0 ? natState.strUpnpPort[0].wExternalPort : 80;
                        }
                    }
                }
                device.setHttpPort(port);
				// Saved only on change. An old port of 8080 and a new port of 8080 write nothing.
				if (oldPort != port) {
					DatabaseManager.getInstance().updateDevice(device.toDeviceConfig());
                }
			}
			scheduleLogout(device);
			success = true;
		} else {
			success = false;
		}
		return success;
	}

    @Override
    public final boolean saveDevice(Device device) {
    	boolean result = false;
    	// The checks run in order, and the first failure reports its code: 5606 for a null device,
    	// 5607 for a push flag other than 1, 5406 for no cloud registration. Only when all pass is
    	// the device updated by id, and that result is returned.
    	if (null == device) {
			ErrorReporter.getInstance().report(5606);
		} else if (device.getMessagePushFlag() != 1) {
			ErrorReporter.getInstance().report(5607);
		} else if (!CloudMessageManager.getInstance().isRegistered(device)) {
			ErrorReporter.getInstance().report(5406);
		} else {
			result = DeviceManager.getInstance().updateDeviceById(device.getDeviceId());
		}
		return result;
    }

	/**
	 * Refreshes subsystem and zone status from one host status read, using limits kept in
	 * SystemConfig rather than the ability XML. It uses the current handle without logging in.
	 * Unlike loadAlarmZones, a supportZoneMax of 0 or less means no limit, and there is no 32-zone
	 * cap.
	 */
	@Override
	public final boolean loadAlarmHostStatus(Device device) {
		boolean success = false;
		NET_DVR_ALARMHOST_MAIN_STATUS_V40 hostStatus = new NET_DVR_ALARMHOST_MAIN_STATUS_V40();
		if (AlarmHostManager.getInstance().getHostStatus(device.getUserId(), hostStatus)) {
			success = true;
			ArrayList<PlaybackTask> subSystems = new ArrayList<>();
			int subSystemMaxNo = SystemConfig.getInstance().getSubsystemMaxNo();
			for (int i = 1; i < subSystemMaxNo + 1 && isSubSystemInRange(hostStatus, i); i++) {
				PlaybackTask subSystem = new PlaybackTask();
				subSystem.setName(CustomApplication.getInstance().getResources().getString(R.string.kSubSystem) + i);
				subSystem.setSubSystemNo(i);
				subSystem.setStatus(hostStatus.bySubSystemGuardStatus[i - 1]);
				subSystem.setGuardType(hostStatus.bySubSystemGuardType[i - 1]);
				subSystem.setDeviceId(device.getDeviceId());

				subSystems.add(subSystem);
			}
			int maxZoneNo = SystemConfig.getInstance().getMaxZoneNo();
			int supportZoneMax = SystemConfig.getInstance().getSupportZoneNoMax();
			ArrayList<RecordPage> zones = new ArrayList<>();
			// Every zone from 1 to maxZoneNo is read. One failed read returns false before
			// anything is stored.
			for (int i = 1; i < maxZoneNo + 1; i++) {
				if (!isZoneInRange(hostStatus, i)) {
					continue;
				}
				RecordPage zone = new RecordPage();
				NET_DVR_ALARMIN_PARAM param = new NET_DVR_ALARMIN_PARAM();
				if (!AlarmHostManager.getInstance().getAlarmAreaPara(device.getUserId(), i - 1, param)) {
					System.out.println("getAlarmAreaPara faild!");
					return false;
				}
				zone.setName(ByteStrings.fromBytes(param.byName));
				zone.setZoneIndex(param.wZoneIndex);
				zone.setDetectorType(param.wDetectorType);
				zone.setSubSystemNo(param.byJointSubSystem);
				zone.setZoneType(param.byType);
				zone.setAreaStatus(hostStatus.bySetupAlarmStatus[i - 1]);
				zone.setBypassStatus(hostStatus.byBypassStatus[i - 1]);
				zone.setAlarmStatus(hostStatus.byAlarmInMemoryStatus[i - 1]);
				zone.setFaultStatus(hostStatus.byAlarmInFaultStatus[i - 1]);
				zone.setDeviceId(device.getDeviceId());
				
				if (supportZoneMax <= 0 || i <= supportZoneMax) {
					fillAlarmLinkage(device, i - 1, zone);
				}

				if (zone.getSubSystemNo() > 0 && zone.getSubSystemNo() <= subSystems.size()) {
					subSystems.get(zone.getSubSystemNo() - 1).addZone(zone);
					zones.add(zone);
				}
			}
			
			for (PlaybackTask task : device.getTasks()) {
                DeviceManager.getInstance().clearSubSystemZones(task);
            }
			DeviceManager.getInstance().deleteSubSystems(device.toDeviceConfig());
			if (subSystems.size() > 0) {
				DeviceManager.getInstance().saveSubSystems(subSystems);
			}
			if (zones.size() > 0) {
     			DeviceManager.getInstance().saveZones(zones);
            }
			device.clearTasks();
			for (PlaybackTask subSystem : subSystems) {
				device.addTask(subSystem);
			}
			System.out.println("getAlarmHostInfo ok!");
		} else {
			success = false;
		}
		return success;
	}
}
