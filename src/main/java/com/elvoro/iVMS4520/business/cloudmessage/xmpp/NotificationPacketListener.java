/*
 * Turns XMPP pushes into the app's alarm broadcast, producing the same intent the GCM path sends.
 * Only NotificationIQ packets are handled; any other packet is ignored. The application instance
 * provides the context for building and sending the intent.
 */
package com.elvoro.iVMS4520.business.cloudmessage.xmpp;

import com.elvoro.iVMS4520.app.CustomApplication;
import com.elvoro.iVMS4520.business.cloudmessage.CloudMessageHandler;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.packet.Packet;

/**
 * Hands a pushed notification (message = alarm type, ext = alarm info) to CloudMessageReceiver.
 */
final class NotificationPacketListener implements PacketListener {
	@Override
	public final void processPacket(final Packet packet) {
		if (packet instanceof NotificationIQ) {
			final NotificationIQ notification = (NotificationIQ) packet;
			CustomApplication app = CustomApplication.getInstance();
			app.sendBroadcast(CloudMessageHandler.getInstance().createAlarmIntent(app,
					notification.getMessage(), notification.getExt()));
		}
	}
}
