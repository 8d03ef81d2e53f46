// Stand-in for the stream configuration library's Bitrate value.
package com.mobile.streamconfig;

public class Bitrate {
    private final int index;
    private final String name;

    public Bitrate(int index, String name) {
        this.index = index;
        this.name = name;
    }

    public int getIndex() {
        return index;
    }

    public String getName() {
        return name;
    }
}
