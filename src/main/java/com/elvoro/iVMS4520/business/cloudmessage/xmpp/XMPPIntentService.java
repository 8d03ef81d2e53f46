/*
 * Android service that controls how long the XMPP push connection lives. onCreate starts the
 * connection through ServiceStarter on TaskExecutor and moves the service to the foreground.
 * onDestroy asks XmppManager to stop, which logs out and disconnects on a DisconnectThread.
 * createServiceIntent builds the intent that starts this service.
 */
package com.elvoro.iVMS4520.business.cloudmessage.xmpp;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.elvoro.iVMS4520.util.TaskExecutor;

public class XMPPIntentService extends Service {
	public static void startXmppConnection() {
		Log.i("XMPPIntentService", "XMPPIntentService  开启服务");
		final XmppManager xmppManager = XmppManager.getInstance();
		xmppManager.startConnectThread();
	}

	public static Intent createServiceIntent() {
		final String str = "com.elvoro.iVMS4520.business.cloudmessage.xmpp.XMPPIntentService";
		final Intent localIntent = new Intent(str);
		// The action is the service's class name; naming the class makes the intent explicit.
		localIntent.setClassName("com.elvoro.iVMS4520", str);
		return localIntent;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		Log.i("XMPPIntentService", "XMPPIntentService  onCreate");
		TaskExecutor.getInstance().execute(new ServiceStarter(this));
		startForeground(0, new Notification());
	}

	@Override
	public void onDestroy() {
		Log.i("XMPPIntentService", "XMPPIntentService  onDestroy");
		Log.i("XMPPIntentService", "XMPPIntentService  关闭服务");
		final XmppManager xmppManager = XmppManager.getInstance();
		// Stopping runs on another thread, so the service can finish destroying before the logout
		// request completes.
		xmppManager.stopConnectThread();
		stopForeground(true);
		super.onDestroy();
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
	}

	@Override
	public int onStartCommand(final Intent intent, final int flags,
			final int startId) {
		Log.i("XMPPIntentService", "XMPPIntentService  onStartCommand");
		// The incoming flags are replaced with 0 before the base class chooses the restart mode.
		return super.onStartCommand(intent, 0, startId);
	}
}
