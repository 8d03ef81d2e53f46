/*
 * Polls every 100 ms on a worker thread and publishes progress once DELAY_MS has passed since the
 * last reset. onProgressUpdate then calls the callback's onIdle on the main thread.
 */
package com.elvoro.iVMS4520.ui.control.liveview;

import android.os.AsyncTask;

/**
 * Calls back on the main thread each time no touch has reset its timer for DELAY_MS, until
 * cancelled.
 */
public final class LiveLoader extends AsyncTask<Void, Void, Void> {
    /** Time without a touch before the callback, in ms. */
    public static long DELAY_MS = 5000L;
    private final LoadingCallback callback;
    /**
     * volatile because resetTimer is called from a thread other than the polling loop; the timer
     * starts at construction.
     */
    private volatile long lastReset = System.currentTimeMillis();

    public LiveLoader(LoadingCallback callback) {
        this.callback = callback;
    }

    public final void resetTimer() {
        this.lastReset = System.currentTimeMillis();
    }

    @Override
    protected final Void doInBackground(Void... params) {
        while (!isCancelled()) {
            if (System.currentTimeMillis() - this.lastReset >= DELAY_MS) {
                // Resetting before publishing spaces the callbacks DELAY_MS apart: with a reset at
                // 0 ms and 5000 ms, calls come near 5000 and near 10000, checked every 100 ms.
                resetTimer();
                publishProgress();
            }
            try {
                Thread.sleep(100L);
            } catch (InterruptedException e) {
                // An interrupt ends the loop just as a cancel does.
                break;
            }
        }
        return null;
    }

    @Override
    protected final void onProgressUpdate(Void... values) {
        // An update queued before cancel can arrive after it; this check drops it.
        if (!isCancelled() && this.callback != null) {
            this.callback.onIdle();
        }
    }
}
