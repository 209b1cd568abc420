package com.fennelin.users.analysis.common;

import com.fennelin.users.analysis.entity.ExceptionEntity;

import java.io.PrintWriter;
import java.io.StringWriter;

public class LogUtils {
    /**
     * The throwable as an exception log row.
     */
    public static ExceptionEntity getExceptionEntity(Throwable e) {
        ExceptionEntity entity = new ExceptionEntity();
        StringWriter stack = new StringWriter();
        e.printStackTrace(new PrintWriter(stack));
        entity.setTime(String.valueOf(System.currentTimeMillis()));
        entity.setType(e.getClass().getName());
        entity.setMessage(e.getMessage() == null ? "" : e.getMessage());
        entity.setStack(stack.toString());
        StackTraceElement[] trace = e.getStackTrace();
        entity.setClassName(trace.length > 0 ? trace[0].getClassName() : "");
        return entity;
    }
}
