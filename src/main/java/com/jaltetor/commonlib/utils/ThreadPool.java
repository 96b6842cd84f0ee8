/*
 * Runs SDK tasks on one shared cached thread pool. The pool starts threads as needed and reuses
 * idle ones.
 */
package com.jaltetor.commonlib.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Background threads of the SDK. */
public class ThreadPool {
    private static final ThreadPool INSTANCE = new ThreadPool();
    private final ExecutorService executor = Executors.newCachedThreadPool();

    public static ThreadPool getInstance() {
        return INSTANCE;
    }

    public void addTask(Runnable task) {
        // The task runs on a pool thread, never on the caller's thread, and the caller does not
        // wait for it.
        executor.execute(task);
    }
}
