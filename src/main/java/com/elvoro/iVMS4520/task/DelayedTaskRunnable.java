/*
 * Runs a delayed UPDATE_CLOUD_MSG task only if no later dispatch has reset lastRunTime within the
 * task's delay. For example, a dispatch at 0 ms with a 500 ms delay is followed by another at 300
 * ms; the first runnable fires at 500 ms, sees 200 < 500 and skips, and the second runs at 800 ms.
 */
package com.elvoro.iVMS4520.task;

final class DelayedTaskRunnable implements Runnable {
    final TaskScheduler scheduler;
    private Task task = null;

    DelayedTaskRunnable(TaskScheduler scheduler, Task task) {
        this.scheduler = scheduler;
        this.task = task;
    }

    @Override
    public final void run() {
        if (System.currentTimeMillis() - this.scheduler.lastRunTime >= this.task.getDelay()) {
            this.task.execute();
        }

    }
}
