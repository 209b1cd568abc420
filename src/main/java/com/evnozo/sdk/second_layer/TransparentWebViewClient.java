package com.evnozo.sdk.second_layer;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class TransparentWebViewClient extends WebViewClient {
	final TransparentWebView webView;
	TransparentWebViewClient(TransparentWebView webView) {
		this.webView = webView;
	}
	@Override
	public void onPageFinished(WebView view, String url) {
		webView.cancelTimeout();
	}
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// The layer keeps the rules page; a link the page follows (an ad) opens in a web dialog
		// over the video.
		if (null != webView.webDialog) {
			webView.webDialog.cancel();
		}
		webView.webDialog = new GenericWebDialog(webView.activity, url, webView.videoRect);
		webView.webDialog.setOnDismissListener(new DialogDismissListener(this));
		webView.webDialog.show();
		if (null != webView.eventListener) {
			webView.eventListener.onWebDialogOpen();
		}
		return true;
	}
}
