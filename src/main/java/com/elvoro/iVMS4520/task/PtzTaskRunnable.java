/*
 * Runs a PTZ task on the background thread, then handles what arrived meanwhile. If only the
 * running task is queued, the queue is emptied. Otherwise only the newest queued task is posted
 * and the ones between are dropped; for example, with A, B and C queued, C runs after A and B
 * never runs.
 */
package com.elvoro.iVMS4520.task;

final class PtzTaskRunnable implements Runnable {
    final TaskScheduler scheduler;
    private Task task = null;

    PtzTaskRunnable(TaskScheduler scheduler, Task task) {
        this.scheduler = scheduler;
        this.task = task;
    }

    @Override
    public final void run() {
        this.task.execute();
        synchronized (this.scheduler.taskQueue) {
            if (this.scheduler.taskQueue.size() <= 1) {
                this.scheduler.taskQueue.clear();
            } else {
                Task pendingTask = this.scheduler.taskQueue.get(this.scheduler.taskQueue.size() - 1);
                this.scheduler.taskQueue.clear();
                this.scheduler.backgroundHandler.post(new PtzTaskRunnable(this.scheduler, pendingTask));
            }
        }
    }
}
