package com.elvoro.iVMS4520.business.prerecord;

/**
 * Component for saving playback streams to file
 */
public interface Recorder {
	
}
