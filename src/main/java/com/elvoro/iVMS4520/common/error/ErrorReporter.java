/*
 * Holds one process-wide error code that code stores after a call fails, through report or one of
 * its aliases. The UI later reads the code back as a number or as text. The text comes from a
 * fixed table that the static block fills once. A code missing from the table still gets a generic
 * text, so no lookup returns null.
 */
package com.elvoro.iVMS4520.common.error;

import android.util.SparseArray;

/**
 * Keeps the code of the last error, which the UI reads back after a call fails. Codes below 5000
 * come from the device SDK; the app's own codes start at 5000.
 */
public final class ErrorReporter {
    private static final ErrorReporter instance = new ErrorReporter();
    private static final SparseArray<String> messages = new SparseArray<>();

    static {
        messages.put(4001, "The device has no such talk channel");
        messages.put(4002, "The talk channel is busy");
        messages.put(5001, "Saving to the database failed");
        messages.put(5100, "The device name already exists");
        messages.put(5101, "The device already exists");
        messages.put(5103, "The number of devices reached the limit");
        messages.put(5108, "The device name is empty");
        messages.put(5109, "The device address is empty");
        messages.put(5110, "The port is invalid");
        messages.put(5111, "The server address is empty");
        messages.put(5112, "The device domain is empty");
        messages.put(5113, "The user name is empty");
        messages.put(5406, "The device is not registered for push");
        messages.put(5600, "The network is not reachable");
        messages.put(5601, "The device does not support this");
        messages.put(5606, "Invalid argument");
        messages.put(5607, "The operation is not possible in the current state");
    }

    /**
     * Volatile so that a code written on a worker thread is seen by the UI thread. Reports do not
     * queue, so the last one wins. The value reads 0 until the first report.
     */
    private volatile int lastError = 0;

    private ErrorReporter() {
    }

    public static ErrorReporter getInstance() {
        return instance;
    }

    public void report(int errorCode) {
        this.lastError = errorCode;
    }

    public void reportError(int errorCode) {
        report(errorCode);
    }

    public void setLastError(int errorCode) {
        report(errorCode);
    }

    public int getLastError() {
        return this.lastError;
    }

    public int getErrorCode() {
        return this.lastError;
    }

    public int getLastErrorCode() {
        return this.lastError;
    }

    /** The text of the last error. */
    public String getMessage() {
        return getErrorMessage(this.lastError);
    }

    public String getErrorMessage(int errorCode) {
        String message = messages.get(errorCode);
        // A known code gets its text with the code appended, e.g. 4002 gives "The talk channel is
        // busy (4002)". An unknown code, e.g. 42, gives "Error code 42".
        return message != null ? message + " (" + errorCode + ")" : "Error code " + errorCode;
    }

    public String getErrorDescription(int errorCode) {
        return getErrorMessage(errorCode);
    }
}
