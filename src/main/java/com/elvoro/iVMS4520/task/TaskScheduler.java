/*
 * Dispatches tasks by the type of the first task in the list. A CAPTURE batch runs every task,
 * async ones on the main thread and the others on a background HandlerThread, and later batches
 * are refused until all of them have finished. A PTZ task is queued, and PtzTaskRunnable runs only
 * the newest task waiting. An UPDATE_CLOUD_MSG task runs after its delay unless a newer one came
 * in meanwhile. CHANNEL_ENABLE_CHANGE batches are ignored.
 */
package com.elvoro.iVMS4520.task;

import android.os.Handler;
import android.os.HandlerThread;

import com.elvoro.iVMS4520.app.CustomApplication;

import java.util.ArrayList;
import java.util.Iterator;

public final class TaskScheduler {
    private static TaskScheduler instance = null;
    /**
     * Bound to a single background thread, so the tasks posted to it run one at a time in order.
     */
    Handler backgroundHandler = null;
    private HandlerThread backgroundThread = null;
    boolean asyncReady = true;
    private Handler mainHandler = null;
    /**
     * Stamped on each UPDATE_CLOUD_MSG dispatch and compared by DelayedTaskRunnable to detect
     * newer dispatches.
     */
    long lastRunTime = 0L;
    boolean syncReady = true;
    /**
     * The PTZ queue. Its first entry is the task running now; access is locked on the list itself.
     */
    final ArrayList<Task> taskQueue = new ArrayList<Task>();

    private TaskScheduler() {
        // CustomApplication must be initialized before the first getInstance call.
        this.mainHandler = new Handler(CustomApplication.getInstance().getMainLooper());
        this.backgroundThread = new HandlerThread("background_loop_thread");
        this.backgroundThread.start();
        this.backgroundHandler = new Handler(this.backgroundThread.getLooper());
    }

    public static TaskScheduler getInstance() {
        if (instance == null) {
            instance = new TaskScheduler();
        }

        return instance;
    }

    public final void dispatch(ArrayList<Task> tasks) {
        if ((tasks != null) && (!tasks.isEmpty())) {
            if (TaskType.CAPTURE == tasks.get(0).getType()) {
                // Both flags are true only when no task from an earlier CAPTURE batch is still
                // running, so a batch that arrives too soon is dropped whole.
                boolean preEnd = this.asyncReady && this.syncReady;
                if (!preEnd) {
                    // the message is built but never logged
                    String message = "Invoker preEnd: " + preEnd;
                    (new StringBuilder(String.valueOf(message))).append(" 执行太频繁了").toString();
                    return;
                }

                Iterator iterator = tasks.iterator();

                while (iterator.hasNext()) {
                    Task task = (Task) iterator.next();
                    // Each task drops the flag that its TaskRunnable raises again, the one
                    // matching its own async value.
                    if (task.isAsync()) {
                        this.asyncReady = false;
                        this.mainHandler.post(new TaskRunnable(this, task, task.isAsync()));
                    } else {
                        this.syncReady = false;
                        this.backgroundHandler.post(new TaskRunnable(this, task, task.isAsync()));
                    }
                }
            } else if (TaskType.PTZ == tasks.get(0).getType()) {
                // For PTZ and UPDATE_CLOUD_MSG only the first task of the list is used.
                Task ptzTask = tasks.get(0);
                synchronized (this.taskQueue) {
                    // Async PTZ tasks are dropped.
                    if (!ptzTask.isAsync()) {
                        // An empty queue means nothing is running, so the task is posted now.
                        // Otherwise it waits in the queue and may be replaced by a newer task
                        // before it runs.
                        if (this.taskQueue.isEmpty()) {
                            this.taskQueue.add(ptzTask);
                            this.backgroundHandler.post(new PtzTaskRunnable(this, ptzTask));
                        } else {
                            this.taskQueue.add(ptzTask);
                        }
                    }
                }
            } else if (TaskType.CHANNEL_ENABLE_CHANGE != tasks.get(0).getType()) {
                if (TaskType.UPDATE_CLOUD_MSG == tasks.get(0).getType()) {
                    Task updateTask = tasks.get(0);
                    updateTask.isAsync();
                    // Every dispatch moves lastRunTime forward, so only the last UPDATE_CLOUD_MSG
                    // task of a quick series runs.
                    this.lastRunTime = System.currentTimeMillis();
                    this.mainHandler.postDelayed(new DelayedTaskRunnable(this, updateTask), updateTask.getDelay());
                }
            }
        }

    }
}
