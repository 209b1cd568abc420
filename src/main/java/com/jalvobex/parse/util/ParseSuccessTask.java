package com.jalvobex.parse.util;

/**
 * 备用地址可用，在主线程用它播放
 */
final class ParseSuccessTask implements Runnable {

	final OnlineParseTask task;
	final String url;

	ParseSuccessTask(OnlineParseTask task, String url) {
		this.task = task;
		this.url = url;
	}

	@Override
	public void run() {
		task.execute(url);
	}
}
