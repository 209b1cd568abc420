package com.fennelin.users.analysis.mobilephoneInfo;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.fennelin.users.analysis.common.CommonUtil;
import com.fennelin.users.analysis.common.OpenUDID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设备信息. Ids the device does not give out (IMEI, IMSI, MAC) are "".
 */
public class MobilePhoneInfo {
    private static Boolean firstStart;
    private final Context context;

    public MobilePhoneInfo(Context context) {
        this.context = context;
    }

    /**
     * The mobile info report (type 0).
     */
    public JSONObject encapsulationInfo() {
        JSONObject root = new JSONObject();
        try {
            root.put("type", "type_mobileinfo");
            root.put("appkey", CommonUtil.getAppKey(context));
            root.put("cpid", CommonUtil.getChannelId(context));
            root.put("last_cpid", CommonUtil.getLastChannelId(context));
            root.put("sdk_version", "3.0.6");
            root.put(PhoneParameter.PHONE_OPEN_UDID, OpenUDID.getCorpUDID("com.fennelin"));
            root.put("phone_udid2", OpenUDID.getCorpUDID2("com.fennelin") == null ? "" : OpenUDID.getCorpUDID2("com.fennelin"));
            root.put(PhoneParameter.PHONE_IMEI, getIMEI());
            root.put(PhoneParameter.PHONE_IMSI, getIMSI());
            root.put(PhoneParameter.PHONE_MAC, getMacAddress());
            root.put(PhoneParameter.PHONE_SOFTNAME, getSoftName());
            root.put(PhoneParameter.PHONE_SOFTVERSION, getSoftVersion());
            root.put(PhoneParameter.PHONE_MODEL, getBuidlModel());
            root.put(PhoneParameter.PHONE_RESOLUTION, getResolution());
            root.put(PhoneParameter.PHONE_FIRMWARE_VERSION, getFirmwareVersion());
            root.put(PhoneParameter.PHONE_APN, getAPN());
            root.put(PhoneParameter.PHONE_CITY, getCity(context));
            root.put("phone_first_run", getFirst(context));
            root.put("currentnetworktype", CommonUtil.getNetworktype(context));
            root.put("src_code", getSrcCode(context));
            root.put("os", "android");
        } catch (JSONException e) {
            CommonUtil.printELog(CommonUtil.LOG_TAG + "-encapsulationInfo", "", e);
        }
        return root;
    }

    /**
     * "wifi", or the mobile access point name, or "".
     */
    public String getAPN() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null) {
            return "";
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "wifi";
        }
        return info.getExtraInfo() == null ? "" : info.getExtraInfo();
    }

    public String getBuidlModel() {
        return Build.MODEL;
    }

    public String getFirmwareVersion() {
        return Build.VERSION.RELEASE;
    }

    public String getIMEI() {
        return getIMEI(context);
    }

    public String getIMSI() {
        return getIMSI(context);
    }

    public String getMacAddress() {
        return getMacAddress(context);
    }

    /**
     * width*height in pixels.
     */
    public String getResolution() {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels + "*" + dm.heightPixels;
    }

    public String getSoftName() {
        return context.getPackageName();
    }

    public String getSoftVersion() {
        return CommonUtil.getVersion(context);
    }

    public static String getCity(Context context) {
        return CommonUtil.getCityInfo(context);
    }

    /**
     * 1 in the first run of the app after it was installed, else 0.
     */
    public static synchronized int getFirst(Context context) {
        if (firstStart == null) {
            SharedPreferences prefs = context.getSharedPreferences("common_prefs", Context.MODE_PRIVATE);
            firstStart = !prefs.contains("first_start_time");
            if (firstStart) {
                prefs.edit().putLong("first_start_time", System.currentTimeMillis()).commit();
            }
        }
        return firstStart ? 1 : 0;
    }

    public static boolean isFirstStart(Context context) {
        return getFirst(context) == 1;
    }

    private static TelephonyManager telephony(Context context) {
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    public static String getIMEI(Context context) {
        try {
            String imei = telephony(context).getDeviceId();
            return imei == null ? "" : imei;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getIMSI(Context context) {
        try {
            String imsi = telephony(context).getSubscriberId();
            return imsi == null ? "" : imsi;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getMacAddress(Context context) {
        try {
            WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            String mac = wifi.getConnectionInfo().getMacAddress();
            return mac == null ? "" : mac;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * The channel the app came from.
     */
    public static String getSrcCode(Context context) {
        return CommonUtil.getChannelId(context);
    }
}
