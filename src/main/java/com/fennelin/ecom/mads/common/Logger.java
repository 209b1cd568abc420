package com.fennelin.ecom.mads.common;

import android.util.Log;

import java.util.Arrays;

/**
 * SDK 日志. Messages are String.format patterns with %s; a pattern that does not match its
 * arguments is logged as it is, followed by the arguments, instead of throwing.
 */
public class Logger {
    public static boolean debugLoggable = true;

    private static final String TAG = "EsSdk";

    private static String format(String fmt, Object... args) {
        if (args == null || args.length == 0) {
            return String.valueOf(fmt);
        }
        try {
            return String.format(fmt, args);
        } catch (RuntimeException e) {
            return fmt + " " + Arrays.toString(args);
        }
    }

    public static void logDebug(String fmt, Object... args) {
        if (debugLoggable) {
            Log.d(TAG, format(fmt, args));
        }
    }

    public static void logWarningWithError(Throwable t, String fmt, Object... args) {
        Log.w(TAG, format(fmt, args), t);
    }

    public static String toSafeString(Object o) {
        try {
            return String.valueOf(o);
        } catch (RuntimeException e) {
            return "?";
        }
    }

    public static String describe(Object o) {
        return o == null ? "null" : o.getClass().getName() + "@" + Integer.toHexString(System.identityHashCode(o));
    }
}
