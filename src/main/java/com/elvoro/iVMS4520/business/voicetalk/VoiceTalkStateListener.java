/*
 * Receives talk state changes, which NetEventHandler reports from device network events.
 */
package com.elvoro.iVMS4520.business.voicetalk;

public interface VoiceTalkStateListener {
	/**
	 * 当对讲发生状态改变时回调该方法
	 */
	void onStateChanged();
}
