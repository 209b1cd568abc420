package com.jalvobex.parse.util;

import android.text.TextUtils;

import com.jalvobex.bean.ParseSourceDefitionBean;
import com.jalvobex.bean.VideoBean;
import com.jalvobex.log.Logger;
import com.jalvobex.util.StatisticalUtil;

import org.json.JSONException;

/**
 * 一个清晰度的JS解析结果：成功则带着播放地址回调，失败则解析下一个清晰度
 */
final class JsParseCallback implements JSInvokeResultCallback {

	final LocalParseTask task;
	final int position;
	final ParseSourceDefitionBean def;

	JsParseCallback(LocalParseTask task, int position, ParseSourceDefitionBean def) {
		this.task = task;
		this.position = position;
		this.def = def;
	}

	@Override
	public void onResult(String jsResult) {
		// 页面已关闭或用户已选了别的清晰度
		if (task.ondestory || def.isStop) {
			return;
		}
		String url = null;
		try {
			if (!TextUtils.isEmpty(jsResult)) {
				url = task.parse(jsResult);
			}
		} catch (JSONException e) {
			Logger.error(LocalParseTask.TAG, "js result error:" + e.toString());
		}
		VideoBean video = task.video;
		if (TextUtils.isEmpty(url)) {
			StatisticalUtil.getInstance(task.activity.getApplicationContext()).reportPlayParseResult(video, def,
					ParseResultCode.JAR_PARSE_ERROR);
			task.parseFail(position);
			return;
		}
		StatisticalUtil.getInstance(task.activity.getApplicationContext()).reportPlayParseResult(video, def,
				ParseResultCode.PARSE_SUCCESS);
		video.videoRealUrl = url;
		video.def = def.def;
		video.webType = def.webType;
		video.site = def.site;
		video.url = def.url;
		video.apiUrl = def.apiUrl;
		video.enableDownlaod = def.isDownLoad;
		video.localLibVersion = task.localLibVersion;
		def.parserState = ParseSourceDefitionBean.ParseState.STATE_SUCCESS;
		task.readyPlay = true;
		task.dismissDialog();
		task.callback.localParseResult(true, video);
	}
}
