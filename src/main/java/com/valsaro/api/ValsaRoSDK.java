package com.valsaro.api;

import android.content.Context;

import com.valsaro.player.app.AppContext;

/**
 * <p>功能描述：SDK 初始化，须在创建 ValsaRoPlayer 之前调用。</p>
 */
public class ValsaRoSDK {

	public static void init(Context context) {
		AppContext.init(context);
	}
}
