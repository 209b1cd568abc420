package com.fennelin.users.analysis.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Process;
import android.util.Log;

import org.apache.http.Header;
import org.apache.http.HttpEntity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * SDK 工具: logging, network and app facts, and the values kept in the "common_prefs" preferences.
 */
public class CommonUtil {
    public static final String LOG_TAG = "fennelin_sdk";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("common_prefs", Context.MODE_PRIVATE);
    }

    public static void printDLog(String tag, String msg) {
        if (CommonConfig.DebugMode) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void printELog(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void printELog(String tag, String msg, Throwable t) {
        Log.e(tag, String.valueOf(msg), t);
    }

    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    public static boolean CurrentNoteworkTypeIsWIFI(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * "wifi", the mobile network's kind (e.g. "LTE"), or "none".
     */
    public static String getNetworktype(Context context) {
        NetworkInfo info = activeNetwork(context);
        if (info == null || !info.isConnected()) {
            return "none";
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "wifi";
        }
        return info.getSubtypeName() == null ? info.getTypeName() : info.getSubtypeName();
    }

    /**
     * The Wi-Fi gateway as a dotted address, or "" off Wi-Fi.
     */
    public static String getGateWayIP(Context context) {
        try {
            WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            int ip = wifi.getDhcpInfo().gateway;
            if (ip == 0) {
                return "";
            }
            return (ip & 0xff) + "." + (ip >> 8 & 0xff) + "." + (ip >> 16 & 0xff) + "." + (ip >> 24 & 0xff);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * The name of the activity the SDK was called with.
     */
    public static String getActivityName(Context context) {
        return context.getClass().getName();
    }

    private static String metaData(Context context, String name) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            Object value = info.metaData == null ? null : info.metaData.get(name);
            return value == null ? "" : String.valueOf(value);
        } catch (Exception e) {
            return "";
        }
    }

    public static String getAppKey(Context context) {
        return metaData(context, "FENNELIN_APPKEY");
    }

    /**
     * The channel the app was built for (manifest meta-data "UMENG_CHANNEL").
     */
    public static String getChannelIdRealTime(Context context) {
        return metaData(context, "UMENG_CHANNEL");
    }

    public static String getChannelId(Context context) {
        return prefs(context).getString("channel_id", getChannelIdRealTime(context));
    }

    public static void setChannelId(Context context, String channelId) {
        prefs(context).edit().putString("channel_id", channelId).commit();
    }

    public static String getPreChannelId(Context context) {
        return prefs(context).getString("pre_channel_id", "");
    }

    public static void setPreChannelId(Context context, String channelId) {
        prefs(context).edit().putString("pre_channel_id", channelId).commit();
    }

    public static String getLastChannelId(Context context) {
        return prefs(context).getString("last_channel_id", "");
    }

    public static void setLastChannelId(Context context, String channelId) {
        prefs(context).edit().putString("last_channel_id", channelId).commit();
    }

    public static String getVersion(Context context) {
        try {
            String version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return version == null ? "" : version;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getPreVersion(Context context) {
        return prefs(context).getString("pre_version", "");
    }

    public static void savePreVersion(Context context, String version) {
        prefs(context).edit().putString("pre_version", version).commit();
    }

    /**
     * Whether the mobile info has been sent.
     */
    public static boolean getMInfoFlag(Context context) {
        return prefs(context).getBoolean("minfo_sent", false);
    }

    public static void setMInfoFlag(Context context, boolean sent) {
        prefs(context).edit().putBoolean("minfo_sent", sent).commit();
    }

    public static String getCityInfo(Context context) {
        return prefs(context).getString("city", "");
    }

    public static void saveCity(Context context, String city) {
        prefs(context).edit().putString("city", city == null ? "" : city).commit();
    }

    /**
     * The city name without its "市" suffix, e.g. "北京市" gives "北京".
     */
    public static String judgeCity(String city) {
        if (city == null) {
            return "";
        }
        city = city.trim();
        return city.endsWith("市") ? city.substring(0, city.length() - 1) : city;
    }

    public static String getOsVersion(Context context) {
        return Build.VERSION.RELEASE;
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    public static String getTime() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }

    /**
     * Bytes this app sent and received since boot.
     */
    public static Object getTraffic() {
        int uid = Process.myUid();
        return TrafficMonitoring.monitoringEachApplicationSend(uid)
                + TrafficMonitoring.monitoringEachApplicationReceive(uid);
    }

    /**
     * The charset of the entity's content type, or "UTF-8".
     */
    public static String getEncode(HttpEntity entity) {
        Header type = entity.getContentType();
        if (type != null) {
            for (String part : type.getValue().split(";")) {
                part = part.trim();
                if (part.toLowerCase(Locale.US).startsWith("charset=")) {
                    return part.substring(8);
                }
            }
        }
        return "UTF-8";
    }

    public static int getCountLimited2Report(Context context, int defaultCount) {
        return prefs(context).getInt("count_limited_2_report", defaultCount);
    }

    public static void SetCountLimited2Report(Context context, int count) {
        prefs(context).edit().putInt("count_limited_2_report", count).commit();
    }
}
