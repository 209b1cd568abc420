package com.jalvobex.player.util;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

public final class IntentHelper {

	/**
	 * 要播放的地址：intent 的 data，没有时取 "path" 或 "url" 参数
	 */
	public static Uri getIntentUri(Intent intent) {
		if (intent == null) {
			return null;
		}
		Uri uri = intent.getData();
		if (uri == null) {
			String path = intent.getStringExtra("path");
			if (TextUtils.isEmpty(path)) {
				path = intent.getStringExtra("url");
			}
			if (!TextUtils.isEmpty(path)) {
				uri = Uri.parse(path);
			}
		}
		return uri;
	}
}
