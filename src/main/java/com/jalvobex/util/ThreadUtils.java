/*
 * Runs work on a lazily built shared thread pool, or posts it to the main thread's Looper.
 */
package com.jalvobex.util;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class ThreadUtils {

    private static ScheduledThreadPoolExecutor scheduledExecutor = null;

    private static Handler mainHandler = null;

    private static ExecutorService threadPool = null;

    private static ExecutorService singleThreadPool = null;

    public static synchronized void runInBackground(Runnable runnable) {
        // Built on first use under the class lock. With an unbounded queue, ThreadPoolExecutor
        // adds threads beyond the core size only when the queue is full, so at most 5 run and
        // later tasks wait in order.
        if (threadPool == null) {
            threadPool = new ThreadPoolExecutor(5, 10, 60,
                    TimeUnit.SECONDS,
                    new LinkedBlockingQueue<Runnable>(),
                    Executors.defaultThreadFactory());
        }
        threadPool.execute(runnable);
    }

    public static void runOnMainThread(Runnable runnable) {
        // Created lazily without locking; a post from any thread runs the Runnable later on the
        // main thread.
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        mainHandler.post(runnable);
    }
}
