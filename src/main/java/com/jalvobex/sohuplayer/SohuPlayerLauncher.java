/*
 * Starts the player screen for an on-demand item by sending the action intent that
 * SohuPlayerActivity.handleIntent reads as type 1.
 */
package com.jalvobex.sohuplayer;

import android.content.Context;
import android.content.Intent;

import com.jalvobex.bean.VideoBean;

/**
 * 用于视频播放启动
 *
 */
public final class SohuPlayerLauncher {
	
	public static void startSohuPlayer(Context context, long aid, long vid, int site, int seekTime, VideoBean videoBean) {
		Intent i = new Intent("sohu.intent.action.JALVOBEX");
		i.putExtra("type", 1);
		i.putExtra("aid", aid);
		i.putExtra("vid", vid);
		i.putExtra("site", site);
		i.putExtra("videoBean", videoBean);
		// Negative seek times are clamped, so -5 is sent as startPosition 0.
		if (seekTime < 0) {
			seekTime = 0;
		}
		i.putExtra("startPosition", seekTime);
		context.startActivity(i);
	}

}
