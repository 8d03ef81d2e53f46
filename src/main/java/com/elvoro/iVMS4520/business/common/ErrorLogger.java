package com.elvoro.iVMS4520.business.common;

import android.util.Log;

/**
 * Component for logging errors to the console
 */
public final class ErrorLogger {

	/**
	 * Log the specified error
	 * @param error to log
	 */
	public static void logError(Throwable error) {
		// This logs at warning level with the stack trace, and every caller shares the same tag.
		Log.w("4500", "Play Component", error);
	}
	
}
