/*
 * Checks on a background thread that a cached video still exists. Back on the main thread, it
 * either saves the play to history, reports it and opens the player, or shows a toast that the
 * cache was deleted.
 */
package com.jalvobex.adapter;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;

import com.jalvobex.bean.VideoBean;
import com.jalvobex.player.ui.VideoActivity;
import com.jalvobex.player.util.PlayerUtils;
import com.jalvobex.util.StatisticalUtil;
import com.jalvobex.util.ToastUtils;

import java.io.File;

final class LocalPlayTask extends AsyncTask<Object, Void, Object>{

	final HistoryAdapter adapter;
	
	String localPath = null;
	private VideoBean bean;
	
	public LocalPlayTask(HistoryAdapter adapter, VideoBean bean) {
		this.adapter = adapter;
		this.bean = bean;
	}

	@Override
	protected Object doInBackground(Object[] params) {
		if (!TextUtils.isEmpty(bean.localPath)) {
			if (bean.segTotal > 0) {
				// Segmented caches store their paths joined by '|' and only the first segment is
				// checked, so "a.mp4|b.mp4" checks a.mp4 yet passes on the whole string.
				String[] paths = bean.localPath.split("\\|");
				if (paths != null && paths.length > 0) {
					File file = new File(paths[0]);
					if (file.exists()) {
						localPath = bean.localPath;
					}
				}

			} else {
				File file = new File(bean.localPath);
				if (file.exists()) {
					localPath = bean.localPath;
				}
			}
		}
		// Null means no usable file, which onPostExecute turns into the toast.
		return localPath;
	}

	@Override
	protected void onPostExecute(Object result) {
		super.onPostExecute(result);
		if (result != null) {
			bean.offlineType = 1;
			StatisticalUtil.getInstance(adapter.mContext).reportPlay(bean.dataModel,
					"p_play_history", bean.gid, bean.eid, bean.def,
					bean.webType, bean.offlineType);
			PlayerUtils.insertPlayHistory(adapter.historyDb, bean);
			StatisticalUtil.getInstance(adapter.mContext).reportCachePlay();
			Intent intent = new Intent(adapter.context, VideoActivity.class);
			Bundle bundle = new Bundle();
			
			bundle.putSerializable("playHistoryBean", bean);
			
			intent.putExtras(bundle);
			

			// The player's data URI is the full stored path, segments included.
			intent.setData(Uri.parse(bean.localPath));
			adapter.context.startActivity(intent);
		} else {
			ToastUtils.showShortCached("离线缓存视频文件已经被删除");
		}
	}
	
}
