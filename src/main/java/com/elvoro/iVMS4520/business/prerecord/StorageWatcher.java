package com.elvoro.iVMS4520.business.prerecord;

import java.io.File;

import com.elvoro.iVMS4520.business.common.StorageUtil;

/**
 * Storage watchdog to monitor inadequate space issues
 */
final class StorageWatcher implements TickListener {
	
	/** Associated pre-recorder */
	final PreRecorder owner;

	/**
	 * Construct it
	 * @param owner to be associated with
	 */
	StorageWatcher(PreRecorder owner) {
		this.owner = owner;
	}
	
	@Override
	public final void onTick() {
		// Storage low is reported once per recording, because startRecording clears storageLow.
		if (StorageUtil.getAvailableBytes() < 134217728L && !owner.storageLow) {
			/** Notify on storage low */
			owner.storageLow = true;
			if (owner.listener != null) {
				owner.listener.onStorageLow();
			}
		}
		
		// 536870912 = 512 * 1024 * 1024. The file is cleared first, so a null path or a failed
		// switch ends further size checks. The switch holds the writer's lock, as data input and
		// stop do.
		if (owner.file != null && owner.file.length() >= 536870912L) {
			owner.file = null;
			
			/** File size reach 512MB */
			if (owner.listener != null) {
				String path = owner.listener.nextSavePath();
				
				if (path != null) {
					if (!owner.writer.switchFile(path)) {
						owner.errorCode = owner.writer.getErrorCode();
					} else {
						owner.file = new File(path);
					}
				}
			}
		}
	}
	
}
