/*
 * Plays a video that was downloaded earlier, found by its download task id. The first time
 * setCallback runs, it fills the local file path, title, vid and video type from the download
 * manager. createPlayer later turns that path into a PlayInfo. This item has no album list, and
 * startLoad just returns true.
 */
package com.valsaro.player.playermanager.item;

import android.content.Context;
import android.text.TextUtils;

import com.valsaro.api.DownloadInfo;
import com.valsaro.api.SohuPlayerItemBuilder;
import com.valsaro.player.ad.AdParamsBuilder;
import com.valsaro.player.app.AppContext;
import com.valsaro.player.download.DownloadManager;
import com.valsaro.player.playermanager.DataType;

import java.util.HashMap;

/**
 * 下载视频
 */
public class DownloadVideoItem extends PlayItem {

	/**
	 * Must be positive; setCallback rejects a zero or negative id with code 4006.
	 */
	public final long				taskId;
	private Context					context;
	private String					path;
	private long					vid;
	private int						videoType;

	public DownloadVideoItem(String id, long taskId, Context context) {
		this.itemId = id;
		this.context = context;
		this.taskId = taskId;
		this.type = 1;
	}

	@Override
	public SohuPlayerItemBuilder toBuilder() {
		return new SohuPlayerItemBuilder(itemId, taskId, context).setTitle(title)
				.setPoster(poster).setStartPosition(startPosition).setReserved(reserved);
	}

	@Override
	public ItemList<PlayItem> fetchAlbumList(int page, int pageSize, ItemListener callback) {
		return null;
	}

	@Override
	public void setCallback(ItemListener callback) {
		if (taskId <= 0) {
			if (null != callback) {
				callback.onErrorWithCode(DataType.PLAYINFO, 4006,
						"taskInfoId is invalid");
			}
			return;
		}
		if (null != callback) {
			// Readiness is reported before the path lookup below, so the callback sees the item
			// before path and title are set.
			callback.onItemReady(this, 1);
		}
		// The lookup runs only while path is empty, so later calls reuse the stored values.
		if (TextUtils.isEmpty(path)) {
			DownloadInfo info = DownloadManager.getInstance(AppContext.getContext()).getDownloadInfo(
					taskId);
			if (info == null) {
				if (null != callback) {
					callback.onErrorWithCode(DataType.PLAYINFO, 4006,
							"not support sohuplayer not allow dwonload video");
				}
				return;
			}
			this.videoType = info.getDownloadVideoType();
			// Directory and file name are joined with no separator added.
			this.path = info.getSaveDir() + info.getSaveFileName();
			this.title = info.getTitle();
			this.vid = info.getVid();
		}
	}

	@Override
	public boolean startLoad(boolean isPrevious, ItemListener callback) {
		return true;
	}

	@Override
	public String getPlayUrl() {
		return path;
	}

	@Override
	public HashMap<String, String> getAdParams(int type) {
		return new AdParamsBuilder(type, 0, 1)
				.setVid(getVid()).setFileSize(
						getFileSize()).setReferer(getReferer()).setChannelName(getChannelName())
				.build();
	}

	@Override
	public long getVid() {
		return vid;
	}

	@Override
	public PlayInfo createPlayer() {
		// fromUri returns null while path is empty, so this result is null until setCallback has
		// resolved the path. A local path that does not start with http gets a LOCAL source.
		PlayInfo info = PlayInfo.fromUri(path, title);
		if (null != info) {
			info.position = startPosition;
			// The long vid is narrowed to int here.
			info.setVid((int) vid);
		}
		return info;
	}

	public Context getContext() {
		return context;
	}

	public int getDownloadVideoType() {
		return videoType;
	}
}
