/*
 * Loads the loading ad page into a web view, preferring a copy in the app's files directory over
 * the bundled asset, reports the request, and arms an optional timeout. The package-private flags
 * are shared with LoadingAdJsCallback, which updates them from page calls; the timeout reports no
 * ad only if the page has not yet called showAds or noAds.
 */
package com.selnofen.ad;

import android.content.Context;

import com.selnofen.Logger;
import com.selnofen.StatsReporter;

import java.io.File;
import java.util.HashMap;

public class LoadingAdView extends WebAdView {
	long startTime;

	boolean isTimeoutFired;

	boolean isNoAdResult;

	boolean isTimeout;

	long loadTime;

	boolean isShown;

	private long adDataTimeout;

	static final String TAG = LoadingAdView.class.getSimpleName();

	private Context context;

	public LoadingAdView(Context context) {
		super(context);
		this.context = context;
		LoadingAdJsCallback callback = new LoadingAdJsCallback(this, context);
		addJavascriptInterface(callback, "AdInterface");
	}

	public void setAdDataTimeout(long timeout) {
		adDataTimeout = timeout;
	}

	@Override
	public final void loadAd() {
		startTime = System.currentTimeMillis(); // 记录请求开始时间

		String path = context.getFilesDir().getAbsolutePath() + "/loading.html";
		File file = new File(path);
		if (file.exists()) {
			loadUrl("file://" + path);
			Logger.log(TAG, "files/loading.html exists");
		} else {
			loadUrl("file:///android_asset/loading.html");
		}

		HashMap<String, String> m = new HashMap<String, String>();
		m.put("position", "loading_ad");
		StatsReporter.report(getContext(), "fun_requestapi", m);

		// dispatch timeout call
		if (adDataTimeout > 0) {
			// With setAdDataTimeout(3000), this runs 3 s after loadAd; a timeout of zero or less
			// arms nothing, and isTimeout is set only when the listener received onNoAd here.
			mHandler.postDelayed(new Runnable() {

				@Override
				public void run() {
					if (!isNoAdResult) {
						if (mAdListener != null && !isTimeoutFired) {
							isTimeoutFired = true;
							mAdListener.onNoAd();
							isTimeout = true;
						}
					}
				}

			}, adDataTimeout);
		}
	}

}
