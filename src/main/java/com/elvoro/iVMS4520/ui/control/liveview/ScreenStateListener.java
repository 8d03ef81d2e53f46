/*
 * Receives the broadcast Intent itself; implementers tell the screen states apart by its action.
 */
package com.elvoro.iVMS4520.ui.control.liveview;

import android.content.Intent;

/**
 * Screen on, off and user-present broadcasts.
 */
public interface ScreenStateListener {
    void onScreenStateChanged(Intent intent);
}
