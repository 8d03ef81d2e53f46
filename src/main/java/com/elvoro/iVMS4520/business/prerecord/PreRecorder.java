package com.elvoro.iVMS4520.business.prerecord;

import java.io.File;

import org.MediaPlayer.PlayM4.Player;

import com.elvoro.iVMS4520.business.common.StorageUtil;

/**
 * Component for capturing playback streams to file
 */
public final class PreRecorder implements Recorder {
	/** Recording stream's values */
	StreamSaver writer = null;
	private boolean recording = false;
	File file = null;
	/** Used to notify events */
	PreRecordStorageListener listener = null;
	/** Monitors the storage on every tick */
	private TickListener tickListener = null;
	/** Error code */
	int errorCode = 0;
	/** Storage status */
	boolean storageLow = false;
		
	/** 
	 * Constructs it
	 */
	public PreRecorder() {
		writer = new StreamSaver();
		
		tickListener = new StorageWatcher(this);
	}
	
	/**
	 * Set the storage listener to be notified on space running low
	 * @param listener listener to be notified on space running low
	 */
	public final void setListener(PreRecordStorageListener listener) {
		this.listener = listener;
	}

	/**
	 * Check if it's writing to file
	 * @return true if it's writing to file
	 */
	public final boolean isRecording() {
		return recording;
	}
	
	/**
	 * Start capturing the specified stream
	 * @param streamHead stream's header
	 * @return true if succ
	 */
	public final boolean startRecording(int port, String path, byte[] streamHead, int headLen , String strKey) {
		boolean succ = false;
		
		if (recording) {
			/** Already started */
			errorCode = 5607;
		} else if (!StorageUtil.isStorageMounted()) {
			/** No storage */
			errorCode = 5503;
		} else if (StorageUtil.getAvailableBytes() <= 134217728L) {
			/** Storage low (128MB or less) */
			errorCode = 5501;
		} else {
			// The callback is attached before the writer starts, but it drops data until recording
			// is set true further down.
			Player.getInstance().setPreRecordFlag(port, true);
			Player.getInstance().setPreRecordCallBack(port, new PreRecordCallback(this));
			storageLow = false;
			// The storage watcher reads this file on each tick to check its size against the 512MB
			// limit.
			file = new File(path);
			if (!writer.start(path, streamHead, headLen,strKey)) {
				errorCode = writer.getErrorCode();
			} else {
				
				// Adding the first tick listener starts the 1-second dispatcher thread.
				TickDispatcher.getInstance().addListener(tickListener);
				recording = true;
				succ = true;
			}
		}
		
		return succ;
	}
	
	/**
	 * Write data from stream
	 * @param data to be written
	 * @param len of data
	 * @return true if succ
	 */
	public final synchronized boolean writeStream(byte[] data, int len) {
		boolean succ = false;
		
		if (!recording) {
			/** Recording not started */
			errorCode = 5607;
		} else if (!writer.inputData(data, len)) {
			errorCode = writer.getErrorCode();
		} else {
			succ = true;
		}
		
		return succ;
	}
	
	/**
	 * Stop recording the stream
	 * @return true if succ
	 */
	public final synchronized boolean stopRecording() {
		boolean succ = false;
		
		if (!recording) {
			/** Recording not started */
			errorCode = 5607;
		} else if (!writer.stop()) {
			errorCode = writer.getErrorCode();
		} else {
			// This blocks until the dispatcher thread ends when this is its last listener.
			TickDispatcher.getInstance().removeListener(tickListener);
			recording = false;
			file = null;
			succ = true;
		}
		
		return succ;
	}
	
	/**
	 * Get the most recent error code
	 * @return the most recent error code
	 */
	public final int getErrorCode() {
		return errorCode;
	}

}
