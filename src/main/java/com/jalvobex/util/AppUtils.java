/*
 * Detects the first launch of each installed version and resets cached state when it happens, and
 * checks whether a named process is in the foreground. checkFirstRun compares the version code
 * saved in SettingPrefs with the one from PackageManager. On a mismatch it clears the channel
 * filter data, zeroes several stored tags and deletes two cache directories keyed by API URLs.
 * Only after that does it record the new code, so a crash midway repeats the reset on the next
 * launch.
 */
package com.jalvobex.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.jalvobex.log.Logger;
import com.jalvobex.api.ApiUrl;

import java.util.List;

public class AppUtils {
    private static final String TAG = AppUtils.class.getSimpleName();

    /**
     * @param context : Context to be used
     * @return Returns true : if its first run or Returns false : if its not a first run
     */
    public static Boolean checkFirstRun(Context context) {
        //returns the saved version
        int savedVersionCode = SettingPrefs.getInt("thisVerison", 0);
        //returns the current version
        int currentVersionCode = AppUtils.getVersionCode(context);
        // return false if its not a first run
        if (savedVersionCode == currentVersionCode) {
            Logger.info(TAG, "当前版本不是第一次运行");
            return false;
        } else {//版本号不一致，视为当前版本第一次运行
            Logger.info(TAG, "当前版本第一次运行");
            ChannelPrefs.putString("channelFilterData", "");
            SettingPrefs.setLong("explodepoint_data_tag", 0L);
            SettingPrefs.setLong("handpick_data_tag", 0L);
            SettingPrefs.setLong("handpick_recom_data_tag", 0L);
            SettingPrefs.setLong("channel_cversion", 0L);
            FileUtils2.deleteCacheDir(ApiUrl.getFullUrl("/n/api/choice/hotchange"));
            FileUtils2.deleteCacheDir(ApiUrl.getFullUrl("/n/api/baodian"));
            // Written last, so the next call sees matching codes and returns false.
            SettingPrefs.setInt("thisVerison", currentVersionCode);
            return true;
        }
    }


    public static boolean isProcessRunning(Context context, String proessName) {
        boolean isRunning = false;
        ActivityManager activityManager = (ActivityManager) context.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> lists = activityManager.getRunningAppProcesses();
        // getRunningAppProcesses can return null; null and empty both give false.
        if (lists == null || lists.size() == 0) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo info : lists) {
            // 100 is the value of RunningAppProcessInfo.IMPORTANCE_FOREGROUND; the loop keeps
            // scanning after a match.
            if (info.importance == 100 && info.processName.equals(proessName)) {
                isRunning = true;
            }
        }
        return isRunning;
    }

    private static int getVersionCode(Context context) {
        // Stays -1 when the lookup throws NameNotFoundException, which is swallowed.
        int versionCode = -1;
        try {
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
            versionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {

        }
        return versionCode;
    }
}
