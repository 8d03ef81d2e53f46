package com.elvoro.iVMS4520.task;

/**
 * The work a Task runs; Task.execute() returns what perform() returns.
 */
public abstract class TaskCondition {
    public TaskCondition() {
    }

    public abstract boolean perform();
}
