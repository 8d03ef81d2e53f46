package com.elvoro.iVMS4520.entity.channel;

import com.mobile.streamconfig.Resolution;

/**
 * The resolutions a channel offers on its main and sub stream; no sub resolutions means the
 * channel has no sub stream.
 */
public final class StreamCapability {
    private final Resolution[] mainResolutions;
    private final Resolution[] subResolutions;

    public StreamCapability(Resolution[] mainResolutions, Resolution[] subResolutions) {
        this.mainResolutions = mainResolutions;
        this.subResolutions = subResolutions;
    }

    public Resolution[] getMainResolutions() {
        return this.mainResolutions;
    }

    public Resolution[] getSubResolutions() {
        return this.subResolutions;
    }

    public boolean supportsSubStream() {
        return this.subResolutions != null && this.subResolutions.length > 0;
    }
}
