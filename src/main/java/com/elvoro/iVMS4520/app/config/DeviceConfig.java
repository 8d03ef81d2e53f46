/*
 * Keeps the device manager's last chosen registration mode in the private "devicemanager"
 * preferences file, behind a lazily created singleton. init must be given a Context before either
 * accessor is used, since both open preferences through that stored context. When nothing has been
 * saved, the getter picks a default mode from the global DDNS setting.
 */
package com.elvoro.iVMS4520.app.config;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.elvoro.iVMS4520.common.constant.ConnectType;
import com.elvoro.iVMS4520.base.ddns.DdnsConfig;
import com.elvoro.iVMS4520.base.ddns.DdnsType;

/**
 * 设备管理配置
 */
public final class DeviceConfig {

	/**
	 * Set only by init; every preference access below dereferences it.
	 */
	private Context context = null;
	//DeviceManager data
	public static String PREF_DEVICE_MANAGER = "devicemanager";
	/**
	 * Same file name and key string as SystemConfig's PREF_DEVICE_MANAGER and
	 * KEY_DEVICE_LAST_REG_MODE, so both classes read and write one stored value.
	 */
	public static String KEY_LAST_REG_MODE = "device_lastregmode";
	public static String KEY_ADD_DEVICE = "adddevice";
	public static String KEY_SERIAL_NO = "device_serialno";
	public static String KEY_ID = "device_id";
	public static String KEY_NAME = "device_name";
	public static String KEY_REG_MODE = "device_regmode";
	public static String KEY_IP = "device_ip";
	public static String KEY_DDNS_ADDRESS = "device_ddnsaddress";
	public static String KEY_DDNS_MARKER = "device_ddnsmarker";
	public static String KEY_PORT = "device_port";
	public static String KEY_DDNS_PORT = "device_ddnsport";
	public static String KEY_USERNAME = "device_username";
	public static String KEY_PASSWORD = "device_password";
	public static String KEY_CHANNEL_COUNT = "device_channelcount";
	public static String KEY_IP_CHANNEL_COUNT = "device_ipchannelcount";
	public static String KEY_ZERO_CHANNEL_COUNT = "device_zerochannelcount";

	private static DeviceConfig instance = null;
	/**
	 * Synchronized, so concurrent first calls still create only one instance; that instance still
	 * needs init before use.
	 */
	public static synchronized DeviceConfig getInstance() {
		if (instance == null) {
			instance = new DeviceConfig();
		}
		return instance;
	}

	public void setLastRegMode(int regmode){
		Editor editor = context.getSharedPreferences(PREF_DEVICE_MANAGER, Activity.MODE_PRIVATE).edit();
		editor.putInt(KEY_LAST_REG_MODE, regmode);
		// commit writes synchronously, so a getLastRegMode call right after sees the new mode.
		editor.commit();
	}

	public int getLastRegMode() {
		SharedPreferences prfs = context.getSharedPreferences(PREF_DEVICE_MANAGER, Activity.MODE_PRIVATE);
		// The default is the DDNS mode, switched to IP/domain when DdnsConfig reports NO_DDNS;
		// e.g. with no DDNS configured and nothing stored, the IP/domain value is returned.
		int INVALID_REG_MODE = ConnectType.DDNS.getValue();
		if(DdnsConfig.ddnsType == DdnsType.NO_DDNS){
			INVALID_REG_MODE = ConnectType.IP_DOMAIN.getValue();
		}
		// A stored value wins over the computed default; the default applies only when the key was
		// never written.
		if(prfs.contains(KEY_LAST_REG_MODE)){
			return prfs.getInt(KEY_LAST_REG_MODE, INVALID_REG_MODE);
		}else{
			return INVALID_REG_MODE;
		}
	}

	/**
	 * Private, so the only instance comes from getInstance.
	 */
	private DeviceConfig() {

	}

	public void init(Context context) {
		this.context = context;
	}
}
