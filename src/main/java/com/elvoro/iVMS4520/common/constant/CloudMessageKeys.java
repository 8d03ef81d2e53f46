/*
 * String keys for reading an alarm's type and details from a push-message intent.
 */
package com.elvoro.iVMS4520.common.constant;

/**
 * Intent extra keys of a pushed alarm message.
 */
public final class CloudMessageKeys {
    public static final String ALARM_TYPE = "alarm_type";
    public static final String ALARM_INFO = "alarm_info";

    private CloudMessageKeys() {
    }
}
