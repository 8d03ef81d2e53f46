/*
 * Runs a CAPTURE task, then sets the scheduler's ready flag that matches its async value. Once
 * both flags are true again, dispatch accepts the next CAPTURE batch.
 */
package com.elvoro.iVMS4520.task;

final class TaskRunnable implements Runnable {
    final TaskScheduler scheduler;
    private Task task = null;
    private boolean async = false;

    TaskRunnable(TaskScheduler scheduler, Task task, boolean async) {
        this.scheduler = scheduler;
        this.task = task;
        this.async = async;
    }

    @Override
    public final void run() {
        this.task.execute();
        if (this.async) {
            this.scheduler.asyncReady = true;
        } else {
            this.scheduler.syncReady = true;
        }

    }
}
