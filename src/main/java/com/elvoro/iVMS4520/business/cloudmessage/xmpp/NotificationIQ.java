/*
 * Packet type for push notifications carried as an IQ in the androidpn:iq:notification namespace.
 * NotificationIQProvider fills the id, apiKey, message and ext fields from the incoming XML, and
 * any field it does not find stays null.
 */
package com.elvoro.iVMS4520.business.cloudmessage.xmpp;

import org.jivesoftware.smack.packet.IQ;

public class NotificationIQ extends IQ {
	private String notificationId = null;
	private String apiKey = null;
	private String message = null;
	private String ext = null;

	public final String getNotificationId() {
		return notificationId;
	}

	public final void setNotificationId(final String notificationId) {
		this.notificationId = notificationId;
	}

	public final String getApiKey() {
		return apiKey;
	}

	public final void setApiKey(final String apiKey) {
		this.apiKey = apiKey;
	}

	public final String getMessage() {
		return message;
	}

	public final void setMessage(final String message) {
		this.message = message;
	}

	public final String getExt() {
		return ext;
	}

	public final void setExt(final String ext) {
		this.ext = ext;
	}

	/**
	 * Serializes only the id inside the notification element; apiKey, message and ext are left
	 * out, and without an id the element is empty. For example, id 42 gives <notification
	 * xmlns="androidpn:iq:notification"><id>42</id></notification> followed by a space.
	 */
	@Override
	public String getChildElementXML() {
		final StringBuilder buf = new StringBuilder();
		buf.append("<notification").append(
				" xmlns=\"androidpn:iq:notification");
		buf.append("\">");
		if (notificationId != null) {
			buf.append("<id>").append(notificationId).append("</id>");
		}
		buf.append("</notification").append("> ");
		return buf.toString();
	}

}
