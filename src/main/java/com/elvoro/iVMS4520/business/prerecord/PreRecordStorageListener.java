package com.elvoro.iVMS4520.business.prerecord;

/**
 * Storage listener for pre-record components
 */
public interface PreRecordStorageListener {
	
	/**
	 * Get the next available file path for saving video if current file is 
	 * reached 512MB.
	 * @return the next available file path for saving video
	 */
	public String nextSavePath();
	
	/**
	 * Callback when remaining storage space is less than 128MB
	 */
	public void onStorageLow();
	
}
