/*
 * The loaders in this package call this from onPostExecute, on the UI thread, once their
 * background pass ends.
 */
package com.elvoro.iVMS4520.ui.control.channel;

/**
 * Told when a channel or device list has finished refreshing.
 */
public interface RefreshCompleteListener {

    void onRefreshComplete();
}
