/*
 * Task kinds that TaskScheduler.dispatch checks on the first task of a list to choose its
 * handling; it ignores CHANNEL_ENABLE_CHANGE.
 */
package com.elvoro.iVMS4520.task;

public enum TaskType {
	CAPTURE, PTZ, UPDATE_CLOUD_MSG, CHANNEL_ENABLE_CHANGE
}
