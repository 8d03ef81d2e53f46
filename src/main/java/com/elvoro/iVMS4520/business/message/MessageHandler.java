/*
 * Declares how pushed messages become intents and back. createAlarmIntent builds the alarm
 * broadcast from type and info, parseAlarmIntent reads one into a DownloadTask, and
 * createErrorIntent wraps an error string.
 */
package com.elvoro.iVMS4520.business.message;

import android.content.Context;
import android.content.Intent;

import com.elvoro.iVMS4520.entity.DownloadTask;

/** Turns pushed messages into alarms and replays a notification's intent. */
public interface MessageHandler {
    Intent createErrorIntent(String errorString);

    Intent createAlarmIntent(Context context, String alarmType, String alarmInfo);

    DownloadTask parseAlarmIntent(Context context, Intent intent);

    void handleIntent(Intent intent);
}
