/*
 * Runnable that XMPPIntentService.onCreate hands to TaskExecutor. It calls startXmppConnection,
 * which starts a new ConnectThread through XmppManager.
 */
package com.elvoro.iVMS4520.business.cloudmessage.xmpp;

final class ServiceStarter implements Runnable {
	final XMPPIntentService service;

	ServiceStarter(final XMPPIntentService service) {
		this.service = service;
	}

	@Override
	public final void run() {
		final XMPPIntentService imService = service;
		XMPPIntentService.startXmppConnection();
	}
}
