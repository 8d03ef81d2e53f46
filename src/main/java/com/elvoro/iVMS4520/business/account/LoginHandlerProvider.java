/*
 * Supplies the LoginHandler run after a cloud sign-in, and always returns the shared
 * AnalogDeviceStore instance.
 */
package com.elvoro.iVMS4520.business.account;

import com.elvoro.iVMS4520.business.ezviz.LoginHandler;
import com.elvoro.iVMS4520.data.device.AnalogDeviceStore;

/**
 * Hands SdkAccountManager the handler of a successful sign-in: the cloud device store.
 */
public final class LoginHandlerProvider
{
	private LoginHandlerProvider()
	{
	}

	public static LoginHandler get()
	{
		return AnalogDeviceStore.getInstance();
	}
}
