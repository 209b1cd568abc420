package com.fennelin.ecom.mads;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.fennelin.ecom.mads.statistics.StatisticsReporter;
import com.fennelin.ecom.mads.util.ActivityUtils;

/**
 * SDK 全局环境: the application context, the channel, the ad mode and the request counters.
 */
public class AdEnvironment {
    private static Context context;
    private static String channel;
    /**
     * Ad mode 1 and 2 allow the own splash ad; 1 also makes Baidu banners load by themselves.
     */
    private static int mode = 1;

    /**
     * Called by every ad object with its activity. The first call of a process also sends the ad
     * statistics stored so far.
     */
    public static void init(Activity activity, String adId) {
        init(activity);
    }

    static void init(Context ctx) {
        boolean first = context == null;
        context = ctx.getApplicationContext();
        if (first) {
            StatisticsReporter.sendReport();
        }
    }

    static void setChannel(String ch) {
        channel = ch;
    }

    public static Context getContext() {
        return context;
    }

    public static SharedPreferences getPreferences(String name) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static String getChannel() {
        return channel == null ? "" : channel;
    }

    public static int getMode() {
        return mode;
    }

    public static int getAdMode() {
        return mode;
    }

    /**
     * Banner size in pixels: the screen width by 50dp.
     */
    public static int[] getAdSize() {
        return new int[]{ActivityUtils.getScreenWidth(context), ActivityUtils.dp2px(context, 50)};
    }

    /**
     * Counts one show or failure under the key, e.g. "showEsTimes".
     */
    public static void increaseCount(String key) {
        SharedPreferences prefs = getPreferences("es_a_count");
        prefs.edit().putInt(key, prefs.getInt(key, 0) + 1).apply();
    }

    /**
     * Counts one request under the key, e.g. "invokeAllTimes".
     */
    public static void countInvoke(String key) {
        increaseCount(key);
    }
}
