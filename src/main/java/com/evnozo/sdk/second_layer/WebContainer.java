package com.evnozo.sdk.second_layer;

import android.app.Activity;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The web view of a GenericWebDialog: pages and the links in them open inside it.
 */
class WebContainer extends WebView {
	WebContainer(Activity activity) {
		super(activity);
		getSettings().setJavaScriptEnabled(true);
		getSettings().setDomStorageEnabled(true);
		setWebViewClient(new WebViewClient());
	}
}
