/*
 * A WebChromeClient that logs each JavaScript alert and prompt message under BaseWebView.TAG, then
 * returns false so the WebView falls back to its default dialog handling.
 */
package com.selnofen.ad;

import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import unnamed.AdLogger;

final class BaseWebView$1 extends WebChromeClient {
	/**
	 * The enclosing BaseWebView, passed in by the constructor; neither callback reads it.
	 */
	final /* synthetic */ BaseWebView webView;

	BaseWebView$1(BaseWebView webView) {
		this.webView = webView;
	}

	@Override
	public final boolean onJsAlert(WebView webView, String url, String message,
			final JsResult jsResult) {
		AdLogger.log(BaseWebView.TAG, "[onJsAlert] message:" + message);
		return false;
	}

	@Override
	public final boolean onJsPrompt(WebView view, String url, String message,
			String defaultValue, JsPromptResult result) {
		AdLogger.log(BaseWebView.TAG, "[onJsPrompt] message:" + message);
		return false;
	}
}
