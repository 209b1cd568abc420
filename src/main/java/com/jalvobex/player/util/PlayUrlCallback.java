package com.jalvobex.player.util;

import android.app.Activity;
import android.content.Intent;

import com.jalvobex.activity.ActWebView;
import com.jalvobex.activity.ActWebViewB4Play;
import com.jalvobex.bean.ParseSourceDefitionBean;
import com.jalvobex.bean.VideoBean;
import com.jalvobex.bean.VideoSourceBean;
import com.jalvobex.dao.VideoDao;
import com.jalvobex.log.Logger;
import com.jalvobex.parse.util.LocalParseTask;
import com.jalvobex.parse.util.OnlineParseTask;
import com.jalvobex.parse.util.ParseOverCallback;
import com.jalvobex.parse.util.ParseVideoPlayUrlAbstract;
import com.jalvobex.sohuplayer.SohuPlayerLauncher;
import com.jalvobex.util.PlayLauncher;

import java.util.ArrayList;

/**
 * PlayerUtils.executePlayTask 的解析流程：播放源列表到手后逐个清晰度JS解析，
 * 都失败时检测第一个有备用地址的清晰度，最后把结果交给 activity
 */
final class PlayUrlCallback extends ParseVideoPlayUrlAbstract {

	private static final String TAG = "PlayUrlCallback";

	final Activity activity;
	final VideoBean video;
	final VideoDao dao;
	ArrayList<ParseSourceDefitionBean> definitions = new ArrayList<ParseSourceDefitionBean>();
	LocalParseTask localTask;

	PlayUrlCallback(Activity activity, VideoBean video, VideoDao dao) {
		this.activity = activity;
		this.video = video;
		this.dao = dao;
	}

	@Override
	public void videoSourceResult(VideoSourceBean bean) {
		definitions = PlayerUtils.getDefinitions(bean, video);
		Logger.debug(TAG, "definitions:" + definitions.size());
		localTask = new LocalParseTask(activity, this, video, definitions, true, dao,
				activity instanceof ActWebViewB4Play);
		localTask.execute();
	}

	@Override
	public void localParseResult(boolean isSuccess, VideoBean video) {
		if (isSuccess) {
			parseOver(video, true);
			return;
		}
		// 备用地址播放时同样带上插件版本（出错上报用）
		video.localLibVersion = localTask.localLibVersion;
		ParseSourceDefitionBean backup = null;
		for (ParseSourceDefitionBean def : definitions) {
			if (def.bakUrl != null) {
				backup = def;
				break;
			}
		}
		new OnlineParseTask(activity, backup == null ? null : backup.bakUrl, this, video, dao).execute();
	}

	@Override
	public void onlineParseResult(boolean isSuccess, VideoBean video) {
		parseOver(isSuccess ? video : null, false);
	}

	@Override
	public void playWithWebView(String url, int webType) {
		localTask.onDestory();
		if (activity instanceof ActWebViewB4Play) {
			((ActWebViewB4Play) activity).loadUrl(url);
		} else {
			Intent intent = new Intent(activity, ActWebView.class);
			intent.putExtra("url", url);
			activity.startActivity(intent);
		}
	}

	@Override
	public void playWithSDK(VideoBean video) {
		localTask.onDestory();
		if (video.webType == 6) {
			PlayLauncher.startPlay(activity, video);
		} else if (video.webType == 1) {
			int site = video.sdkSite;
			for (ParseSourceDefitionBean def : definitions) {
				if (def.webType == video.webType && def.sdkId == video.sdkId) {
					site = def.sdkSite;
				}
			}
			int position = (int) dao.getPlayProgressByEid(video.eid).currentTime;
			SohuPlayerLauncher.startSohuPlayer(activity, video.sdkAid, video.sdkId, site, position, video);
		}
		if (activity instanceof ActWebViewB4Play) {
			activity.setResult(ActWebViewB4Play.RESULT_PLAYED);
			activity.finish();
		}
	}

	private void parseOver(VideoBean video, boolean isLocalParsed) {
		if (!activity.isFinishing()) {
			((ParseOverCallback) activity).parseOver(video, isLocalParsed);
		}
	}
}
