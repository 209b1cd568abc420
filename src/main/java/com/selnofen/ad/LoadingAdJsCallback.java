/*
 * Bridges the loading ad page to the host: it parses the ad JSON handed to showAds into an
 * AdData2, reports request outcomes through StatsReporter, and relays page actions to the view's
 * listener through mHandler. It reads and writes flags on LoadingAdView that the view's timeout
 * runnable also uses. isNoAdResult stops that timeout from firing, isTimeoutFired lets onNoAd be
 * delivered at most once, and isTimeout and isShown decide whether show and sendApi still act
 * after a timeout. loadTime and startTime give the elapsed time stored on each parsed ad.
 */
package com.selnofen.ad;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.selnofen.AdData2;
import com.selnofen.AdFields;
import com.selnofen.Logger;
import com.selnofen.RequestParams;
import com.selnofen.StatsReporter;
import com.selnofen.VideoAdParser;
import com.selnofen.ad.js.callback.BaseCallback;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

class LoadingAdJsCallback extends BaseCallback {
	final LoadingAdView view;

	public LoadingAdJsCallback(LoadingAdView view, Context context) {
		super(context);
		this.view = view;
	}

	@JavascriptInterface
	public void showAds(String data) {
		// Set before any check, so even malformed or unrecognized data cancels the pending timeout
		// in LoadingAdView.
		view.isNoAdResult = true;
		Logger.log(LoadingAdView.TAG, "[showAds] data:" + data);
		// The literal string undefined is treated like empty data; both are reported as a failed
		// fun_getapi event.
		if (!TextUtils.isEmpty(data) && !data.equals("undefined")) {
			JSONObject json = null;
			try {
				json = new JSONObject(data);
			} catch (JSONException e) {
				HashMap<String, String> m = new HashMap<String, String>();
				m.put("position", "loading_ad");
				m.put("g_success", "0");
				m.put("e_what", "JSONException occurs, data is " + data);
				StatsReporter.report(mCtx, "fun_getapi", m);
				e.printStackTrace();
			}
			if (json != null) {
				AdData2 adData = null;
				String type = json.optString(AdFields.KEY_AD_TYPE);

				// An empty type ends the call with no listener event; an unknown non-empty type
				// leaves adData null and goes to onNoAd below.
				if (!TextUtils.isEmpty(type)) {
					if (type.equals(AdFields.TYPE_VIDEO) || type.equals(AdFields.TYPE_VIDEO_SECONDARY)) {
						// Only video types stamp loadTime; image ads keep whatever value loadTime
						// already holds.
						view.loadTime = System.currentTimeMillis();
						adData = VideoAdParser.parseVideoAd(json);
						HashMap<String, String> m = new HashMap<String, String>();
						m.put("position", "pre_video_ad");
						m.put("g_success", "1");
						StatsReporter.report(mCtx, "fun_getapi", m);
					} else if (type.equals(AdFields.TYPE_IMAGE) || type.equals(AdFields.TYPE_IMAGE_SECONDARY) || type.equals(AdFields.TYPE_IMAGE_TERTIARY)) {
						adData = AdFields.parseImageAd(json);
						HashMap<String, String> m = new HashMap<String, String>();
						m.put("position", "pre_image_ad");
						m.put("g_success", "1");
						StatsReporter.report(mCtx, "fun_getapi", m);
					}
					// Guarded by isTimeoutFired, which noAds and the view's timeout also use, so
					// onNoAd is delivered at most once whichever path runs first.
					if (adData == null) {
						view.mHandler.post(new Runnable() {

							@Override
							public void run() {
								if (!view.isTimeoutFired && view.mAdListener != null) {
									view.isTimeoutFired = true;
									view.mAdListener.onNoAd();
								}
							}

						});
					} else {
						final AdData2 ad = adData;
						// Example: a startTime of 10000 and a loadTime of 10450 give an
						// elapsedTime of 450 ms.
						ad.elapsedTime = view.loadTime - view.startTime;
						Logger.log(LoadingAdView.TAG, "[showAds] elapsedTime:" + ad.elapsedTime);
						view.mHandler.post(new Runnable() {

							@Override
							public void run() {
								if (view.mAdListener != null) {
									view.mAdListener.onAdData(ad);
								}
							}

						});
					}
				}
			}
		} else {
			HashMap<String, String> m = new HashMap<String, String>();
			m.put("position", "loading_ad");
			m.put("g_success", "0");
			m.put("e_what", "data invalid, data is " + data);
			StatsReporter.report(mCtx, "fun_getapi", m);
		}
	}

	@JavascriptInterface
	public void show() {
		Logger.log(LoadingAdView.TAG, "[show] mIsTimeout:" + view.isTimeout);
		// isShown is set even after a timeout, which later lets sendApi report again.
		view.isShown = true;
		// Once the timeout has delivered onNoAd, a late show neither calls onShow nor reports
		// success.
		if (!view.isTimeout) {
			view.mHandler.post(new Runnable() {

				@Override
				public void run() {
					if (view.mAdListener != null) {
						view.mAdListener.onShow();
					}
				}

			});
			HashMap<String, String> m = new HashMap<String, String>();
			m.put("position", "pre_image_ad");
			m.put("g_success", "1");
			StatsReporter.report(mCtx, "fun_getapi", m);
		}
	}

	@JavascriptInterface
	public void blockAd() {
		Logger.log(LoadingAdView.TAG, "[blockAd]");
		view.mHandler.post(new Runnable() {

			@Override
			public void run() {
				if (view.mAdListener != null) {
					// no listener callback is made for a blocked ad
				}
			}

		});
	}

	@JavascriptInterface
	public void hide() {
		Logger.log(LoadingAdView.TAG, "[hide]");
		view.mHandler.post(new Runnable() {

			@Override
			public void run() {
				// view.isShown() here is the View visibility check, not the isShown field set by
				// show().
				if (view.isShown() && view.mAdListener != null) {
					view.mAdListener.onHide();
				}
			}

		});
	}

	@JavascriptInterface
	public void noAds() {
		// Marks a result so the view's timeout runnable will not also report no ad.
		view.isNoAdResult = true;
		Logger.log(LoadingAdView.TAG, "[noAds]");
		view.mHandler.post(new Runnable() {

			@Override
			public void run() {
				if (!view.isTimeoutFired && view.mAdListener != null) {
					view.isTimeoutFired = true;
					view.mAdListener.onNoAd();
				}
			}

		});
		HashMap<String, String> m = new HashMap<String, String>();
		m.put("position", "loading_ad");
		m.put("g_success", "0");
		m.put("e_what", "noAds called.");
		StatsReporter.report(mCtx, "fun_getapi", m);
	}

	@JavascriptInterface
	public void back() {
		Logger.log(LoadingAdView.TAG, "[back]");
		view.mHandler.post(new Runnable() {

			@Override
			public void run() {
				if (view.mAdListener != null) {
					view.mAdListener.onBack();
				}
			}

		});
	}

	@JavascriptInterface
	public void downloadApp(final String url, final String name) {
		Logger.log(LoadingAdView.TAG, "[downloadApp] name:" + name + " url:" + url);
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
	public void openNewTablet(final String name, final String url, final int type) {
		Logger.log(LoadingAdView.TAG, "[openNewTablet] name:" + name + " url:" + url + " type:" + type);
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
		Logger.log(LoadingAdView.TAG, "[forcedDownloadApp] name:" + name + "url:" + url);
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
	public void sendApi(String statsUrl, String statsName, String data) {
		Logger.log(LoadingAdView.TAG, "[sendApi] statsUrl:" + statsUrl + " eventName:" + statsName + " params:" + data);

		// Example: the timeout fired and show was never called, so the event is dropped; once show
		// has run, reports resume even after a timeout.
		if (view.isTimeout && !view.isShown) { // 当超时显示时，后续上报停止
			Logger.log(LoadingAdView.TAG, "[sendApi] ignore");
			return;
		}

		// position is put before the page's data is merged in by RequestParams.addParams.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("position", "pre_image_ad");
		RequestParams.addParams(params, data);

		StatsReporter.reportTo(mCtx, statsName, params, statsUrl);
	}

	@JavascriptInterface
	public boolean isAppInstalled(String pkgName) {
		boolean isInstalled = false;
		// Null or empty names return false without a lookup; NameNotFoundException for a missing
		// package leaves packageInfo null.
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
		Logger.log(LoadingAdView.TAG, "[isAppInstalled] ret:" + isInstalled);
		return isInstalled;
	}

	@JavascriptInterface
	public String getCurrentPlay() {
		String channelId = null;
		// Stays null when no listener is set.
		if (view.mAdListener != null) {
			channelId = view.mAdListener.getCurrentPlay();
		}
		Logger.log(LoadingAdView.TAG, "[getCurrentPlay] ret:" + channelId);
		return channelId;
	}
}
