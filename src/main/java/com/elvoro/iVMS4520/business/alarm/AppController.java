package com.elvoro.iVMS4520.business.alarm;

import com.elvoro.iVMS4520.entity.DownloadTask;

import java.util.Iterator;
import java.util.LinkedList;

/**
 * The store of received alarm messages (a DownloadTask is one pushed alarm; its address is the
 * device serial).
 */
public final class AppController {
    private static final AppController instance = new AppController();
    private final LinkedList<DownloadTask> alarms = new LinkedList<>();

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

    /** Called when an alarm is marked as read. */
    public void onDownloadFinished() {
    }
}
