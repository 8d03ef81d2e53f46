package com.elvoro.iVMS4520.business.device;

import android.content.Context;
import android.text.TextUtils;

import com.hikvision.sadp.DeviceFindCallBack;
import com.hikvision.sadp.Sadp;
import com.hikvision.wifi.configuration.BaseUtil;
import com.hikvision.wifi.configuration.OneStepWifiConfigurationManager;
import com.elvoro.iVMS4520.business.api.DeviceFindListener;
import com.elvoro.iVMS4520.business.api.WifiConfigurator;

import java.util.regex.Pattern;

/**
 * Runs one-step Wi-Fi configuration together with SADP device search. running is true only after
 * both have started.
 */
public final class WifiConfigManager implements WifiConfigurator {
	private static WifiConfigManager instance = null;

	/**
	 * 获取WifiConfigManager实例
	 * 
	 * @return WifiConfigManager
	 */
	public static synchronized WifiConfigurator getInstance() {
		if (instance == null) {
			instance = new WifiConfigManager();
		}

		return instance;
	}

	/**
	 * Guards deviceFindListener, which DeviceFindHandler reads when a device is found.
	 */
	final Object lock = new Object();
	DeviceFindListener deviceFindListener;
	private OneStepWifiConfigurationManager manager = null;
	private DeviceFindCallBack findHandler = null;
	private boolean running = false;
	/**
	 * Found devices with link-local, unspecified or broadcast addresses are not reported.
	 */
	final Pattern linkLocal = Pattern.compile("^169.254.*");
	final Pattern any = Pattern.compile("0.0.0.0");
	final Pattern broadcast = Pattern.compile("255.255.255.*");

	private WifiConfigManager() {
	}

	/**
	 * 初始化wifi设备搜索功能，必须在startConfig(...)之前调用
	 */
	@Override
	public final void init(Context context) {
		// Must run before startConfig, because manager and findHandler are null until then.
		String maskIpAddress = BaseUtil.getMaskIpAddress(context);
		manager = new OneStepWifiConfigurationManager(context, maskIpAddress);
		findHandler = new DeviceFindHandler(this);
	}

	/**
	 * 注册wifi设备配置监听器
	 * 
	 * @param listener
	 *            监听器
	 */
	@Override
	public final void setDeviceFindListener(DeviceFindListener listener) {
		synchronized (lock) {
			this.deviceFindListener = listener;
		}
	}

	/**
	 * 检测sn的合法性
	 * 
	 * @param sn
	 * @return boolean
	 */
	@Override
	public final boolean isValidSerial(String sn) {
		// Accepts exactly nine ASCII digits. null and empty strings are rejected.
		return !TextUtils.isEmpty(sn) && Pattern.compile("[0-9]*").matcher(sn).matches()
				&& sn.length() == 9;
	}

	/**
	 * 开始配置wifi
	 * 
	 * @param sn
	 *            序列号
	 * @param password
	 *            wifi密码
	 * @return true代表成功，false代表失败
	 */
	@Override
	public final synchronized boolean startConfig(String sn, String password) {
		// Calls made while running return true without restarting. Only a result of 2 from the
		// configuration manager counts as started; if the search then fails to start, the
		// configuration is stopped again. The SADP request interval is set after search starts.
		if (!running) {
			// 开始配置
			if (manager.startConfig(sn, password, 10, 200) != 2) {
				return false;
			}

			// 开始搜索设备
			if (!Sadp.getInstance().SADP_Start_V30(findHandler)) {
				manager.stopConfig();
				return false;
			}
			// 设置Sadp自动请求的间隔
			Sadp.getInstance().SADP_SetAutoRequestInterval(10);
			running = true;
		}

		return true;
	}
	
	
	/**
	 * 停止配置wifi
	 */
	@Override
	public final synchronized void stopConfig() {
		// Stops search before configuration. Does nothing if never started.
		if (running) {
			Sadp.getInstance().SADP_Stop();
			manager.stopConfig();

			running = false;
		}
	}
}
