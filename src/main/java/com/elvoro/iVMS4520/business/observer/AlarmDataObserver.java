/*
 * A callback with no arguments, so an observer rereads what it needs, for example through
 * AppController.getAlarmList.
 */
package com.elvoro.iVMS4520.business.observer;

/** Told when the alarm messages change. */
public interface AlarmDataObserver {
    void onAlarmDataChanged();
}
