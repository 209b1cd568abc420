/*
 * Debug-only logging: messages go to Log.e under the default or a given tag, and only when
 * LetvConfiguration reported debug at class load.
 */
package com.letv.sdk.yisou.video.play.utils;

import android.util.Log;

public class LogInfo {
    /**
     * Read once at class initialisation, so later configuration changes do not switch logging on
     * or off.
     */
    private static final boolean isDebug = LetvConfiguration.isDebug();
    private static final int DEBUG_LEVEL = Log.INFO;
    private static String TAG = "PlayerLog";

    public static void log(String string) {
        if (isDebug) {
            Log.e(TAG, string);
        }
    }

    public static void log(String tag, String string) {
        if (isDebug) {
            Log.e(tag, string);
        }
    }

}
