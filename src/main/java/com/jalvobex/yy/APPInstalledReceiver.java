/*
 * Reacts to a package-installed broadcast when its data string matches the package checked below.
 * It reports the install, restores the host saved as JSON under the "HostYYBean" preference, and
 * opens that host's show through YYLiveShowUtils. Any exception is caught and printed, including
 * one from a missing data string.
 */
package com.jalvobex.yy;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.jalvobex.log.Logger;
import com.jalvobex.util.FileUtils2;
import com.jalvobex.util.SettingPrefs;
import com.jalvobex.util.StatisticalUtil;
import com.google.gson.Gson;

/**
 * @说明: 应用安装广播接收器, YY安装完成后跳转到保存的主播直播间并删除插件安装包
 */
public class APPInstalledReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        HostYYBean hostBean = null;
        try {
            Logger.debug("YYLiveShowUtils", "安装的应用：" + intent.getDataString());
            if (intent.getDataString().equals("package:com.duowan.mobile.kpsq")) {
                StatisticalUtil.getInstance(context).reportYyInstallSuccess();
                String json = SettingPrefs.getString("HostYYBean", null);
                if (json != null) {
                    hostBean = new Gson().fromJson(json, HostYYBean.class);
                }
                if (hostBean != null) {
                    YYLiveShowUtils.skipToYYShow(context, hostBean);
                }
                // This runs even when no host was saved, so the plugin directory is deleted after
                // every matching install.
                FileUtils2.deleteDirectory(YYLiveShowUtils.PLUGINS_PATH);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
