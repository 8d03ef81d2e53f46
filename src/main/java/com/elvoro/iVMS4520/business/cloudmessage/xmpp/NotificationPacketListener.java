package com.elvoro.iVMS4520.business.cloudmessage.xmpp;

import android.content.Intent;

import com.elvoro.iVMS4520.app.CustomApplication;
import com.elvoro.iVMS4520.common.constant.CloudMessageKeys;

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
			final Intent intent = new Intent(
					"com.elvoro.iVMS4520.app.receiver.CloudMessageReceiver");
			intent.setPackage(CustomApplication.getInstance().getPackageName());
			intent.putExtra(CloudMessageKeys.ALARM_TYPE, notification.getMessage());
			intent.putExtra(CloudMessageKeys.ALARM_INFO, notification.getExt());
			CustomApplication.getInstance().sendBroadcast(intent);
		}
	}
}
