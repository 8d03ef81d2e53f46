package com.elvoro.iVMS4520.entity.channel;

import com.mobile.streamconfig.Bitrate;
import com.mobile.streamconfig.FrameRate;
import com.mobile.streamconfig.Resolution;

/**
 * The current resolution, frame rate and bitrate of a channel's streams (0 main, 1 sub), picked
 * from its StreamCapability; null where a stream has none.
 */
public final class ResolutionCatalog {
    private final StreamCapability capability;
    private final Resolution[] resolutions = new Resolution[2];
    private final FrameRate[] frameRates = new FrameRate[2];
    private final Bitrate[] bitrates = new Bitrate[2];

    /**
     * Each stream starts on the first option of each kind.
     */
    public ResolutionCatalog(StreamCapability capability) {
        this.capability = capability;
        for (int stream = 0; stream < 2; stream++) {
            Resolution[] options = stream == 0 ? capability.getMainResolutions() : capability.getSubResolutions();
            if (options.length > 0) {
                set(stream, options[0].getIndex(), options[0].getFrameRates()[0].getIndex(), options[0].getBitrates()[0].getIndex());
            }
        }
    }

    public final Resolution getResolution(int stream) {
        return this.resolutions[stream];
    }

    public final FrameRate getFrameRate(int stream) {
        return this.frameRates[stream];
    }

    public final Bitrate getBitrate(int stream) {
        return this.bitrates[stream];
    }

    /**
     * Takes the options with these indexes for the stream; an index the capability lacks leaves
     * that setting unchanged.
     */
    public final void set(int stream, int resolutionIndex, int frameRateIndex, int bitrateIndex) {
        Resolution resolution = this.capability.findResolution(stream, resolutionIndex);
        if (resolution == null) {
            return;
        }
        this.resolutions[stream] = resolution;
        for (FrameRate frameRate : resolution.getFrameRates()) {
            if (frameRate.getIndex() == frameRateIndex) {
                this.frameRates[stream] = frameRate;
            }
        }
        for (Bitrate bitrate : resolution.getBitrates()) {
            if (bitrate.getIndex() == bitrateIndex) {
                this.bitrates[stream] = bitrate;
            }
        }
    }
}
