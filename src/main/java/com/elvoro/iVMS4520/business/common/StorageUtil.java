package com.elvoro.iVMS4520.business.common;

import android.os.Environment;
import android.os.StatFs;

import java.io.File;

/**
 * Tool class for miscellaneous actions on external storage
 */
public final class StorageUtil {

	/**
	 * Check if external storage is mounted
	 * @return true if external storage is mounted
	 */
	public static boolean isStorageMounted() {
		boolean mounted = false;

		try {
			// Any exception while reading the state counts as not mounted.
			mounted = Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED);

		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return mounted;
	}
	
	/**
	 * Get the non-occupied space of the external storage
	 * @return the non-occupied space of the external storage
	 */
	public static long getAvailableBytes() {
		long availableBytes;

		// Unmounted storage reports 0 bytes, which the recorder treats as storage low.
		if (isStorageMounted() == false) {
			availableBytes = 0;
		} else {
			File storageDir = Environment.getExternalStorageDirectory();
			StatFs statFs = new StatFs(storageDir.getPath());

			@SuppressWarnings("deprecation")
			long blockSize = statFs.getBlockSize();
			@SuppressWarnings("deprecation")
			long availableBlocks = statFs.getAvailableBlocks();
			// Both factors are long, so the product cannot overflow int: 4096 * 1000000 blocks =
			// 4096000000 bytes.
			availableBytes = availableBlocks * blockSize;
		}

		return availableBytes;

	}
	
}
