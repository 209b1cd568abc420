package com.evnozo.sdk.second_layer;

import java.util.TimerTask;

/**
 * Runs when the rules page has not finished loading in time: the layer stops loading and is
 * hidden, so it does not lie over the video without a page.
 */
class LoadTimeoutTask extends TimerTask {
	final TransparentWebView webView;
	LoadTimeoutTask(TransparentWebView webView) {
		this.webView = webView;
	}
	@Override
	public void run() {
		webView.activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				webView.stopLoading();
				webView.hostDialog.hide();
			}
		});
	}
}
