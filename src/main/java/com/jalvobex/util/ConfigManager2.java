/*
 * Starts a config fetch on construction; config stays null until ConfigHandler receives a reply
 * and stores it.
 */
package com.jalvobex.util;

import android.os.Handler;

import com.jalvobex.bean.ConfigController;
import com.jalvobex.api.VideoApi;

/**
 * 客户端配置获取与解析类
 *
 */
public final class ConfigManager2{
    Handler handler;
    public ConfigController config;

    public ConfigManager2() {
        handler = new ConfigHandler(this);
        VideoApi.fetchConfig(this.handler);
    }
}
