package com.fennelin.ecom.mads.util;

import android.content.Context;

public class AndroidHelper {
    /**
     * The app's versionName, or "" when unknown.
     */
    public static String getVersion(Context context) {
        try {
            String version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return version == null ? "" : version;
        } catch (Exception e) {
            return "";
        }
    }
}
