/*
 * One process-wide cached thread pool. Each execute call reuses an idle thread or starts a new
 * one, with no bound on how many tasks run at once and no result returned to the caller.
 */
package com.elvoro.iVMS4520.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs background work on a shared thread pool.
 */
public final class TaskExecutor {
    private static final TaskExecutor instance = new TaskExecutor();
    private final ExecutorService executor = Executors.newCachedThreadPool();

    private TaskExecutor() {
    }

    public static TaskExecutor getInstance() {
        return instance;
    }

    public void execute(Runnable runnable) {
        this.executor.execute(runnable);
    }
}
