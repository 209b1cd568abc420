package com.jalvobex.parse.util;

/**
 * 备用地址不可用，在主线程回调失败
 */
final class ParseFailTask implements Runnable {

	final OnlineParseTask task;

	ParseFailTask(OnlineParseTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		if (!task.ondestory) {
			task.callback.onlineParseResult(false, task.video);
		}
	}
}
