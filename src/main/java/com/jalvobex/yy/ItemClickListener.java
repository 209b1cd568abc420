package com.jalvobex.yy;

import android.view.View;

import com.google.gson.Gson;
import com.jalvobex.util.SettingPrefs;

/**
 * 点击主播: 先保存主播信息(安装插件后 APPInstalledReceiver 读取), 插件已安装则进入直播间
 */
final class ItemClickListener implements View.OnClickListener {
    final YYHostAdapter adapter;
    final HostYYBean item;

    ItemClickListener(YYHostAdapter adapter, HostYYBean item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        SettingPrefs.putString("HostYYBean", new Gson().toJson(item));
        if (YYLiveShowUtils.isPluginApkInstalled(adapter.context, item)) {
            YYLiveShowUtils.skipToYYShow(adapter.context, item);
        }
    }
}
