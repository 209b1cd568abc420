package com.jalvobex.parse.util;

/**
 * 在后台线程检测备用地址是否可连接
 */
final class UrlCheckThread extends Thread {

	final OnlineParseTask task;
	final String url;

	UrlCheckThread(OnlineParseTask task, String url) {
		this.task = task;
		this.url = url;
	}

	@Override
	public void run() {
		task.getUrlState(url);
	}
}
