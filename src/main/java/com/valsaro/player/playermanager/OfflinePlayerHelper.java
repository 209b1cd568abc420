package com.valsaro.player.playermanager;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.valsaro.api.SohuPlayVideoByApp;
import com.valsaro.player.apkmanager.ActivityLifecycleObserver;
import com.valsaro.player.apkmanager.ApkDownloader;
import com.valsaro.player.apkmanager.AppUtils;
import com.valsaro.player.config.AdPreferences;
import com.valsaro.player.util.TaskExecutor;

import java.io.File;

/**
 * 未安装视频客户端时提示安装：下载 apk（带进度框）、安装，安装完成后转到客户端播放。
 * taskId 大于 0 时播放的是已下载任务，否则是在线视频 vid。
 */
public class OfflinePlayerHelper {

	final Context context;
	ProgressDialog downloadDialog;

	private final long taskId;
	private final String vid;
	private final String cid;
	private final String definition;
	private final String position;

	public OfflinePlayerHelper(Context context, long taskId, String vid, String cid, String definition,
			String position) {
		this.context = context;
		this.taskId = taskId;
		this.vid = vid;
		this.cid = cid;
		this.definition = definition;
		this.position = position;
	}

	/**
	 * 询问是否安装；取消视为安装失败
	 */
	public void showInstallDialog() {
		new AlertDialog.Builder(context).setMessage("Install the video app to play this video?")
				.setPositiveButton("Install", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						install();
					}
				}).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						PlayerEventDispatcher.getInstance().onNotify(8388640, 0);
					}
				}).setCancelable(false).show();
	}

	/**
	 * apk 已下载过时直接安装，否则先下载
	 */
	void install() {
		File apk = new File(AppUtils.getApkDirectory(), "sohu_video.apk");
		if (apk.exists()) {
			new PackageAddedReceiver(context, new PackageInstallRetry(this)).register();
			AppUtils.installApk(apk);
			return;
		}
		downloadDialog = new ProgressDialog(context);
		downloadDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		downloadDialog.setMessage("Downloading the video app...");
		downloadDialog.setMax(1);
		downloadDialog.setOnCancelListener(new DownloadCancelListener(this));
		downloadDialog.show();
		if (taskId > 0) {
			TaskExecutor.getInstance().execute(new ApkDownloadTask(this));
		} else {
			TaskExecutor.getInstance().execute(new Runnable() {
				@Override
				public void run() {
					String[] versionInfo = AppUtils.getVersionInfo(context);
					if (versionInfo == null) {
						new ApkDownloadProgressListener(OfflinePlayerHelper.this).onFailed("no version info");
					} else {
						ApkDownloader.getInstance().download(new ApkDownloadProgressListener(OfflinePlayerHelper.this),
								versionInfo[0], false);
					}
				}
			});
		}
	}

	/**
	 * 可在任意线程调用，在主线程关闭
	 */
	void dismissDialog(final Dialog dialog) {
		TaskExecutor.getInstance().post(new Runnable() {
			@Override
			public void run() {
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
			}
		});
	}

	void onApkDownloaded() {
		AdPreferences.getInstance(context).setInstallApkExist(true);
	}

	/**
	 * 安装完成后不再需要 apk 文件
	 */
	void onValsaRoInstalled() {
		new File(AppUtils.getApkDirectory(), "sohu_video.apk").delete();
		AdPreferences.getInstance(context).setInstallApkExist(false);
	}

	/**
	 * 转到客户端播放，回到本应用时由 ActivityLifecycleObserver 通知播放结束
	 */
	void start() {
		ActivityLifecycleObserver.getInstance().register();
		ActivityLifecycleObserver.getInstance().confirm();
		PlayerEventDispatcher.getInstance().onNotify(8388641, 0);
		if (taskId > 0) {
			SohuPlayVideoByApp.playDownloadVideoInFullScreen(context, taskId, position);
		} else {
			SohuPlayVideoByApp.playValsaRoInFullScreen(context, vid, cid, definition, position);
		}
	}
}
