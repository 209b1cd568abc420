package com.valsaro.player.playermanager;

import android.os.Handler;
import android.os.Message;

/**
 * PlayerDataProvider 的内部消息，在主线程处理
 */
class MessageHandler extends Handler {

	final PlayerDataProvider provider;

	MessageHandler(PlayerDataProvider provider) {
		this.provider = provider;
	}

	@Override
	public void handleMessage(Message msg) {
		provider.handleInternalMessage(msg);
	}
}
