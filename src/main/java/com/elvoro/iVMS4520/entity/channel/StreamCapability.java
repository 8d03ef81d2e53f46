package com.elvoro.iVMS4520.entity.channel;

import com.mobile.streamconfig.Bitrate;
import com.mobile.streamconfig.FrameRate;
import com.mobile.streamconfig.Resolution;

/**
 * What a channel's streams can be set to: the resolutions of the main and the sub stream, each
 * with its frame rates and bitrates. Analog and IP channels have a sub stream, the zero channel
 * has only the main one.
 */
public final class StreamCapability {
    private static final FrameRate[] FRAME_RATES = {new FrameRate(5, "6"), new FrameRate(8, "12"), new FrameRate(10, "20"),
            new FrameRate(0, "25")};
    private static final Bitrate[] LOW_BITRATES = {new Bitrate(6, "128K"), new Bitrate(8, "256K"), new Bitrate(11, "512K")};
    private static final Bitrate[] HIGH_BITRATES = {new Bitrate(13, "1024K"), new Bitrate(15, "2048K"),
            new Bitrate(17, "4096K")};
    private final Resolution[] mainResolutions;
    private final Resolution[] subResolutions;

    public StreamCapability(boolean subStream) {
        this.mainResolutions = new Resolution[]{new Resolution(3, "4CIF", FRAME_RATES, LOW_BITRATES),
                new Resolution(19, "720P", FRAME_RATES, HIGH_BITRATES), new Resolution(27, "1080P", FRAME_RATES, HIGH_BITRATES)};
        this.subResolutions = subStream ? new Resolution[]{new Resolution(1, "CIF", FRAME_RATES, LOW_BITRATES),
                new Resolution(6, "QVGA", FRAME_RATES, LOW_BITRATES)} : new Resolution[0];
    }

    public final boolean supportsSubStream() {
        return this.subResolutions.length > 0;
    }

    public final Resolution[] getMainResolutions() {
        return this.mainResolutions;
    }

    public final Resolution[] getSubResolutions() {
        return this.subResolutions;
    }

    /**
     * The resolution of a stream (0 main, 1 sub) with the given index, null when there is none.
     */
    public final Resolution findResolution(int stream, int index) {
        for (Resolution resolution : stream == 1 ? this.subResolutions : this.mainResolutions) {
            if (resolution.getIndex() == index) {
                return resolution;
            }
        }
        return null;
    }

    /**
     * The options the stream settings offer a channel: 4CIF, 720P and 1080P on the main stream,
     * CIF and QVGA on the sub stream, each with the frame rates and the bitrates for its size.
     */
    public static StreamCapability forChannel(boolean subStream) {
        FrameRate[] frameRates = {new FrameRate(5, "6"), new FrameRate(8, "12"), new FrameRate(10, "20"), new FrameRate(0, "25")};
        Bitrate[] low = {new Bitrate(6, "128K"), new Bitrate(8, "256K"), new Bitrate(11, "512K")};
        Bitrate[] high = {new Bitrate(13, "1024K"), new Bitrate(15, "2048K"), new Bitrate(17, "4096K")};
        Resolution[] main = {new Resolution(3, "4CIF", frameRates, low), new Resolution(19, "720P", frameRates, high),
                new Resolution(27, "1080P", frameRates, high)};
        Resolution[] sub = subStream ? new Resolution[]{new Resolution(1, "CIF", frameRates, low),
                new Resolution(6, "QVGA", frameRates, low)} : new Resolution[0];
        return new StreamCapability(main, sub);
    }
}
