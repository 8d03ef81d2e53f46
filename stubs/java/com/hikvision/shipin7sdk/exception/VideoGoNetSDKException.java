// Stand-in for the cloud account SDK's error: carries the service's error code.
package com.hikvision.shipin7sdk.exception;

public class VideoGoNetSDKException extends Exception {
    private final int errorCode;

    public VideoGoNetSDKException(String message, int errorCode) {
        super(message + " (" + errorCode + ")");
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
