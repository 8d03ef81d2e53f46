/*
 * Tells a QualityGroup which stream setting its choices change.
 */
package com.elvoro.iVMS4520.ui.control.liveview.quality;

/**
 * The four stream settings, in the order the groups are shown.
 */
public enum QualityItemType {
    STREAM, RESOLUTION, FRAMERATE, BITRATE
}
