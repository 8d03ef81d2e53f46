/*
 * Parcelable creator that rebuilds SlidingPaneLayout.SavedState from a parcel and allocates typed
 * SavedState arrays of the requested size.
 */
package com.elvoro.iVMS4520.ui.component;

import android.os.Parcel;
import android.os.Parcelable;

final class SlidingPaneSavedStateCreator
    implements Parcelable.Creator
{

    SlidingPaneSavedStateCreator()
    {
    }

    public final Object createFromParcel(Parcel parcel)
    {
        return new SlidingPaneLayout.SavedState(parcel);
    }

    public final Object[] newArray(int size)
    {
        return new SlidingPaneLayout.SavedState[size];
    }
}
