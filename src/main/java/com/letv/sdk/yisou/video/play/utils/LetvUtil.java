/*
 * Static helpers for device identity, client and OS info, network state, time formatting and
 * iResearch playback tracking. Device ids are MD5 hex digests from MD5Helper over concatenated
 * telephony, build and Wi-Fi values, read through either the passed context or LetvSdk's context
 * depending on the method. ireTrackerEventStart and ireTrackerEventEnd work as a pair: both pick
 * the same event id, and a start whose id falls back to the video mid leaves it in
 * sLastFallbackEventId for the next end call to consume. Most lookups fold missing values into
 * empty strings, while getDeviceId and MD5Helper throw RuntimeException instead.
 */
package com.letv.sdk.yisou.video.play.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import cn.com.iresearch.mapptracker.IRMonitor;

import com.letv.http.LetvHttpConstant;
import com.letv.sdk.yisou.video.LetvSdk;
import com.letv.sdk.yisou.video.play.bean.AlbumNew;
import com.letv.sdk.yisou.video.play.bean.Video;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Formatter;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 工具类
 */

public class LetvUtil{

    // Unhashed mid-based id used by the last start event that had no channel code or pid.
    private static volatile String sLastFallbackEventId;

    /**
     * True when the package manager resolves pkgName, and the GET_UNINSTALLED_PACKAGES flag widens
     * the lookup to packages removed with their data kept; a null or empty name gives false.
     */
    public static boolean checkBrowser(Context context, String pkgName) {
        boolean installed = false;
        if ((pkgName != null) && (!pkgName.equals(""))) {
            try {
                context.getPackageManager().getApplicationInfo(pkgName, PackageManager.GET_UNINSTALLED_PACKAGES);
                installed = true;
            } catch (PackageManager.NameNotFoundException e) {
                installed = false;
            }
        }
        return installed;
    }

    /**
     * @return DeviceId 完全取决于IMEI IMSI + Device Name + Brand Name + MAC
     */
    public static String generateDeviceId(Context context) {

        // Concatenates IMEI, IMSI (or getIMSI's fallback hash), model, brand and MAC with no
        // separators before hashing, so empty parts leave no trace in the input.
        StringBuilder uiid = new StringBuilder();
        uiid.append(
                getIMEI(context)).append(getIMSI(context)).append(
                getDeviceName()).append(getBrandName()).append(
                getMacAddress(context)
        );
        return MD5Helper(uiid.toString());
    }

    /**
     * Same input minus the IMSI; getIMSI calls this as its fallback, so including the IMSI here
     * would recurse.
     */
    private static String generate_DeviceId(Context context) {

        StringBuilder uiid = new StringBuilder();
        uiid.append(
                getIMEI(context)).append(getDeviceName()).append(
                getBrandName()).append(
                getMacAddress(context));
        return MD5Helper(uiid.toString());
    }

    /**
     * 取 IMEI，没有时用 MAC 地址的 MD5 代替
     */
    public static String getDeviceId(Context context) {
        String deviceId;
        // Without an SDK context the id is an empty string rather than a hash.
        if (LetvSdk.getInstance().getContext() == null) {
            deviceId = "";
        } else {
            TelephonyManager tm = (TelephonyManager) LetvSdk.getInstance().getContext().getSystemService(Context.TELEPHONY_SERVICE);
            deviceId = tm.getDeviceId();
            // With no telephony id, the MD5 of the Wi-Fi MAC is used, and when neither exists the
            // method throws rather than returning empty.
            if (deviceId == null || deviceId.length() <= 0) {
                WifiManager wifiManager = (WifiManager) LetvSdk.getInstance().getContext().getSystemService(Context.WIFI_SERVICE);
                WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                if (wifiInfo == null) {
                    throw new RuntimeException("getIEMI(Context context):wifiManager.getConnectionInfo() ==> null");
                }
                String macAddress = wifiInfo.getMacAddress();
                if (macAddress == null || "".equals(macAddress.trim())) {
                    throw new RuntimeException("getIEMI(Context context):wifiInfo.getMacAddress() ==> null");
                }
                deviceId = MD5Helper(macAddress);
            }
        }
        return deviceId;
    }

    public static String getIMEI(Context context) {
        String deviceId = "";
        try{
            TelephonyManager tm = (TelephonyManager) LetvSdk.getInstance().getContext().getSystemService(Context.TELEPHONY_SERVICE);
            deviceId = tm.getDeviceId();
            if (deviceId != null && deviceId.length() > 0) {
                deviceId = deviceId.replace(" ", "");
            } else {
                deviceId = "";
            }
        }catch(Exception e){
            e.printStackTrace();
            deviceId = "";
        }
        return deviceId;
    }

    /**
     * Reads through the passed context, unlike getIMEI; spaces are removed, and an absent or
     * all-space subscriber id is replaced by generate_DeviceId's hash.
     */
    public static String getIMSI(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String deviceId = tm.getSubscriberId();
        if (deviceId != null && deviceId.length() > 0) {
            deviceId = deviceId.replace(" ", "");
            if (TextUtils.isEmpty(deviceId)) {
                deviceId = generate_DeviceId(context);
            }
        } else {
            deviceId = generate_DeviceId(context);
        }
        return deviceId;
    }

    public static String getMacAddress(Context context) {
        String macAddress = "";
        WifiManager wifiManager = null;
        WifiInfo wifiInfo = null;

        // A null context gives an empty MAC instead of failing.
        if (context == null) {
            return macAddress;
        }
        wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        wifiInfo = wifiManager.getConnectionInfo();
        if (wifiInfo != null) {
            macAddress = wifiInfo.getMacAddress();
            if (macAddress == null || macAddress.length() <= 0) {
                macAddress = "";
            }
        }
        return macAddress;
    }

    public static String getDeviceName() {
        String deviceName = Build.MODEL;
        if (deviceName == null || deviceName.length() <= 0) {
            deviceName = "";
        }
        return deviceName;
    }

    public static String getBrandName() {
        String brand = Build.BRAND;
        if (brand == null) {
            brand = "";
        } else if (brand.length() <= 0) {
            brand = "";
        }
        return brand;
    }


    /**
     * Returns the 32-character lowercase hex MD5 of the UTF-8 bytes; a null input throws
     * NullPointerException from getBytes.
     */
    public static String MD5Helper(String signValue) {
        try {

            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.reset();
            messageDigest.update(signValue.getBytes("UTF-8"));

            byte[] resultByte = messageDigest.digest();
            StringBuilder result = new StringBuilder();
            for (int i = 0; i < resultByte.length; i++) {
                // Masking with 0xFF turns a signed byte into 0 to 255, and single-digit results
                // get a leading 0 so every byte takes two characters: byte 10 becomes 0a and byte
                // -1 becomes ff.
                if (Integer.toHexString(0xFF & resultByte[i]).length() == 1) {
                    result.append("0").append(Integer.toHexString(0xFF & resultByte[i]));
                } else {
                    result.append(Integer.toHexString(0xFF & resultByte[i]));
                }
            }
            return result.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Reached only when MD5 or UTF-8 is unavailable; after printing the cause, the method
        // throws rather than returning a partial id.
        throw new RuntimeException("no device Id");
    }

    public static String getClientVersionName(Context context) {
        return "5.1";
    }

    /**
     * 0 when the SDK context is missing or the host package is not found.
     */
    public static int getClientVersionCode() {
		int code = 0;
        if (LetvSdk.getInstance().getContext() != null) {
            try {
                PackageManager pm = LetvSdk.getInstance().getContext().getPackageManager();
                PackageInfo pi = pm.getPackageInfo(LetvSdk.getInstance().getContext().getPackageName(), 0);
                code = pi.versionCode;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return code;
    }

    public static String getOSVersionName() {
        return Build.VERSION.RELEASE;
    }

    public static String getPcode() {
        return LetvConfiguration.getPcode();
    }

    /**
     * 得到渠道来源
     */
    public static String getSource() {

        return LetvConfiguration.getSource();

    }

    /**
     * 获取手机型号
     * @return userAgent
     */
    public static String getUserAgent() {

        // Build.MODEL with at most one double quote removed from each end, so a quoted model X1
        // comes back as X1.
        StringBuilder result = new StringBuilder(Build.MODEL);

        if (result.toString().startsWith("\"")) {
            result.deleteCharAt(0);
        }
        if (result.toString().endsWith("\"")) {
            result.deleteCharAt(result.length() - 1);
        }
        return result.toString();

    }

    /**
     * 获得手机的sdk版本
     * @return sdk版本
     */
    public static String getSDK() {
        return Build.VERSION.SDK;
    }


    public static String getUID() {
        return "";
    }


    /**
     * 判断是否有可以用的网络
     * @param context
     * @return
     */
    public static boolean hasNet(Context context) {
        return NetWorkTypeUtils.getAvailableNetWorkInfo() != null ? true
                : false; // 没有网络
    }

    /**
     * 当前网络类型：移动网络返回 "3G"，其他返回 "wifi"，无网络返回 null
     */
    public static String getNetType(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            if (networkInfo != null) {
                if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                    return "3G";
                }
                return "wifi";
            }
        }
        return null;
    }

    /**
     * Each call also pushes the configured flag into LetvHttpConstant, so the HTTP layer's debug
     * setting follows the value most recently read here.
     */
    public static boolean isDebug() {
        boolean debug = LetvConfiguration.isDebug();
        LetvHttpConstant.setDebug(debug);
        return debug;
    }


    /**
     * 将加载耗时格式化为秒，大于 120000 时视为起始时间戳
     * @param pSeconds
     * @return
     */
    public static float staticticsLoadTimeInfoFormat(long pSeconds) {
        long milliseconds = pSeconds;
        // Values above 120000 are taken as a start timestamp in milliseconds and replaced by the
        // time elapsed since it; smaller values are already a duration.
        if (pSeconds > 120000) {
            milliseconds = System.currentTimeMillis() - pSeconds;
        }
        // Integer division by 10, then float division by 100, yields seconds truncated to two
        // decimals: 12345 becomes 1234, then 12.34.
        milliseconds = milliseconds / 10;
        return milliseconds * 1.0f / 100.0f;
    }

    /**
     * 格式化时间，即将字符串变成两位长度 例：0转换成00
     * @param meavottime 要格式化的字符串
     * @return 格式化之后的字符串
     */
    public static String getStringTwo(String meavottime) {
        // Only pads strings shorter than two characters: 5 becomes 05 and an empty string becomes
        // 0, while a null argument throws NullPointerException.
        if (meavottime.length() < 2)
            meavottime = "0" + String.valueOf(meavottime);
        return meavottime;
    }


    /**
     * 艾瑞统计：视频播放开始事件
     * @param context
     * @param album
     * @param video
     * @param aChannelCode
     */
    public static void ireTrackerEventStart(Context context, AlbumNew album, Video video, String aChannelCode, String pid) {
        boolean mIsVideo;

        try {
            Map<String, String> map = new HashMap<String, String>();   //用于储存参数
            // A null album means a standalone video, so the category, year, area, episode and
            // director fields come from the video or fixed defaults instead.
            if (album == null) {
                mIsVideo = true;
            } else {
                mIsVideo = false;
            }
            // With no video nothing is recorded, and any exception while building or sending the
            // event is printed and swallowed.
            if (video != null) {
                String event_id = null;  //事件id


                map.put("VN", video.getNameCn());     //视频标题
                //视频分类
                if (!mIsVideo) {
                    map.put("VC",album.getSubCategory());
                } else {
                    map.put("VC", getChannelName(video.getCid()));
                }

                if (!mIsVideo) {
                    map.put("VY",album.getReleaseDate());
                } else {
                    map.put("VY",video.getReleaseDate());
                }      //年份

                if (!mIsVideo) {
                    map.put("VA", album.getArea());
                } else {
                    map.put("VA","");
                }

                if (!mIsVideo) {
                    map.put("VJ", album.getEpisode() + "");
                } else {
                    map.put("VJ", "1");
                }     //集数

                if (!mIsVideo) {
                    map.put("VD", album.getDirectory() + album.getStarring());
                } else {
                    map.put("VD", "不详"
                    );
                }

                map.put("VT", "[A]" + video.getDuration());    //时长
                map.put("VV", "1.0");     //视频版本

                // A non-null channel code wins even when empty, and an empty result then falls
                // through to the mid-based id below rather than to pid.
                if (aChannelCode != null) {
                    event_id = aChannelCode;
                } else {
                    event_id = pid;
                }

                // The unhashed fallback is stored so the matching end call, which has no video,
                // can rebuild the same id.
                if (TextUtils.isEmpty(event_id)) {
                    event_id = video.getMid() + "" + "letv";
                    sLastFallbackEventId = event_id;
                }

                // The event is keyed by the MD5 of the chosen id, which is also sent as the VU
                // parameter.
                event_id = MD5Helper(event_id);
                map.put("VU", event_id);
                IRMonitor.getInstance(context).onEventStart("letv_android_vv", event_id, map);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * 艾瑞统计：视频播放结束事件
     * @param context
     * @param aChannelCode
     */
    public static void ireTrackerEventEnd(Context context, String aChannelCode,String pid) {
        String event_id = null;  //事件id
        if (aChannelCode != null) {
            event_id = aChannelCode;
        }else{
            event_id =pid;
        }
        // An empty id takes the stored fallback and clears it, so one stored start id is ended at
        // most once.
        if (TextUtils.isEmpty(event_id)) {
            event_id = sLastFallbackEventId;
            sLastFallbackEventId = null;
        }
        // Nothing is reported when no id is available. ireTrackerEventEnd hashes the same
        // aChannelCode-then-pid choice as the start event, with the same mid-based fallback.
        if (event_id != null) {
            try {
                event_id = MD5Helper(event_id);
                IRMonitor.getInstance(context).onEventEnd("letv_android_vv", event_id);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Maps channel ids to display names; ids without a case, such as 18, 21 or anything above 23,
     * give an empty string.
     */
    public static String getChannelName(int cid) {
        String name = "";
        switch (cid) {
            case 1:
                name = "电影";
                break;
            case 2:
                name = "电视剧";
                break;
            case 3:
                name = "娱乐";
                break;
            case 4:
                name = "体育";
                break;
            case 5:
                name = "动漫";
                break;
            case 6:
                name = "资讯";
                break;
            case 7:
                name = "原创";
                break;
            case 8:
                name = "其他";
                break;
            case 9:
                name = "音乐";
                break;
            case 10:
                name = "搞笑";
                break;
            case 11:
                name = "综艺";
                break;
            case 12:
                name = "科教";
                break;
            case 13:
                name = "生活";
                break;
            case 14:
                name = "汽车";
                break;
            case 15:
                name = "电视节目";
                break;
            case 16:
                name = "纪录片";
                break;
            case 17:
                name = "公开课";
                break;
            case 19:
                name = "自制";
                break;
            case 20:
                name = "风尚";
                break;
            case 22:
                name = "财经";
                break;
            case 23:
                name = "旅游";
                break;
        }
        return name;
    }

    /**
     * Duration in seconds formatted as HH:MM:SS, e.g. 3725 gives 01:02:05; hours keep growing
     * without wrapping.
     */
    public static String getNumberTime(long duration) {
        String numberTime;
        StringBuilder mFormatBuilder;
        Formatter mFormatter;
        long totalSeconds = duration;
        mFormatBuilder = new StringBuilder();
        mFormatter = new Formatter(mFormatBuilder, Locale.getDefault());
        long seconds = totalSeconds % 60;
        long minutes = (totalSeconds / 60) % 60;
        long hours = totalSeconds / 3600;
        mFormatBuilder.setLength(0);
        try {
            numberTime = mFormatter.format("%02d:%02d:%02d", hours, minutes, seconds).toString();
        } finally {
            mFormatter.close();
        }
        return numberTime;
    }

    public static String stringForTime(int timeMs) {
        StringBuilder mFormatBuilder;
        Formatter mFormatter;
        // Milliseconds are truncated to whole seconds first, so 61500 gives 00:01:01 and values
        // under 1000 give 00:00:00.
        int totalSeconds = timeMs / 1000;
        mFormatBuilder = new StringBuilder();
        mFormatter = new Formatter(mFormatBuilder, Locale.getDefault());
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;
        mFormatBuilder.setLength(0);
        try {
            return mFormatter.format("%02d:%02d:%02d", hours, minutes, seconds).toString();
        } finally {
            mFormatter.close();
        }
    }

    /**
     * True only if a running process whose name equals the app's package name has
     * IMPORTANCE_FOREGROUND; a null process list gives false.
     */
    public static boolean isAppOnForeground() {
        // Returns a list of application processes that are running on the
        // device

        ActivityManager activityManager = (ActivityManager) LetvSdk.getInstance().getContext().getApplicationContext()
                .getSystemService(Context.ACTIVITY_SERVICE);
        String packageName = LetvSdk.getInstance().getContext().getApplicationContext().getPackageName();

        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager
                .getRunningAppProcesses();
        if (appProcesses == null)
            return false;

        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            // The name of the process that this object is associated with.
            if (appProcess.processName.equals(packageName)
                    && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;

    }

    
    /**
     * Appends the current millisecond time to the device id, so the result changes from one
     * millisecond to the next, in the form hash_millis.
     */
    public static String getUUID(Context context){
        return LetvUtil.generateDeviceId(context)+"_"+System.currentTimeMillis();
    }
}
