/*
 * Describes one playback for the player: a title, timings in milliseconds, a list of playable
 * sources and a Bundle of extra values. Three factories build it from a video detail, a live
 * entity or a bare address, and each returns null on missing input. The put methods and setters
 * write into the extras, which are created on the first write.
 */
package com.valsaro.player.playermanager.item;

import android.os.Bundle;
import android.text.TextUtils;

import com.valsaro.player.lib.SecPathManager;
import com.valsaro.player.net.entity.VideoDetail;
import com.valsaro.player.net.entity.VideoInfo2;
import com.valsaro.player.util.Logger;

public class PlayInfo {

	public String				title			= null;
	/**
	 * Static, so it holds the value set by the most recent fromVideo, fromLive or fromUri call
	 * across all instances. getSourceType returns the value kept per object in sourceType.
	 */
	private static int lastSourceType = 1;

	/**
	 * Only fromUri changes this field, to 1 for an http address or 2 otherwise; the other
	 * factories leave 1.
	 */
	private int sourceType = 1;

	public int position = 0;		// ms

	public int durationMs = 0;				// 视频时长

	public int totalMs = 0;

	/** 片头结束点与片尾开始点，毫秒；0 表示没有 */
	public int headMillSecond = 0;

	public int tailMillSecond = 0;

	private boolean notified = false;

	public ResultList sources;

	public Bundle extras;

	public static PlayInfo fromVideo(VideoDetail video) {
		if (video == null) {
			return null;
		}
		PlayInfo info = new PlayInfo();
		info.title = video.getTitle();
		// Server values are in seconds, so 90 seconds become 90000 ms.
		info.durationMs = video.getDurationSeconds() * 1000;
		info.totalMs = video.getTotalSeconds() * 1000;
		info.headMillSecond = info.durationMs;
		info.tailMillSecond = info.totalMs;
		info.clearSources();
		// With SecPathManager support, four M3U8 sources are added and then sorted. Without it, a
		// single MP4 source is added only when the play limit is 0. Otherwise the result has no
		// sources, and isEmpty returns true.
		if (SecPathManager.getInstance().isSupported()) {
			info.addSource(video.getHighUrl(), StreamType.M3U8, Definition.HIGH,
					SourceType.SINGLE_NET);
			info.addSource(video.getSuperUrl(), StreamType.M3U8, Definition.SUPER,
					SourceType.SINGLE_NET);
			info.addSource(video.getOriginalUrl(), StreamType.M3U8, Definition.ORIGINAL,
					SourceType.SINGLE_NET);
			info.addSource(video.getFluencyUrl(), StreamType.M3U8, Definition.FLUENCY,
					SourceType.SINGLE_NET);
		}
		else if (video.getPlayLimit() == 0) {
			info.addSource(video.getMp4Url(), StreamType.MPEG4, Definition.FLUENCY,
					SourceType.SINGLE_NET);
		}
		info.prepareSources();
		lastSourceType = 1;
		return info;
	}

	public static PlayInfo fromLive(VideoInfo2 entity) {
		if (entity == null || entity.getDetail() == null)
			return null;
		PlayInfo info = new PlayInfo();
		info.title = entity.getDetail().getTitle();
		// Live sources are added as given with no sort, and sourceType keeps its default of 1.
		info.addSource(entity.getDetail().getHighUrl(), StreamType.M3U8, Definition.HIGH,
				SourceType.LIVE);
		info.addSource(entity.getDetail().getFluencyUrl(), StreamType.M3U8, Definition.FLUENCY,
				SourceType.LIVE);
		lastSourceType = 1;
		return info;
	}

	public static PlayInfo fromUri(String url, String title) {
		if (TextUtils.isEmpty(url)) {
			return null;
		}
		PlayInfo info = new PlayInfo();
		info.title = title;
		// Any address starting with http counts as network, https included. The m3u8 check ignores
		// case and looks anywhere in the string, so an https address containing M3U8 gets an M3U8
		// stream.
		boolean isNet = url.startsWith("http");
		StreamType streamType = StreamType.UNCERTAINTY;
		if (isNet && url.toLowerCase().contains("m3u8")) {
			streamType = StreamType.M3U8;
		}
		// Every other address keeps UNCERTAINTY, and a path that does not start with http becomes
		// a LOCAL source.
		info.addSource(url, streamType, Definition.FLUENCY, isNet ? SourceType.SINGLE_NET
				: SourceType.LOCAL);
		// The raw address is also kept under the uri extra.
		info.putString("uri", url);
		lastSourceType = isNet ? 1 : 2;
		info.sourceType = lastSourceType;
		return info;
	}

	private void addSource(String uri, StreamType m3U8, Definition fluency, SourceType sourceType) {
		// The list is created even when uri is empty, so after any factory sources is non-null but
		// may still hold nothing. Empty uris are skipped.
		if (sources == null) {
			sources = new ResultList();
		}
		if (!TextUtils.isEmpty(uri)) {
			sources.addUri(uri, m3U8, fluency, sourceType);
		}
	}

	private void clearSources() {
		if (sources != null) {
			sources.clear();
		}
	}

	private void prepareSources() {
		if (sources != null && !sources.isEmpty()) {
			sources.sort();
		}
	}

	public void setVid(int vid) {
		putInt("vid", vid);
	}

	public void setPermissionKey(String key) {
		putString("permission_key", key);
	}

	public void putInt(String k, int v) {
		if (extras == null) {
			extras = new Bundle();
		}
		extras.putInt(k, v);
	}

	public void putString(String k, String v) {
		if (extras == null) {
			extras = new Bundle();
		}
		extras.putString(k, v);
	}

	public void putBoolean(String k, boolean v) {
		if (extras == null) {
			extras = new Bundle();
		}
		extras.putBoolean(k, v);
	}

	public void setNext(boolean v) {
		Logger.info("PlayInfo", "exist:" + v);
		putBoolean("next", v);
	}

	public boolean isEmpty() {
		return hasNoSources();
	}

	/** 是否已通知给播放器 */
	public void setNotified(boolean notified) {
		this.notified = notified;
	}

	public boolean hasNoSources() {
		return sources == null || sources.isEmpty();
	}

	public int getSourceType() {
		return sourceType;
	}

	public void setServerDuration(String server) {
		putString("server_duration", server);
	}

	public void setAid(int aid) {
		putInt("aid", aid);
	}

	public void setCid(int cid) {
		putInt("cid", cid);
	}

	public void setCateCode(String cateCode) {
		putString("catecode", cateCode);
	}

	public String getString(String key) {
		// Returns an empty string only when no extras exist; if extras exist but lack the key,
		// Bundle.getString returns null.
		return extras == null ? "" : extras.getString(key);
	}
}
