package com.jalvobex.api;

import android.content.pm.PackageManager;

import com.jalvobex.app.ProApplication;
import com.jalvobex.config.AppConfig;
import com.jalvobex.util.SettingPrefs;

/**
 * 接口地址：主域名，服务器配置 useBakUrl 打开时用备用域名。
 * 返回的地址已带公共参数，调用方可以继续追加 "&key=value"。
 */
public final class ApiUrl {
    public static final String BASE_URL = "http://api.jalvobex.example";
    public static final String BAK_BASE_URL = "http://api2.jalvobex.example";

    public static String build(String path) {
        String base = SettingPrefs.getBoolean(AppConfig.KEY_USE_BAK_URL, false) ? BAK_BASE_URL : BASE_URL;
        return base + path + "?os=android&ver=" + getVersionCode();
    }

    public static String buildUrl(String path) {
        return build(path);
    }

    public static String getFullUrl(String path) {
        return build(path);
    }

    private static int getVersionCode() {
        ProApplication app = ProApplication.getInstance();
        try {
            return app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}
