package com.elvoro.iVMS4520.business.observer;

/**
 * Told when the alarm store (AppController) changes: added, read, deleted or cleared alarms.
 */
public interface AlarmDataObserver {
    void onAlarmDataChanged();
}
