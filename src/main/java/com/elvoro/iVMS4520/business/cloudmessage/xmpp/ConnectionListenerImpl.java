/*
 * Reacts to an XMPP connection that drops with an error: the connection is disconnected if it
 * still reports connected, and a new ConnectThread is started through the manager to rebuild it. A
 * normal close and Smack's own reconnection callbacks are ignored.
 */
package com.elvoro.iVMS4520.business.cloudmessage.xmpp;

import org.jivesoftware.smack.ConnectionListener;

final class ConnectionListenerImpl implements ConnectionListener {
	final XmppManager manager;

	ConnectionListenerImpl(final XmppManager xmppManager) {
		manager = xmppManager;
	}

	@Override
	public final void connectionClosed() {
	}

	@Override
	public final void connectionClosedOnError(final Exception exception) {
		exception.printStackTrace();
		if (manager.connection != null && manager.connection.isConnected()) {
			manager.connection.disconnect();
		}
		manager.startConnectThread();
	}

	@Override
	public final void reconnectingIn(final int seconds) {
	}

	@Override
	public final void reconnectionFailed(final Exception exception) {
	}

	@Override
	public final void reconnectionSuccessful() {
	}
}
