/*
 * Hosts the banner ad page and exposes BannerAdJsCallback to it under the name AdInterface; loadAd
 * picks the page source in this order: a non-empty external URL, then banner.html in the app's
 * files directory, then the bundled asset.
 */
package com.selnofen.ad;

import android.content.Context;
import android.text.TextUtils;

import com.selnofen.Logger;

import java.io.File;

public class BannerAdView extends WebAdView {
	static final String TAG = BannerAdView.class.getSimpleName();
	protected String hdtData;
	private Context context;
	private String externalUrl;

	public BannerAdView(Context context) {
		super(context);
		this.context = context;
		BannerAdJsCallback callback = new BannerAdJsCallback(this, context);
		addJavascriptInterface(callback, "AdInterface");
	}

	@Override
	public final void loadAd() {
		if (!TextUtils.isEmpty(externalUrl)) {
			loadUrl(externalUrl);
		} else {
			String path = context.getFilesDir().getAbsolutePath() + "/banner.html";
			File file = new File(path);
			if (file.exists()) {
				loadUrl("file://" + path);
				Logger.log(TAG, "files/banner.html exists");
			} else {
				loadUrl("file:///android_asset/banner.html");
			}
		}
	}

	/**
	 * Takes effect on the next loadAd; null or empty falls back to the local pages.
	 */
	public void setExternalUrl(String url) {
		this.externalUrl = url;
	}

}
