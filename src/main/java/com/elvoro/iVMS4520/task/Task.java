package com.elvoro.iVMS4520.task;

/**
 * A typed unit of work handed to TaskScheduler.dispatch.
 */
public final class Task {
    private boolean async = false;
    private TaskCondition action;
    private long delay = 0L;
    private TaskType type = TaskType.CAPTURE;

    public Task(TaskType type, boolean async, TaskCondition action) {
        this.type = type;
        this.async = async;
        this.action = action;
    }

    public final boolean isAsync() {
        return this.async;
    }

    public final long getDelay() {
        return this.delay;
    }

    /** How long an UPDATE_CLOUD_MSG task waits for a newer one before it runs. */
    public final void setDelay(long delay) {
        this.delay = delay;
    }

    public final TaskType getType() {
        return this.type;
    }

    /**
     * The action must be non-null; its perform() result is returned, but the scheduler runnables
     * ignore it.
     */
    public final boolean execute() {
        return this.action.perform();
    }
}
