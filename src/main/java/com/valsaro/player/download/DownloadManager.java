package com.valsaro.player.download;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valsaro.api.DownloadInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 下载任务的记录，保存在 SharedPreferences 中
 */
public class DownloadManager {

	private static DownloadManager instance;

	private final SharedPreferences prefs;
	private final List<DownloadInfo> tasks;
	private final Gson gson = new Gson();

	private DownloadManager(Context context) {
		prefs = context.getApplicationContext().getSharedPreferences("valsaro_downloads", Context.MODE_PRIVATE);
		List<DownloadInfo> saved = gson.fromJson(prefs.getString("tasks", "[]"),
				new TypeToken<List<DownloadInfo>>() {}.getType());
		tasks = saved == null ? new ArrayList<DownloadInfo>() : saved;
	}

	public static synchronized DownloadManager getInstance(Context context) {
		if (instance == null) {
			instance = new DownloadManager(context);
		}
		return instance;
	}

	public synchronized DownloadInfo getDownloadInfo(long taskId) {
		for (DownloadInfo info : tasks) {
			if (info.getTaskId() == taskId) {
				return info;
			}
		}
		return null;
	}

	/**
	 * 同一合集下的全部任务
	 */
	public synchronized List<DownloadInfo> getSeriesInfos(long sid) {
		List<DownloadInfo> list = new ArrayList<DownloadInfo>();
		for (DownloadInfo info : tasks) {
			if (info.getSid() == sid) {
				list.add(info);
			}
		}
		return list;
	}

	public synchronized DownloadInfo find(long vid, int definition) {
		for (DownloadInfo info : tasks) {
			if (info.getVid() == vid && info.getDefinition() == definition) {
				return info;
			}
		}
		return null;
	}

	/**
	 * 新任务分配 id 后加入，已有的任务按 id 替换
	 */
	public synchronized void save(DownloadInfo info) {
		if (info.getTaskId() <= 0) {
			long max = 0;
			for (DownloadInfo task : tasks) {
				max = Math.max(max, task.getTaskId());
			}
			info.setTaskId(max + 1);
		} else {
			tasks.remove(getDownloadInfo(info.getTaskId()));
		}
		tasks.add(info);
		prefs.edit().putString("tasks", gson.toJson(tasks)).commit();
	}
}
