package com.valsaro.api;

import android.content.Context;

import com.valsaro.player.app.AppContext;
import com.valsaro.player.download.DownloadManager;
import com.valsaro.player.net.entity.VideoDetail;
import com.valsaro.player.net.request.VideoDetailRequest;
import com.valsaro.player.util.Logger;
import com.valsaro.player.util.TaskExecutor;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * <p>功能描述：视频下载。任务记录在 DownloadManager 中，文件先写临时文件，下载完成后改名，
 * 所以完整路径上的文件存在即表示已下载完成。</p>
 */
public class SohuDownloadManager {

	private static final String TAG = "SohuDownloadManager";

	/**
	 * 客户端 apk 的下载事件
	 */
	public interface OnApkDownloadListener {
		void onApkDownloadStart();

		void onApkDownloadCompleted(String apkPath);

		void onApkDownloadFailed();
	}

	private static SohuDownloadManager instance;
	private OnApkDownloadListener apkDownloadListener;

	public static synchronized SohuDownloadManager getInstance() {
		if (instance == null) {
			instance = new SohuDownloadManager();
		}
		return instance;
	}

	public OnApkDownloadListener getApkDownloadListener() {
		return apkDownloadListener;
	}

	public void setApkDownloadListener(OnApkDownloadListener listener) {
		apkDownloadListener = listener;
	}

	public DownloadInfo getTaskById(long taskId) {
		return DownloadManager.getInstance(AppContext.getContext()).getDownloadInfo(taskId);
	}

	/**
	 * 同一视频同一清晰度只添加一次
	 */
	public void addTask(final DownloadInfo info) {
		Context context = AppContext.getContext();
		DownloadManager store = DownloadManager.getInstance(context);
		if (store.find(info.getVid(), info.getDefinition()) != null) {
			Logger.info(TAG, "task exists, vid:" + info.getVid());
			return;
		}
		File dir = new File(context.getFilesDir(), "valsaro_download");
		info.setSaveFile(dir.getAbsolutePath() + File.separator, info.getVid() + "_" + info.getDefinition() + ".mp4");
		store.save(info);
		TaskExecutor.getInstance().executeDownload(new Runnable() {
			@Override
			public void run() {
				download(info);
			}
		});
	}

	private void download(DownloadInfo info) {
		Context context = AppContext.getContext();
		VideoDetail detail = (VideoDetail) new VideoDetailRequest(context, info.getVid(), info.getSite(), info.getSid())
				.execute();
		if (detail == null || detail.getMp4Url() == null) {
			Logger.error(TAG, "no mp4 for vid:" + info.getVid());
			return;
		}
		info.setTitle(detail.getTitle());
		DownloadManager.getInstance(context).save(info);
		File target = new File(info.getSaveDir(), info.getSaveFileName());
		File temp = new File(info.getSaveDir(), info.getSaveFileName() + ".tmp");
		HttpURLConnection conn = null;
		try {
			target.getParentFile().mkdirs();
			conn = (HttpURLConnection) new URL(detail.getMp4Url()).openConnection();
			InputStream in = conn.getInputStream();
			try {
				OutputStream out = new FileOutputStream(temp);
				try {
					byte[] buffer = new byte[8192];
					for (int n; (n = in.read(buffer)) > 0;) {
						out.write(buffer, 0, n);
					}
				} finally {
					out.close();
				}
			} finally {
				in.close();
			}
			if (!temp.renameTo(target)) {
				Logger.error(TAG, "rename failed:" + target);
			}
		} catch (Exception e) {
			Logger.error(TAG, "download failed:" + e);
			temp.delete();
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
