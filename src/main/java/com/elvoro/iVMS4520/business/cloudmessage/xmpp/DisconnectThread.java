/*
 * Stops the push connection on its own thread. It detaches the manager's listeners and sets
 * stopping so ConnectThread leaves its loop. It then logs the device token out at the push server,
 * disconnects, and clears all cached connection info.
 */
package com.elvoro.iVMS4520.business.cloudmessage.xmpp;

import android.text.TextUtils;

import com.elvoro.iVMS4520.app.config.SystemConfig;
import com.elvoro.iVMS4520.business.cloudmessage.HttpRequester;

final class DisconnectThread extends Thread {
	final XmppManager manager;

	DisconnectThread(final XmppManager xmppManager) {
		manager = xmppManager;
	}

	@Override
	public final void run() {
		synchronized (manager.connectThread) {
			if (manager.connection != null) {
				// Removing the listeners first means the disconnect below reaches neither
				// listener.
				manager.connection.removeConnectionListener(manager.connectionListener);
				manager.connection.removePacketListener(manager.packetListener);
			}

			manager.stopping = true;
			try {
				// 向服务注销
				if (!TextUtils.isEmpty(manager.deviceToken)) {
					final String US = SystemConfig.getInstance().getHardwareCode();

					final StringBuffer buffer = new StringBuffer();
					buffer.append("action=logout");
					buffer.append("&");
					buffer.append("username=");
					buffer.append(US);
					buffer.append("&");
					buffer.append("type=1");
					buffer.append("&");
					buffer.append("deviceid=");
					buffer.append(manager.deviceToken);

					final String urlStr = String.format("http://%s:%s/client_api.do",
							manager.serverIp, manager.serverPort);
					final String method = "POST";
					final String[][] headerFields = { { "Content-type",
							"application/x-www-form-urlencoded" } };
					final String rstr = HttpRequester.sendRequest(urlStr, method,
							headerFields, buffer.toString()).getBody();
					String temp = "XMPPPushServerOperator 向推送服务器注销手机      返回值: ";
					temp = temp + rstr;
					// Only a numeric reply of 1 clears the token here. A reply that is not a
					// number throws and is caught below, and resetConnectionInfo then clears the
					// token anyway.
					if (rstr != null && 1 == Integer.valueOf(rstr).intValue()) {
						// 清理掉token
						manager.deviceToken = null;
					}
				}
			} catch (final Exception e) {
				e.printStackTrace();
			}

			if (manager.connection != null && manager.connection.isConnected()) {
				manager.connection.disconnect();
			}
			manager.resetConnectionInfo();
		}
	}
}
