/* Stand-in for the Baidu push SDK (no Maven artifact): called members only; it keeps the on/off state and receives no pushes. */
package com.baidu.android.pushservice;

import android.content.Context;

public class PushManager {
    private static boolean enabled;

    public static void startWork(Context context, int loginType, String apiKey) {
        enabled = true;
    }

    public static void stopWork(Context context) {
        enabled = false;
    }

    public static boolean isPushEnabled(Context context) {
        return enabled;
    }
}
