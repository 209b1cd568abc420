/*
 * Queues tasks onto one lazily created single-thread executor shared by all three submit methods,
 * so tasks run one at a time in submission order.
 */
package com.fennelin.users.analysis.common;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class Excutor {

    private static ExecutorService pool;

    public static synchronized Future submit(Callable callable) {
        // Class-level synchronization makes this null check and pool creation atomic, so
        // concurrent first callers never create two executors.
        if (pool == null)
            pool = Executors.newSingleThreadExecutor();
        return pool.submit(callable);
    }

    public static synchronized void submit(Runnable runnable) {
        if (pool == null)
            pool = Executors.newSingleThreadExecutor();
        pool.submit(runnable);
    }

    public static synchronized Future<?> submitTask(Runnable r){
        if (pool == null)
            pool = Executors.newSingleThreadExecutor();
        return pool.submit(r);
    }
}
