package com.valsaro.player.playermanager;

import java.util.TimerTask;

/**
 * 等待安装超时后注销 PackageAddedReceiver
 */
class UnregisterTimeoutTask extends TimerTask {

	final PackageAddedReceiver receiver;

	UnregisterTimeoutTask(PackageAddedReceiver receiver) {
		this.receiver = receiver;
	}

	@Override
	public void run() {
		receiver.unregister();
	}
}
