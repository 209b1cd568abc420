/*
 * Handles a tap on a finished-download row. In multi mode the tap toggles the row checkbox and the
 * bean's selection flag. Otherwise it copies the download into a VideoBean, reports play
 * statistics and starts playback. Downloads of webType 1 go to DownloadPlayer when the SDK-player
 * setting is on and the bean has a positive sdkId. All others open VideoActivity with the local
 * path or a joined list of segment paths, and only if the first file still exists.
 */
package com.jalvobex.adapter;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.jalvobex.bean.OfflineDownloadBean;
import com.jalvobex.bean.VideoBean;
import com.jalvobex.config.AppConfig;
import com.jalvobex.download.player.DownloadPlayer;
import com.jalvobex.player.ui.VideoActivity;
import com.jalvobex.player.util.PlayerUtils;
import com.jalvobex.util.CommonUtils;
import com.jalvobex.util.SettingPrefs;
import com.jalvobex.util.StatisticalUtil;
import com.jalvobex.util.ToastUtils;

import java.io.File;

final class OfflineItemClickListener implements View.OnClickListener {
	final OfflineDownloadBean bean;
	final OfflineItemViewHolder holder;
	final OfflineDownloadAdapter adapter;
	/**
	 * Set only when the local file is found; an empty value means the file is gone.
	 */
	String playPath = null;

	OfflineItemClickListener(OfflineDownloadAdapter adapter,
			OfflineDownloadBean bean, OfflineItemViewHolder holder) {
		this.adapter = adapter;
		this.bean = bean;
		this.holder = holder;
	}

	@Override
	public void onClick(View arg0) {
		if (bean == null) {
			return;
		}

		// In multi mode, setChecked also fires the SelectChangeListener attached in getView, which
		// writes the same flag and refreshes the buttons.
		if (adapter.multiMode) {
			if (holder.checkBox.isChecked()) {
				holder.checkBox.setChecked(false);
				bean.cb_multi_state = false;
			} else {
				holder.checkBox.setChecked(true);
				bean.cb_multi_state = true;
			}
		} else {
			VideoBean videoBean = new VideoBean();
			videoBean.name = CommonUtils.stripFontTags(bean.name);
			videoBean.dataModel = bean.dataModel;
			videoBean.gid = bean.gid;
			videoBean.pubDate = bean.pubDate;
			videoBean.subTitle = bean.subTitle;
			videoBean.localPath = bean.localPath;
			videoBean.eid = bean.eid;
			videoBean.num = bean.num;
			videoBean.url = bean.url;
			// The time recorded is the moment of this tap, not the time of the download.
			videoBean.time = System.currentTimeMillis();
			videoBean.def = bean.def;
			videoBean.webType = bean.webType;
			videoBean.offlineType = 1;
			videoBean.segTotal = bean.segTotal;
			videoBean.imgUrl = bean.imgUrl;
			// A first play moves playPosition from 0 to 1 both in memory and in the database, so
			// the row stops showing the new badge on its next bind.
			if (bean.playPosition == 0) {
				bean.playPosition = 1;
				adapter.dao.updateDownloadPosition(bean.eid, 1, bean.totalTime);
			}
			StatisticalUtil.getInstance(adapter.context).reportCachePlay();
			StatisticalUtil.getInstance(adapter.context).reportPlay(
					videoBean.dataModel, "p_offline_download",
					videoBean.gid, videoBean.eid, videoBean.def,
					videoBean.webType, videoBean.offlineType);

			if (bean.webType == 1
					&& SettingPrefs
							.getBoolean(AppConfig.USE_SDK_PLAYER_KEY, false)
					&& bean.sdkId > 0) {
				DownloadPlayer.play(adapter.context, videoBean);
			} else {
				Intent intent = new Intent(adapter.context, VideoActivity.class);
				playPath = null;

				if (bean.segTotal > 0) {
					// 分段文件：各段路径以 "|" 连接
					int segTotal = bean.segTotal;
					StringBuilder sb = new StringBuilder();
					String path = bean.localPath;
					// Inserts the eid as a directory after video_down; for example,
					// /sd/video_down/a.mp4 with eid 7 becomes /sd/video_down/7/a.mp4. A path
					// without that marker is kept as it is.
					String[] pathItems = path.split("/video_down");
					if (pathItems.length > 1) {
						path = pathItems[0] + "/video_down/" + videoBean.eid
								+ pathItems[1];
					}
					// Each segment gets its index after an underscore and a trailing bar; for
					// example, 2 segments give path_0|path_1|.
					for (int i = 0; i < segTotal; i++) {
						sb.append(path).append("_").append(i).append("|");
					}
					videoBean.localPath = sb.toString();
					// Only the first segment is checked for existence.
					String[] playItems = videoBean.localPath.split("\\|");

					if (null != playItems && playItems.length > 0) {
						File mFile = new File(playItems[0]);
						if (mFile.exists()) {
							playPath = videoBean.localPath;
						}
					}
					intent.setData(Uri.parse(sb.toString()));
				} else {
					File mFile = new File(bean.localPath);
					if (mFile.exists()) {
						playPath = videoBean.localPath;
					}
					intent.setData(Uri.parse(bean.localPath));
				}
				// Play history is written and the player started only when a file was found; the
				// VideoBean travels under the key playHistoryBean.
				if (!TextUtils.isEmpty(playPath)) {
					PlayerUtils.insertPlayHistory(adapter.dao, videoBean);
					Bundle mBundle = new Bundle();
					mBundle.putSerializable("playHistoryBean", videoBean);
					intent.putExtras(mBundle);
					adapter.context.startActivity(intent);
				} else {
					ToastUtils.showShortCached("离线缓存视频文件已经被删除");
				}
			}
		}
	}
}
