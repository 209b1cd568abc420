package com.valsaro.api;

import android.content.Context;
import android.os.Bundle;

import java.util.HashMap;

/**
 * <p>功能描述：播放源描述。按构造器区分类型：</p>
 * <ul>
 *   <li>1：已下载任务（taskInfoId）</li>
 *   <li>2：本地文件，6：网络地址</li>
 *   <li>3：直播（tvId），4：无 tvId 的直播地址</li>
 *   <li>5：专辑/视频（aid、vid、site）</li>
 * </ul>
 */
public class SohuPlayerItemBuilder {

	private final int type;
	private final String id;
	private long aid;
	private long vid;
	private int site;
	private int tvId;
	private long lId;
	private String uri;
	private long taskInfoId;
	private Context context;

	public String title;
	public String poster;
	public String summary;
	public String channeled;
	public Bundle reserved;
	public int startPosition;

	/**
	 * 专辑/视频
	 */
	public SohuPlayerItemBuilder(String id, long aid, long vid, int site) {
		this.type = 5;
		this.id = id;
		this.aid = aid;
		this.vid = vid;
		this.site = site;
	}

	/**
	 * 本地文件或网络地址
	 */
	public SohuPlayerItemBuilder(String id, String uri) {
		this.type = uri != null && uri.startsWith("http") ? 6 : 2;
		this.id = id;
		this.uri = uri;
	}

	/**
	 * 直播
	 */
	public SohuPlayerItemBuilder(String id, int tvId, String uri) {
		this.type = tvId != 0 ? 3 : 4;
		this.id = id;
		this.tvId = tvId;
		this.uri = uri;
	}

	/**
	 * 已下载任务
	 */
	public SohuPlayerItemBuilder(String id, long taskInfoId, Context context) {
		this.type = 1;
		this.id = id;
		this.taskInfoId = taskInfoId;
		this.context = context;
	}

	public SohuPlayerItemBuilder setStartPosition(int startPosition) {
		this.startPosition = startPosition;
		return this;
	}

	public SohuPlayerItemBuilder setPoster(String poster) {
		this.poster = poster;
		return this;
	}

	public SohuPlayerItemBuilder setTitle(String title) {
		this.title = title;
		return this;
	}

	public SohuPlayerItemBuilder setSummary(String summary) {
		this.summary = summary;
		return this;
	}

	public SohuPlayerItemBuilder setReserved(Bundle reserved) {
		this.reserved = reserved;
		return this;
	}

	public SohuPlayerItemBuilder setlId(long lId) {
		this.lId = lId;
		return this;
	}

	public int getType() {
		return type;
	}

	public String getId() {
		return id;
	}

	public long getAid() {
		return aid;
	}

	public long getVid() {
		return vid;
	}

	public int getSite() {
		return site;
	}

	public int getTvId() {
		return tvId;
	}

	public String getUri() {
		return uri;
	}

	public String getTitle() {
		return title;
	}

	public long getTaskInfoId() {
		return taskInfoId;
	}

	public Context getContext() {
		return context;
	}

	/**
	 * 合作方广告参数：reserved 中的字符串项，没有 reserved 时为 null
	 */
	public HashMap<String, String> getPartnerAdParams() {
		if (reserved == null) {
			return null;
		}
		HashMap<String, String> params = new HashMap<String, String>();
		for (String key : reserved.keySet()) {
			Object value = reserved.get(key);
			if (value instanceof String) {
				params.put(key, (String) value);
			}
		}
		return params;
	}

	@Override
	public String toString() {
		return "SohuPlayerItemBuilder[type:" + type + ", id:" + id + ", aid:" + aid + ", vid:" + vid + ", site:"
				+ site + ", tvId:" + tvId + ", lId:" + lId + ", uri:" + uri + ", taskInfoId:" + taskInfoId
				+ ", title:" + title + ", startPosition:" + startPosition + "]";
	}
}
