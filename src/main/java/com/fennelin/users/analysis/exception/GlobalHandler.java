package com.fennelin.users.analysis.exception;

import android.content.Context;

import com.fennelin.users.analysis.collect.ExceptionCollect;
import com.fennelin.users.analysis.common.LogUtils;

/**
 * 全局异常: stores an uncaught exception as an exception log (sent on a later start), then hands
 * it to the handler that was there before.
 */
public class GlobalHandler implements Thread.UncaughtExceptionHandler {
    private static GlobalHandler instance;
    private final Context context;
    private final Thread.UncaughtExceptionHandler previous;

    private GlobalHandler(Context context) {
        this.context = context.getApplicationContext();
        this.previous = Thread.getDefaultUncaughtExceptionHandler();
    }

    public static synchronized Thread.UncaughtExceptionHandler getInstance(Context context) {
        if (instance == null) {
            instance = new GlobalHandler(context);
        }
        return instance;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable e) {
        try {
            new ExceptionCollect(2).collectSyn(context, LogUtils.getExceptionEntity(e));
        } finally {
            if (previous != null) {
                previous.uncaughtException(thread, e);
            }
        }
    }
}
