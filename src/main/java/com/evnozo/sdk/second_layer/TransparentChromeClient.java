package com.evnozo.sdk.second_layer;

import android.webkit.WebChromeClient;

/**
 * With a chrome client set, the rules page's script dialogs (alert, confirm) are shown.
 */
class TransparentChromeClient extends WebChromeClient {
	final TransparentWebView webView;
	TransparentChromeClient(TransparentWebView webView) {
		this.webView = webView;
	}
}
