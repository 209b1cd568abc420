package com.valsaro.player.statistic;

import android.os.Handler;
import android.os.Message;

/**
 * 消息 0：开始发送已保存的日志文件
 */
class SendHandler extends Handler {

	final LogService service;

	SendHandler(LogService service) {
		this.service = service;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 0) {
			service.startSendThread();
		}
	}
}
