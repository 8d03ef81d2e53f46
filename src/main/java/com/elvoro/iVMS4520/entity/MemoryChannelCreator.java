/*
 * Lets the Parcelable framework rebuild MemoryChannel objects from a Parcel and allocate
 * MemoryChannel arrays of the requested size.
 */
package com.elvoro.iVMS4520.entity;

import android.os.Parcel;
import android.os.Parcelable;

final class MemoryChannelCreator implements Parcelable.Creator {
    private MemoryChannelCreator() {
    }

    MemoryChannelCreator(byte marker) {
        // The byte argument is ignored.
        this();
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new MemoryChannel(parcel, (byte) 0);
    }

    @Override
    public final Object[] newArray(int n) {
        return new MemoryChannel[n];
    }
}
