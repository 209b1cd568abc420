/*
 * Runs its script in the given web view by loading it as a javascript: URL.
 */
package com.evnozo.sdk.second_layer;

class JavascriptRunnable implements Runnable {
	final TransparentWebView webView;
	final String script;
	JavascriptRunnable(TransparentWebView webView, String script) {
		this.webView = webView;
		this.script = script;
	}
	@Override
	public void run() {
		webView.loadUrl("javascript:" + script);
	}
}
