package com.valsaro.player.lib;

import android.os.Handler;

/**
 * Stand-in for the player SDK's library-load callback (not the real one): it posts the load
 * result to the handler as message 5, arg1 1 for success.
 */
public class LibLoadCallback {

	/** Download progress, sent as message 3. */
	public static class Progress {
		public long current;
		public long total;
	}

	private final Handler handler;

	public LibLoadCallback(Handler handler) {
		this.handler = handler;
	}

	void onLoadResult(boolean success) {
		handler.obtainMessage(5, success ? 1 : 0, 0).sendToTarget();
	}
}
