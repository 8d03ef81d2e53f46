package com.elvoro.iVMS4520.business.prerecord;

/**
 * 1-Second ticker listeners
 */
public interface TickListener {

	/**
	 * Called only every 1 second
	 */
	public void onTick();
	
}
