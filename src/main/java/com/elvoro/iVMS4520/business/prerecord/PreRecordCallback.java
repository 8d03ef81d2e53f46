package com.elvoro.iVMS4520.business.prerecord;

import org.MediaPlayer.PlayM4.PlayerCallBack.PlayerPreRecordCB;

/**
 * Provide callback to redirect to the Pre-Recorder for handling
 */
public final class PreRecordCallback implements PlayerPreRecordCB {
	
	/** Associated pre-recorder */
	final PreRecorder owner;

	/**
	 * Construct it
	 * @param owner to be associated
	 */
	public PreRecordCallback(PreRecorder owner) {
		this.owner = owner;
	}

	@Override
	public final void onPreRecord(int port, byte[] data, int len) {
		// Data is dropped before startRecording completes and after stopRecording succeeds.
		if (owner.isRecording()) {
			owner.writeStream(data, len);
		}
	}

}
