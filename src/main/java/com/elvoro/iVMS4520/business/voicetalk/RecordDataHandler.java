/*
 * Sends each block of locally recorded audio, with its given length, to the device over the
 * manager's voice channel. Blocks that arrive while the handle is -1 are dropped.
 */
package com.elvoro.iVMS4520.business.voicetalk;

import com.hikvision.audio.AudioEngineCallBack.RecordDataCallBack;
import com.hikvision.netsdk.HCNetSDK;

final class RecordDataHandler implements RecordDataCallBack {
	final VoiceTalkManager owner;
	
	RecordDataHandler(VoiceTalkManager manager){
		owner = manager;
	}

	@Override
	public final void onRecordDataCallBack(byte[] data, int length) {
		String msg = "local audio data, length: " + length;
		if (-1 != owner.voiceComHandle) {
			if (!HCNetSDK.getInstance().NET_DVR_VoiceComSendData(owner.voiceComHandle, data, length)) {
				String error = "NET_DVR_VoiceComSendData failed! SDK error: " + HCNetSDK.getInstance().NET_DVR_GetLastError();
			}
		}
	}

}
