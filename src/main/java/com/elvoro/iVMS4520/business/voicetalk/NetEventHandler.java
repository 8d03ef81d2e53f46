/*
 * Forwards device network events to the voice talk state listener, but only message 32769 and only
 * while a listener is set.
 */
package com.elvoro.iVMS4520.business.voicetalk;

import com.elvoro.iVMS4520.common.DeviceEventListener;

final class NetEventHandler implements DeviceEventListener {
	final VoiceTalkManager owner;

	NetEventHandler(VoiceTalkManager manager) {
		owner = manager;
	}

	@Override
	public final void onNetEvent(int netMsg, int userId, int what) {
		if (owner.stateListener != null) {
			if (netMsg == 32769) {
				owner.stateListener.onStateChanged();
			}
		}
	}
}
