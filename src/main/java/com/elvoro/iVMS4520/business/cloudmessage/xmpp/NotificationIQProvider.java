/*
 * Turns the body of a notification IQ into a NotificationIQ. ConnectThread registers this provider
 * with Smack for the notification element and its namespace.
 */
package com.elvoro.iVMS4520.business.cloudmessage.xmpp;

import java.io.IOException;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.provider.IQProvider;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public final class NotificationIQProvider implements IQProvider {
	@Override
	public final IQ parseIQ(final XmlPullParser parser)
			throws IOException, XmlPullParserException {
		final NotificationIQ notification = new NotificationIQ();

		boolean done = false;
		while (!done) {

			final int eventType = parser.next();
			if (eventType == XmlPullParser.START_TAG) {

				if ("id".equals(parser.getName())) {
					notification.setNotificationId(parser.nextText());
				}
				if ("apiKey".equals(parser.getName())) {
					notification.setApiKey(parser.nextText());
				}
				if ("message".equals(parser.getName())) {
					notification.setMessage(parser.nextText());
				}
				if ("ext".equals(parser.getName())) {
					notification.setExt(parser.nextText());
				}
			} else if (eventType == XmlPullParser.END_TAG) {
				if ("notification".equals(parser.getName())) {
					done = true;
				}
			}
		}
		return notification;
	}
}
