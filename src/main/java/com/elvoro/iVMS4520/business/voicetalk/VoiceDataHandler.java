/*
 * Passes each buffer of remote voice from the SDK voice channel into the manager's audio engine
 * for playback. A buffer is dropped when no engine exists yet.
 */
package com.elvoro.iVMS4520.business.voicetalk;

import com.hikvision.netsdk.VoiceDataCallBack;

final class VoiceDataHandler implements VoiceDataCallBack {
	final VoiceTalkManager owner;
	
	VoiceDataHandler(VoiceTalkManager manager){
		owner = manager;
	}

	@Override
	public final void fVoiceDataCallBack(int lVoiceComHandle, byte[] data, int dwBufSize, int flag) {
		String msg = "remote voice data, length: " + dwBufSize;
		if (owner.audioEngine != null) {
			owner.audioEngine.inputData(data, dwBufSize);
		}
	}
}
