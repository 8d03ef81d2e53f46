/*
 * Turns Google Cloud Messaging callbacks into app broadcasts and configuration. A pushed message's
 * alarm type and info extras go through CloudMessageHandler.createAlarmIntent, which builds the
 * same alarm broadcast that the XMPP listener sends. An error id becomes an error intent. A new
 * registration id is written to SystemConfig.
 */
package com.elvoro.iVMS4520;

import android.content.Context;
import android.content.Intent;

import com.elvoro.iVMS4520.app.config.SystemConfig;
import com.elvoro.iVMS4520.business.cloudmessage.CloudMessageHandler;
import com.elvoro.iVMS4520.common.constant.CloudMessageKeys;
import com.google.android.gcm.GCMBaseIntentService;

/**
 * Receives what GCM delivers: a pushed alarm goes to CloudMessageReceiver as the XMPP path hands it,
 * a registration error to its toast, a registration id to the configuration.
 */
public class GCMIntentService extends GCMBaseIntentService {
	@Override
	protected void onMessage(Context context, Intent message) {
		// Either extra may be missing and reach createAlarmIntent as null. No package is set here,
		// unlike onError, so the target is whatever the built intent carries.
		context.sendBroadcast(CloudMessageHandler.getInstance().createAlarmIntent(context,
				message.getStringExtra(CloudMessageKeys.ALARM_TYPE), message.getStringExtra(CloudMessageKeys.ALARM_INFO)));
	}

	@Override
	protected void onError(Context context, String errorId) {
		// setPackage limits the error broadcast to receivers in this app's own package.
		context.sendBroadcast(CloudMessageHandler.getInstance().createErrorIntent(errorId).setPackage(context.getPackageName()));
	}

	@Override
	protected void onRegistered(Context context, String registrationId) {
		// Runs for each registration the GCM library reports, so the stored id is always the
		// newest one.
		SystemConfig.getInstance().setGcmRegisterId(registrationId);
	}

	@Override
	protected void onUnregistered(Context context, String registrationId) {
		// The configuration keeps the last id (setGcmRegisterId takes no empty one); nothing to undo.
	}
}
