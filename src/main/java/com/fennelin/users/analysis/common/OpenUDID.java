package com.fennelin.users.analysis.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import java.util.UUID;

/**
 * 设备标识: a random id kept in the preferences, and per corp the MD5 of the corp and that id.
 * The second id comes from ANDROID_ID and is null where the device has none.
 */
public class OpenUDID {
    private static String openUDID;
    private static String androidId;

    public static synchronized void syncContext(Context context) {
        if (openUDID != null) {
            return;
        }
        SharedPreferences prefs = context.getSharedPreferences("openudid_prefs", Context.MODE_PRIVATE);
        openUDID = prefs.getString("openudid", null);
        if (openUDID == null) {
            openUDID = UUID.randomUUID().toString();
            prefs.edit().putString("openudid", openUDID).commit();
        }
        androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getCorpUDID(String corp) {
        return openUDID == null ? null : MD5Utility.md5Appkey(corp + openUDID);
    }

    public static String getCorpUDID2(String corp) {
        return androidId == null || androidId.length() == 0 ? null : MD5Utility.md5Appkey(corp + androidId);
    }
}
