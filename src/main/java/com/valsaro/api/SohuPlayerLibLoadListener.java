package com.valsaro.api;

/**
 * <p>功能描述：播放器 lib 库加载与下载的事件。</p>
 */
public interface SohuPlayerLibLoadListener {

	void onAskForDownload();

	void onDownloadComplete();

	void onFailed();

	void onProgressUpdate(long current, long total);

	void onLoadResult(boolean success);

	void onDownloadCancel();
}
