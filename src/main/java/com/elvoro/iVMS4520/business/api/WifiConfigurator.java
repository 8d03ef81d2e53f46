/*
 * Declares Wi-Fi setup of a device by serial and password. The listener set here receives the
 * devices found meanwhile, and stopConfig ends the setup.
 */
package com.elvoro.iVMS4520.business.api;

import android.content.Context;

/**
 * One-step Wi-Fi configuration of a device together with a LAN search for it.
 */
public interface WifiConfigurator {
	void init(Context context);

	void setDeviceFindListener(DeviceFindListener listener);

	boolean isValidSerial(String sn);

	boolean startConfig(String sn, String password);

	void stopConfig();
}
