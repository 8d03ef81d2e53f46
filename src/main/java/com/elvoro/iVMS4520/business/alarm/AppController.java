package com.elvoro.iVMS4520.business.alarm;

import com.elvoro.iVMS4520.entity.DownloadTask;

import com.elvoro.iVMS4520.business.observer.AlarmDataObserver;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;

/**
 * The store of received alarm messages (a DownloadTask is one pushed alarm; its address is the
 * device serial).
 */
public final class AppController {
    private static final AppController instance = new AppController();
    private final LinkedList<DownloadTask> alarms = new LinkedList<>();
    private final ArrayList<AlarmDataObserver> observers = new ArrayList<>();

    private AppController() {
    }

    public static AppController getInstance() {
        return instance;
    }

    /** Drops the alarms of the device with this serial. */
    public void remove(String serial) {
        synchronized (this.alarms) {
            Iterator<DownloadTask> iterator = this.alarms.iterator();
            while (iterator.hasNext()) {
                if (serial != null && serial.equals(iterator.next().getAddress())) {
                    iterator.remove();
                }
            }
        }
    }

    public void addListener(AlarmDataObserver observer) {
        synchronized (this.observers) {
            if (!this.observers.contains(observer)) {
                this.observers.add(observer);
            }
        }
    }

    /** Alarms not yet read. */
    public int getUnreadCount() {
        int count = 0;
        synchronized (this.alarms) {
            for (DownloadTask alarm : this.alarms) {
                if (!alarm.isFinished()) {
                    count++;
                }
            }
        }
        return count;
    }

    /** Called when an alarm is marked as read. */
    public void onDownloadFinished() {
    }
}
