/*
 * Thirteen toolbar actions; ToolbarItemClickListener forwards each of them to the listeners.
 */
package com.elvoro.iVMS4520.ui.component;

public enum ToolbarActionType {
	CAPTURE_PIC, RECORD, PTZ, QUALITY, STOP_ALL, VOICE_TALK, ALARM, PLAY_PAUSE, PLAY_SPEED, SOUND, ENLARGE, DELETE_IMAGE, SHARE_IMAGE
}
