/*
 * Describes which settings a channel's two streams may take, and builds the one fixed option set
 * the app offers. ChannelInfo asks for it once per channel and takes its default stream settings
 * from the first entries.
 */
package com.elvoro.iVMS4520.entity.channel;

import com.mobile.streamconfig.Bitrate;
import com.mobile.streamconfig.FrameRate;
import com.mobile.streamconfig.Resolution;

/**
 * The resolutions a channel offers on its main and sub stream; no sub resolutions means the
 * channel has no sub stream.
 */
public final class StreamCapability {
    private final Resolution[] mainResolutions;
    private final Resolution[] subResolutions;

    /**
     * The arrays are kept and handed out as given, so an entry changed through a getter is seen by
     * every holder.
     */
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

    /**
     * The options the stream settings offer a channel: 4CIF, 720P and 1080P on the main stream,
     * CIF and QVGA on the sub stream, each with the frame rates and the bitrates for its size.
     */
    public static StreamCapability forChannel(boolean subStream) {
        // Each call makes new objects. Within one call, all five resolutions share this frame-rate
        // array. The low bitrate array is shared by 4CIF, CIF and QVGA, and the high one by 720P
        // and 1080P.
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
