/*
 * Checks a backup play URL on a background thread. When the URL answers, the backup entry's
 * details are copied onto the VideoBean, play history is recorded and success is reported through
 * the callback. execute starts a UrlCheckThread. getUrlState makes the HTTP request and posts
 * ParseSuccessTask or ParseFailTask to the Handler made in the constructor, so results come back
 * on the constructing thread's looper.
 */
package com.jalvobex.parse.util;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;

import com.jalvobex.bean.ParseSourceBackupUrlBean;
import com.jalvobex.bean.VideoBean;
import com.jalvobex.dao.VideoDao;
import com.jalvobex.log.Logger;
import com.jalvobex.player.util.PlayerUtils;
import com.jalvobex.util.HttpClientFactory2;
import com.jalvobex.util.StatisticalUtil;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;

public class OnlineParseTask implements ParseTaskInterface {
	public final static String TAG = OnlineParseTask.class.getSimpleName();
	public ParseVideoPlayUrlAbstract callback;
	public ParseSourceBackupUrlBean backUpUrlBean;
	public Activity activity;
	public VideoBean video;
	public Handler handler;
	public boolean ondestory;
	public VideoDao dao;

	public OnlineParseTask(Activity activity,
			ParseSourceBackupUrlBean backUpUrlBean,
			ParseVideoPlayUrlAbstract callback, VideoBean video, VideoDao dao) {
		ondestory = false;
		// Handler() binds to the current thread's Looper, so the task must be built on a thread
		// that has one.
		handler = new Handler();
		this.backUpUrlBean = backUpUrlBean;
		this.callback = callback;
		this.video = video;
		this.activity = activity;
		this.dao = dao;
	}

	@Override
	public void execute() {
		if (backUpUrlBean != null) {
			String url = ParseUtils.getUrl(backUpUrlBean);
			new UrlCheckThread(this, url).start();
		} else {
			Logger.debug("parsenew", "在线解析失败3");
			callback.onlineParseResult(false, video);
			return;
		}
	}

	public void execute(String url) {
		// The M3U8 conversion runs before the empty check, so an empty converted path counts as
		// failure.
		if (backUpUrlBean.isM3U8 && backUpUrlBean.isDownload)
			url = ParseUtils.getLocalPathfromNetUrl(url, activity);
		if (!TextUtils.isEmpty(url)) {
			// A null video ends here with no callback.
			if (video == null)
				return;
			StatisticalUtil.getInstance(activity.getApplicationContext())
					.reportPlayBackup(video);

			video.videoRealUrl = url;
			video.def = backUpUrlBean.def;
			video.webType = backUpUrlBean.webType;
			video.apiUrl = backUpUrlBean.apiUrl;
			video.url = backUpUrlBean.url;
			video.site = backUpUrlBean.site;
			video.sdkId = backUpUrlBean.sdkId;

			video.enableDownlaod = backUpUrlBean.isDownLoad;

			Logger.debug(TAG, "video.videoRealUrl:" + video.videoRealUrl);

			video.time = System.currentTimeMillis();
			PlayerUtils.insertPlayHistory(dao, video);
			// Only the success report checks the destroyed flag; failures are still reported.
			if (!ondestory)
				callback.onlineParseResult(true, video);
		} else {
			Logger.debug("parsenew", "在线解析失败1");
			callback.onlineParseResult(false, video);
		}
	}

	/**
	 * 检测链接是否可连接
	 * 
	 * @param url
	 */
	public boolean getUrlState(String url) {
		Logger.debug("zenter", "getUrlState:" + url);
		boolean state = false;
		try {
			// Only the first segment of a bar-joined list is probed, so "u1|u2" requests u1.
			String[] urls = url.split("\\|");
			Logger.debug("zenter", "urls[0]:" + urls[0]);
			HttpGet httpGet = new HttpGet(urls[0]);
			HttpResponse httpResponse = HttpClientFactory2.createClient()
					.execute(httpGet);

			int code = httpResponse.getStatusLine().getStatusCode();
			Logger.debug("zenter", "code:" + code);
			// 200 or 301 to 399 counts as reachable; 300 and every other code do not.
			if (code == 200 || (code > 300 && code < 400)) {
				httpGet.abort();
				return state = true;
			} else {
				return state;
			}
		} catch (Exception e) {
			Logger.debug("zenter", "getUrlState Error:" + e.toString());
			return state;
		} finally {
			// The finally block posts one follow-up task per call, success or failure, even after
			// an exception.
			if (state) {
				handler.post(new ParseSuccessTask(this, url));
			} else {
				handler.post(new ParseFailTask(this));
			}
		}
	}

	@Override
	public void onDestory() {
		ondestory = true;
	}
}
