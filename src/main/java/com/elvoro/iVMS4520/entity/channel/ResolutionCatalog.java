/*
 * Holds one chosen set of stream settings for a channel, fixed at construction. There are no
 * setters, so changing a setting means building a new catalog and handing it to the channel.
 */
package com.elvoro.iVMS4520.entity.channel;

import com.mobile.streamconfig.Bitrate;
import com.mobile.streamconfig.FrameRate;
import com.mobile.streamconfig.Resolution;

/**
 * The current resolution, frame rate and bitrate of a channel's streams, indexed 0 for the main
 * stream and 1 for the sub stream. An entry not known is null.
 */
public final class ResolutionCatalog {
    private final Resolution[] resolutions = new Resolution[2];
    private final FrameRate[] frameRates = new FrameRate[2];
    private final Bitrate[] bitrates = new Bitrate[2];

    public ResolutionCatalog(Resolution main, FrameRate mainFrameRate, Bitrate mainBitrate,
                             Resolution sub, FrameRate subFrameRate, Bitrate subBitrate) {
        this.resolutions[0] = main;
        this.frameRates[0] = mainFrameRate;
        this.bitrates[0] = mainBitrate;
        this.resolutions[1] = sub;
        this.frameRates[1] = subFrameRate;
        this.bitrates[1] = subBitrate;
    }

    /**
     * Only 0 and 1 are valid; any other index throws ArrayIndexOutOfBoundsException, and the same
     * holds for the two getters below.
     */
    public Resolution getResolution(int stream) {
        return this.resolutions[stream];
    }

    public FrameRate getFrameRate(int stream) {
        return this.frameRates[stream];
    }

    public Bitrate getBitrate(int stream) {
        return this.bitrates[stream];
    }
}
