/*
 * Wraps GCMRegistrar for the app: it checks that the device and manifest support GCM, starts
 * registration with the sender id, and reads the registration id. The id is cached in
 * SystemConfig, so a previously saved id is still returned when GCMRegistrar currently has none.
 */
package com.elvoro.iVMS4520.business.cloudmessage.gcm;

import android.content.Context;
import android.text.TextUtils;

import com.google.android.gcm.GCMRegistrar;
import com.elvoro.iVMS4520.app.CustomApplication;
import com.elvoro.iVMS4520.app.config.SystemConfig;

public final class GcmHelper {
	private static final String SENDER_ID = "YOUR_GCM_SENDER_ID";

	/**
	 * Any exception from checkDevice or checkManifest counts as no support and is not passed on.
	 */
	public static boolean checkGcmSupport(final Context context) {
		boolean gcmSupported = true;

		try {
			GCMRegistrar.checkDevice(context);
			GCMRegistrar.checkManifest(context);
		} catch (Exception e) {
			gcmSupported = false;
		}

		return gcmSupported;
	}

	public static String fetchRegistrationId() {
		String result;

		try {
			final Context context = CustomApplication.getInstance()
					.getApplicationContext();
			final String token = GCMRegistrar.getRegistrationId(context);
			if (!TextUtils.isEmpty(token)) {
				SystemConfig.getInstance().setGcmRegisterId(token);
			}
			// Returns the stored id even when GCMRegistrar gave none. The result is null only when
			// an exception was thrown.
			result = SystemConfig.getInstance().getGcmRegisterId();
		} catch (Exception e) {
			e.printStackTrace();
			result = null;
		}

		return result;
	}

	public static void registerGcm() {
		try {
			final Context context = CustomApplication.getInstance()
					.getApplicationContext();
			// register returns nothing. The id has to be read afterwards through
			// fetchRegistrationId.
			GCMRegistrar.register(context, SENDER_ID);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
