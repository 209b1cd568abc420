package cn.com.iresearch.mapptracker;

import android.content.Context;

import java.util.Map;

/**
 * Stand-in for a third-party app analytics tracker: it records nothing.
 */
public class IRMonitor {
    private static IRMonitor instance;

    public static synchronized IRMonitor getInstance(Context context) {
        if (instance == null) {
            instance = new IRMonitor();
        }
        return instance;
    }

    public void Init(String appKey, String uid, boolean debug) {
    }

    public void onEventStart(String event, String id, Map<String, String> values) {
    }

    public void onEventEnd(String event, String id) {
    }
}
