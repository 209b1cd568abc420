/*
 * Reacts to each broadcast it receives by keeping the delivered context and, when NetWorkTypeUtils
 * reports an available network, starting a fresh RequestIPTask with that context.
 */
package com.letv.sdk.yisou.video.play.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.letv.sdk.yisou.video.play.async.RequestIPTask;
import com.letv.sdk.yisou.video.play.utils.NetWorkTypeUtils;

/**
 * 监听网络状态变化
 */
public class NetStateReceiver extends BroadcastReceiver {

	Context context = null;
	private boolean flag = true;

	public static final int NOTIFY_ID = 0x000001;

	public NetStateReceiver() {
		super();
	}

	@Override
	public void onReceive(Context context, Intent intent) {

		this.context = context;

		// Without an available network no task starts, so a broadcast that arrives while offline
		// does nothing.
		if (NetWorkTypeUtils.getAvailableNetWorkInfo() != null) {
			new RequestIPTask(context).start();
		}

	}

}
