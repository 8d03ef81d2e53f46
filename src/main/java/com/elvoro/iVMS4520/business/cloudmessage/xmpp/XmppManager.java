/*
 * Single shared holder of the XMPP push state: the connection, push server address, XMPP host and
 * port, device token and stopping flag. ConnectThread, DisconnectThread and ConnectionListenerImpl
 * in this package read and write these fields directly. It also starts and stops those threads and
 * checks connection state under its lock.
 */
package com.elvoro.iVMS4520.business.cloudmessage.xmpp;

import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.XMPPConnection;

public final class XmppManager {
	private static XmppManager instance = null;

	public static synchronized XmppManager getInstance() {
		if (instance == null) {
			instance = new XmppManager();
		}
		return instance;
	}

	final Object lock = new Object();
	XMPPConnection connection = null;
	String serverIp = "";
	String serverPort = "";
	String xmppHost = "";
	/**
	 * -1 means no XMPP port is known; ConnectThread tests for this value.
	 */
	int xmppPort = -1;
	String deviceToken = "";
	ConnectThread connectThread = null;
	boolean stopping = false;
	final ConnectionListener connectionListener = new ConnectionListenerImpl(
			this);
	final PacketListener packetListener = new NotificationPacketListener();

	/**
	 * Sets every cached value to null or -1, so the next ConnectThread pass starts over from the
	 * push server query.
	 */
	final void resetConnectionInfo() {
		serverIp = null;
		serverPort = null;
		xmppHost = null;
		xmppPort = -1;
		deviceToken = null;
	}

	/**
	 * True only when a connection exists, is connected and has logged in. Taking the lock makes
	 * this wait while ConnectThread is building a connection.
	 */
	final boolean isXmppConnected() {
		final boolean connected;
		synchronized (lock) {
			connected = connection != null && connection.isConnected()
					&& connection.isAuthenticated();
		}
		return connected;
	}

	/**
	 * Each call creates and starts a new ConnectThread and keeps only the latest one in
	 * connectThread, which DisconnectThread locks on.
	 */
	public final synchronized void startConnectThread() {
		connectThread = new ConnectThread(this);
		connectThread.start();
	}

	public final synchronized void stopConnectThread() {
		new DisconnectThread(this).start();
	}
}
