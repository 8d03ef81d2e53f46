/*
 * Keeps pushed alarms in memory and informs observers after every change. The alarm list and the
 * observer list each have their own lock. Observers are called only after the alarm lock is
 * released, and they are called from a snapshot of the observer list. An observer may therefore
 * read alarms, register or unregister from inside its callback. Unread means not finished.
 */
package com.elvoro.iVMS4520.business.alarm;

import com.elvoro.iVMS4520.business.observer.AlarmDataObserver;
import com.elvoro.iVMS4520.entity.DownloadTask;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;

/**
 * The store of received alarm messages (a DownloadTask is one pushed alarm; its address is the
 * device serial). Newest first; observers are told of every change.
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

    /** A copy: AlarmListAdapter.setAlarms clears its own list before adding these. */
    public LinkedList<DownloadTask> getAlarmList() {
        synchronized (this.alarms) {
            return new LinkedList<>(this.alarms);
        }
    }

    /**
     * Counts the alarms whose isFinished is false. For example, three stored alarms with one
     * finished give 2.
     */
    public int getUnreadCount() {
        int count = 0;
        synchronized (this.alarms) {
            for (DownloadTask task : this.alarms) {
                if (!task.isFinished()) {
                    count++;
                }
            }
        }
        return count;
    }

    public void addAlarm(DownloadTask task) {
        synchronized (this.alarms) {
            // addFirst keeps index 0 the newest alarm.
            this.alarms.addFirst(task);
        }
        // Notification runs after the alarm lock is released, so observer code never runs while
        // the list is held.
        notifyObservers();
    }

    /** The receiver's name for addAlarm. */
    public void handleMessage(DownloadTask task) {
        addAlarm(task);
    }

    public void deleteAlarm(DownloadTask task) {
        synchronized (this.alarms) {
            // Removal relies on DownloadTask equality. An alarm not in the list leaves the list
            // unchanged, but observers are still notified.
            this.alarms.remove(task);
        }
        notifyObservers();
    }

    public void clearAlarms() {
        synchronized (this.alarms) {
            this.alarms.clear();
        }
        notifyObservers();
    }

    /** Drops the alarms of the device with this serial. */
    public void remove(String serial) {
        synchronized (this.alarms) {
            Iterator<DownloadTask> iterator = this.alarms.iterator();
            while (iterator.hasNext()) {
                // Matches alarms whose address equals the serial. Observers are told below even
                // when nothing was removed.
                if (serial != null && serial.equals(iterator.next().getAddress())) {
                    iterator.remove();
                }
            }
        }
        notifyObservers();
    }

    /** Called when an alarm is marked as read. */
    public void onAlarmRead() {
        notifyObservers();
    }

    public void registerObserver(AlarmDataObserver observer) {
        synchronized (this.observers) {
            // A repeated registration is ignored, so each observer hears every change once.
            if (!this.observers.contains(observer)) {
                this.observers.add(observer);
            }
        }
    }

    public void unregisterObserver(AlarmDataObserver observer) {
        synchronized (this.observers) {
            this.observers.remove(observer);
        }
    }

    /** FragmentSwitcher's name for registerObserver. */
    public void addListener(AlarmDataObserver observer) {
        registerObserver(observer);
    }

    private void notifyObservers() {
        ArrayList<AlarmDataObserver> copy;
        synchronized (this.observers) {
            // Copying under the lock lets an observer unregister during its callback without
            // disturbing the loop below.
            copy = new ArrayList<>(this.observers);
        }
        for (AlarmDataObserver observer : copy) {
            observer.onAlarmDataChanged();
        }
    }
}
