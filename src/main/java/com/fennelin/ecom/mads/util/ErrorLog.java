package com.fennelin.ecom.mads.util;

import android.util.Log;

public class ErrorLog {
    public static void log(String tag, String msg, Throwable t) {
        Log.e(tag, msg, t);
    }
}
