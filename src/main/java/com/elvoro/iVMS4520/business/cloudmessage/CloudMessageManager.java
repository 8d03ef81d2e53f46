package com.elvoro.iVMS4520.business.cloudmessage;

import android.text.TextUtils;

import com.elvoro.iVMS4520.common.NetworkUtil;
import com.elvoro.iVMS4520.common.error.ErrorReporter;
import com.elvoro.iVMS4520.app.CustomApplication;
import com.elvoro.iVMS4520.app.config.SystemConfig;
import com.elvoro.iVMS4520.business.cloudmessage.gcm.GcmHelper;
import com.elvoro.iVMS4520.business.cloudmessage.gcm.PushRegistrar;
import com.elvoro.iVMS4520.business.cloudmessage.xmpp.XMPPIntentService;
import com.elvoro.iVMS4520.business.push.CloudMessageService;
import com.elvoro.iVMS4520.c.device.DeviceManager;
import com.elvoro.iVMS4520.entity.Device;

import java.util.List;

/**
 * Provide a unified interface for push registration and removal of web clients
 */
public final class CloudMessageManager implements CloudMessageService {

	/** Sole instance */
	private static CloudMessageManager instance = null;

	/**
	 * Obtains a sole instance of the class
	 *
	 * @return a sole instance of the class
	 */
	public static synchronized CloudMessageService getInstance() {
		// The instance is created lazily under the class lock.
		if (instance == null) {
			instance = new CloudMessageManager();
		}
		return instance;
	}

	/** Associated components */
	private PushRegistrar pushRegistrar = null;
	private AlarmHostRegistrar localRegistry = null;
	private DeviceSyncClient pushRegistry = null;

	/**
	 * Constructs the manager
	 */
	private CloudMessageManager() {
		pushRegistrar = new PushRegistrar();
		localRegistry = new AlarmHostRegistrar();
		pushRegistry = new DeviceSyncClient();
	}

	@Override
	public synchronized boolean registerDevice(Device device) {
		// The steps run in order: alarm host, push registry, token or XMPP service, then the local
		// database. A failed step undoes the earlier ones in reverse. The last error is saved
		// before the undo and restored after it, so the undo calls cannot overwrite it.
		boolean result = false;
		if (device == null) {
			/** Invalid argument */
			ErrorReporter.getInstance().setLastError(5606);
		} else if (!NetworkUtil.isNetworkAvailable()) {
			/** Network unavailable */
			ErrorReporter.getInstance().setLastError(5600);
		} else {
			String token = null;
			int countryValue = SystemConfig.getInstance().getCountryValue();
			// Country value 248 supports only XMPP, not GCM
			if (countryValue != 248) {
				token = GcmHelper.fetchRegistrationId();
				if (TextUtils.isEmpty(token)) {
					/** Invalid token */
					ErrorReporter.getInstance().setLastError(5400);
					// This returns before any registration, so nothing needs undoing.
					return result;
				}
			}
			/** Add the alarm-host to push service */
			if (!localRegistry.registerAlarmHost(device)) {
				/** Device was not registered for alarm-host */
			} else if (!pushRegistry.addDevice(device)) {
				/** Report the current error for the following operation */
				int errCode = ErrorReporter.getInstance().getLastError();

				/** Nullify the previous steps */
				localRegistry.clearAlarmHost(device);

				/** Report the error */
				ErrorReporter.getInstance().setLastError(errCode);
			} else {
				/** Add the GCM token to push server */
				if (!DeviceManager.getInstance().hasPushEnabledDevice()) {
					// This runs before the device is saved with stream type 1, so the token is
					// registered or XMPP started only when no device was active beforehand.
					if (countryValue != 248) {
						// If registration fails, the push registry entry and then the alarm host
						// are removed.
						if (!pushRegistrar.register(token)) {
							/** Report the current error for the following operation */
							int errCode = ErrorReporter.getInstance().getLastError();

							/** Nullify the previous steps */
							pushRegistry.deleteDevice(device);
							localRegistry.clearAlarmHost(device);

							/** Report the error */
							ErrorReporter.getInstance().setLastError(errCode);
							return result;
						}
					} else {
						CustomApplication.getInstance().startService(XMPPIntentService.createServiceIntent());
					}
				}

				/** Put on the local database */
				device.setMessagePushFlag(1);
				// Stream type 1 is what registerAlarmHosts, clearAlarmHosts and addAllDevices
				// select on.
				DeviceManager.getInstance().updateDevice(device, false);

				/** Operate done */
				result = true;
			}
		}
		return result;
	}

	@Override
	public synchronized boolean register(String token) {
		boolean result = false;
		/** Invalid argument */
		if (TextUtils.isEmpty(token)) {
			ErrorReporter.getInstance().setLastError(5606);
		} else if (!NetworkUtil.isNetworkAvailable()) {
			/** Network unavailable */
			ErrorReporter.getInstance().setLastError(5600);
		} else {
			/** Add the GCM token to push server */
			result = pushRegistrar.register(token);
		}
		return result;
	}

	@Override
	public synchronized void registerAlarmHosts() {
		/** Network unavailable */
		if (!NetworkUtil.isNetworkAvailable()) {
			ErrorReporter.getInstance().setLastError(5600);
		} else {
			/** Register the devices on startup */
			List<Device> devices = DeviceManager.getInstance().getDevices();
			for (Device device : devices) {
				// Per-device failures are ignored, and the method neither returns nor reports
				// them.
				if (device.getMessagePushFlag() == 1) {
					localRegistry.registerAlarmHost(device);
				}
			}
		}
	}

	@Override
	public synchronized boolean unregisterDevice(Device device) {
		// Removal mirrors registerDevice in reverse order: alarm host, push registry, the local
		// database with stream type 0, then the token or XMPP service.
		boolean result = false;
		/** Invalid argument */
		if (device == null) {
			ErrorReporter.getInstance().setLastError(5606);
		} else if (!NetworkUtil.isNetworkAvailable()) {
			/** Network unavailable */
			ErrorReporter.getInstance().setLastError(5600);
		} else {
			String token = null;
			int countryValue = SystemConfig.getInstance().getCountryValue();
			// Country value 248 supports only XMPP, not GCM
			if (countryValue != 248) {
				token = GcmHelper.fetchRegistrationId();
				if (TextUtils.isEmpty(token)) {
					/** Invalid token */
					ErrorReporter.getInstance().setLastError(5400);
					return result;
				}
			}
			/** Remove from push client */
			if (!localRegistry.clearAlarmHost(device)) {
				/** Push client status error */
			} else if (!pushRegistry.deleteDevice(device)) {
				/** Report the current error for the following operation */
				int errCode = ErrorReporter.getInstance().getLastError();

				/** Revert back to correct state of existence */
				localRegistry.registerAlarmHost(device);

				/** Report the error */
				ErrorReporter.getInstance().setLastError(errCode);
			} else {
				/** Remove from the local database */
				device.setMessagePushFlag(0);
				// The device is saved with stream type 0 before the check below, so it no longer
				// counts. The token is removed only when no other device is active.
				DeviceManager.getInstance().updateDevice(device, false);

				/** Remove the GCM token from push server */
				if (!DeviceManager.getInstance().hasPushEnabledDevice()) {
					if (countryValue != 248) {
						// If removal fails, the push registry entry, the alarm host and stream
						// type 1 are restored, and false is returned.
						if (!pushRegistrar.unregister(token)) {
							/** Report the current error for the following operation */
							int errCode = ErrorReporter.getInstance().getLastError();

							/** Revert back to correct state of existence */
							pushRegistry.addDevice(device);
							localRegistry.registerAlarmHost(device);
							device.setMessagePushFlag(1);
							DeviceManager.getInstance().updateDevice(device, false);

							/** Report the error */
							ErrorReporter.getInstance().setLastError(errCode);
							return result;
						}
					} else {
						CustomApplication.getInstance().stopService(XMPPIntentService.createServiceIntent());
					}
				}
				/** Operate done */
				result = true;
			}
		}
		return result;
	}

	@Override
	public synchronized boolean unregister(String token) {
		boolean result = false;
		/** Invalid argument */
		if (TextUtils.isEmpty(token)) {
			ErrorReporter.getInstance().setLastError(5606);
		} else if (!NetworkUtil.isNetworkAvailable()) {
			/** Network unavailable */
			ErrorReporter.getInstance().setLastError(5600);
		} else {
			/** Remove the GCM token from push server */
			result = pushRegistrar.unregister(token);
		}
		return result;
	}

	@Override
	public synchronized void clearAlarmHosts() {
		/** Network unavailable */
		if (!NetworkUtil.isNetworkAvailable()) {
			ErrorReporter.getInstance().setLastError(5600);
		} else {
			/** Unregister the devices on exit */
			List<Device> devices = DeviceManager.getInstance().getDevices();
			for (Device device : devices) {
				if (device.getMessagePushFlag() == 1) {
					localRegistry.clearAlarmHost(device);
				}
			}
		}
	}

	@Override
	public synchronized boolean removeDevice(Device device) {
		// There is no argument or network check here, so failures come only from the push
		// registry.
		return pushRegistry.deleteDevice(device);
	}

	@Override
	public synchronized boolean clearAllDevices(String serverAddress) {
		return pushRegistry.clearAllDevices(serverAddress);
	}

	@Override
	public void addAllDevices() {
		/** Network unavailable */
		if (!NetworkUtil.isNetworkAvailable()) {
			ErrorReporter.getInstance().setLastError(5600);
		} else {
			/** Add all devices to push registration database */
			List<Device> devices = DeviceManager.getInstance().getDevices();
			for (Device device : devices) {
				if (device.getMessagePushFlag() == 1) {
					// Only stream type 1 devices are re-added, and individual failures are
					// ignored.
					pushRegistry.addDevice(device);
				}
			}
		}
	}

	/**
	 * Adds the device to the push registration database again and tells whether it is there.
	 */
	@Override
	public synchronized boolean isRegistered(Device device) {
		return pushRegistry.addDevice(device);
	}
}
