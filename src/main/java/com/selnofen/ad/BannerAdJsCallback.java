/*
 * Receives calls from the banner ad page through the AdInterface bridge and turns them into
 * listener callbacks, stats reports and synchronous answers. Bridge methods run off the UI thread,
 * so listener events are posted through the view's mHandler, and each posted event checks for a
 * null listener when it runs. The query methods return directly: getHdtData blocks the calling
 * thread on a network request and caches the result in the view's hdtData, isAppInstalled asks the
 * PackageManager, and getCurrentPlay asks the listener. showAds, noAds and back only log.
 */
package com.selnofen.ad;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.selnofen.Logger;
import com.selnofen.RequestParams;
import com.selnofen.ResponseParser;
import com.selnofen.StatsReporter;
import com.selnofen.ad.js.callback.BaseCallback;
import com.selnofen.networkutils.NetworkUtils;
import com.selnofen.volley.Response;
import com.selnofen.volley.VolleyError;

import java.util.HashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

class BannerAdJsCallback extends BaseCallback {
	final BannerAdView view;

	public BannerAdJsCallback(BannerAdView view, Context context) {
		super(context);
		this.view = view;
	}

	@JavascriptInterface
	public void showAds(String data) {
		Logger.log(BannerAdView.TAG, "[showAds]");
	}

	@JavascriptInterface
	public void show() {
		Logger.log(BannerAdView.TAG, "[show]");
		// Posted so onShow runs on the handler's thread rather than the bridge thread; the
		// listener is read when the runnable runs, not when show is called.
		view.mHandler.post(new Runnable() {
			public void run() {
				if (view.mAdListener != null) {
					view.mAdListener.onShow();
				}
			}
		});
	}

	@JavascriptInterface
	public void hide() {
		Logger.log(BannerAdView.TAG, "[hide]");
		view.mHandler.post(new Runnable() {

			@Override
			public void run() {
				// View.isShown() needs this view and its ancestors to be visible, so a hide
				// request for a banner that is already hidden produces no onHide.
				if (view.isShown() && view.mAdListener != null) {
					view.mAdListener.onHide();
				}
			}

		});
	}

	@JavascriptInterface
	public void noAds() {
		Logger.log(BannerAdView.TAG, "[noAds]");
	}

	@JavascriptInterface
	public void downloadApp(final String url, final String name) {
		Logger.log(BannerAdView.TAG, "[downloadApp] name:" + name + " url:" + url);
		view.mHandler.post(new Runnable() {

			@Override
			public void run() {
				if (view.mAdListener != null) {
					view.mAdListener.onDownloadApp(url, name);
				}
			}

		});
	}

	@JavascriptInterface
	public void sendApi(String statsUrl, String statsName, String data) {
		Logger.log(BannerAdView.TAG, "[sendApi] statsUrl:" + statsUrl + " eventName:" + statsName + " params:" + data);

		// position is set before RequestParams.addParams merges in the page's data, and the event
		// then goes to the page-supplied statsUrl under statsName.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("position", "banner_ad");
		RequestParams.addParams(params, data);

		StatsReporter.reportTo(mCtx, statsName, params, statsUrl);
	}

	@JavascriptInterface
	public void back() {
		Logger.log(BannerAdView.TAG, "[back]");
	}

	@JavascriptInterface
	public String getHdtData() {
		Logger.log(BannerAdView.TAG, "[getHdtData] begin");

		// A count of one, so whichever callback arrives first, success or error, releases the
		// await below.
		final CountDownLatch latch = new CountDownLatch(1);
		StringBuilder sb = new StringBuilder("http://ads.example/nortb/hdt/request/?");
		sb.append(RequestParams.buildQuery(mCtx, "YOUR_PLACEMENT_ID"));

		Logger.log(BannerAdView.TAG, "[getHdtData] " + sb);
		NetworkUtils.getDataFromNet(sb.toString(), 0, null, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				Logger.log(BannerAdView.TAG, "[getHdtData] onResponse:" + response + " threadName:" + Thread.currentThread().getName());

				// An empty response keeps whatever hdtData held before, so the caller may get an
				// earlier result.
				if (!TextUtils.isEmpty(response)) {
					view.hdtData = response;
				}

				latch.countDown();
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				Logger.log(BannerAdView.TAG, "[getHdtData] onErrorResponse:" + error);

				latch.countDown();
			}
		}, false, new ResponseParser<String>() {
			// Passes the body through unchanged, so onResponse sees the raw string.
			@Override
			public String parse(String responseString) {
				Logger.log(BannerAdView.TAG, "[getHdtData] parse:" + responseString);
				return responseString;
			}
		});

		// wait up to 3 seconds; the response callbacks end the wait early
		try {
			// await returns false after 3 s with no response; hdtData is then returned as it
			// stands, null if it was never filled, and a late response still updates it for the
			// next call.
			latch.await(3, TimeUnit.SECONDS);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}

		Logger.log(BannerAdView.TAG, "[getHdtData] end");
		return view.hdtData;
	}

	@JavascriptInterface
	public void openNewTablet(final String name, final String url, final int type) {
		Logger.log(BannerAdView.TAG, "[openNewTablet] name:" + name + " url:" + url + " type:" + type);
		view.mHandler.post(new Runnable() {

			@Override
			public void run() {
				if (view.mAdListener != null) {
					view.mAdListener.onOpenNewTablet(name, url);
				}
			}

		});
	}

	@JavascriptInterface
	public void forcedDownloadApp(final String url, final String name) {
		Logger.log(BannerAdView.TAG, "[forcedDownloadApp] name:" + name + "url:" + url);
		view.mHandler.post(new Runnable() {

			@Override
			public void run() {
				if (view.mAdListener != null) {
					view.mAdListener.onForcedDownloadApp(url, name);
				}
			}

		});
	}

	@JavascriptInterface
	public boolean isAppInstalled(String pkgName) {
		boolean isInstalled = false;
		// Null or empty names skip the lookup and return false; getPackageInfo throws
		// NameNotFoundException for an absent package, which leaves packageInfo null.
		if (!TextUtils.isEmpty(pkgName)) {
			PackageManager packageManager = mCtx.getPackageManager();
			PackageInfo packageInfo = null;
			try {
				packageInfo = packageManager.getPackageInfo(pkgName, 0);
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			if (packageInfo != null) {
				isInstalled = true;
			}
		}
		Logger.log(BannerAdView.TAG, "[isAppInstalled] ret:" + isInstalled);
		return isInstalled;
	}

	@JavascriptInterface
	public String getCurrentPlay() {
		String channelId = null;
		// Returns null when no listener is set.
		if (view.mAdListener != null) {
			channelId = view.mAdListener.getCurrentPlay();
		}
		Logger.log(BannerAdView.TAG, "[getCurrentPlay] ret:" + channelId);
		return channelId;
	}
}
