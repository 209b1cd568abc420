package com.jalvobex.parse.util;

/**
 * 在主线程显示解析进度对话框
 */
final class DialogShowTask implements Runnable {

	final LocalParseTask task;

	DialogShowTask(LocalParseTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		if (task.ondestory || task.readyPlay || task.activity.isFinishing()) {
			return;
		}
		task.dialog = new ParseSourceDialog(task.activity, task.definitionList, task);
		task.dialog.show();
	}
}
