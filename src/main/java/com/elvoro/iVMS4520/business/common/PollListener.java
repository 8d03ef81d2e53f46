package com.elvoro.iVMS4520.business.common;

/**
 * 300ms poll listeners
 */
public interface PollListener {

	/**
	 * Called every 300ms
	 */
	public void onPoll();
	
}
