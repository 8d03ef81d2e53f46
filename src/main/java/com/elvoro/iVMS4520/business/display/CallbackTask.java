/*
 * Task step that calls its Listener's onFinished when performed, skips the call when the listener
 * is null, and returns false.
 */
package com.elvoro.iVMS4520.business.display;

import com.elvoro.iVMS4520.task.TaskCondition;

public final class CallbackTask extends TaskCondition
{
	private Listener callback;

	public CallbackTask(Listener callback)
	{
		this.callback = callback;
	}

	@Override
	public final boolean perform()
	{
		if (callback != null)
			callback.onFinished();
		return false;
	}
}
