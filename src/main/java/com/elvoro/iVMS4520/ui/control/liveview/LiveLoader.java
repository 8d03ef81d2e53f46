package com.elvoro.iVMS4520.ui.control.liveview;

import android.os.AsyncTask;

/**
 * Waits while the live view settles, then calls back on the main thread unless cancelled.
 */
public final class LiveLoader extends AsyncTask<Void, Void, Void> {
    /** Time the overlay stays hidden, in ms. */
    public static long DELAY_MS = 3000L;
    private final LoadingCallback callback;

    public LiveLoader(LoadingCallback callback) {
        this.callback = callback;
    }

    @Override
    protected final Void doInBackground(Void... params) {
        try {
            Thread.sleep(DELAY_MS);
        } catch (InterruptedException e) {
            // cancelled
        }
        return null;
    }

    @Override
    protected final void onPostExecute(Void result) {
        if (!isCancelled() && this.callback != null) {
            this.callback.onLoad();
        }
    }
}
