/*
 * Lets the Parcelable framework rebuild PlaybackMemoryChannel objects from a Parcel and allocate
 * PlaybackMemoryChannel arrays of the requested size.
 */
package com.elvoro.iVMS4520.entity;

import android.os.Parcel;
import android.os.Parcelable;

final class PlaybackMemoryChannelCreator implements Parcelable.Creator {
    private PlaybackMemoryChannelCreator() {
    }

    PlaybackMemoryChannelCreator(byte marker) {
        // The byte argument is ignored.
        this();
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new PlaybackMemoryChannel(parcel, (byte) 0);
    }

    @Override
    public final Object[] newArray(int n) {
        return new PlaybackMemoryChannel[n];
    }
}
