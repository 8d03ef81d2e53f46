/*
 * Keeps a single lazily created instance, handed out by a synchronized accessor.
 */
package com.elvoro.iVMS4520.business.appstate;

public final class AppState {
	public static synchronized AppState getInstance() {
		if (instance == null) {
			instance = new AppState();
		}

		return instance;
	}

	private static AppState instance;
}
