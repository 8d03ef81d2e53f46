/*
 * Single-method callback that CallbackTask invokes when the task performs.
 */
package com.elvoro.iVMS4520.business.display;

public interface Listener
{
	abstract void onFinished();
}
