package com.jalvobex.views.ads;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fennelin.ecom.mads.EsNativeAd;
import com.fennelin.ecom.mads.EsNativeAdData;
import com.fennelin.ecom.mads.EsNativeAdListener;
import com.jalvobex.config.AppConfig;
import com.jalvobex.util.NetworkUtils2;
import com.jalvobex.util.SettingPrefs;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 播放器暂停广告：进入播放器时请求（服务器开关 pauseAd），暂停时在画面中间弹出，继续播放时关闭
 */
public final class AdManager {

	private static WeakReference<Activity> activityRef;
	private static EsNativeAdData pauseAd;
	private static PopupWindow window;

	/**
	 * 广告开关打开、有网络，且不是"仅WiFi"或当前为WiFi时才请求广告
	 */
	static boolean isAdAllowed(Context context, String enableKey, String wifiOnlyKey) {
		return SettingPrefs.getBoolean(enableKey, false) && NetworkUtils2.isNetworkConnected(context)
				&& (!SettingPrefs.getBoolean(wifiOnlyKey, true) || NetworkUtils2.getNetworkType(context) == 1);
	}

	public static void loadAd(Activity act) {
		hideAd();
		activityRef = new WeakReference<Activity>(act);
		pauseAd = null;
		if (!isAdAllowed(act, AppConfig.KEY_PAUSE_AD, AppConfig.KEY_SHOW_PAUSE_AD_ONLY_WIFI)) {
			return;
		}
		new EsNativeAd(act, new EsNativeAdListener() {
			@Override
			public void onReceiveAd(List<EsNativeAdData> adList) {
				if (adList != null && adList.size() > 0) {
					pauseAd = adList.get(0);
				}
			}

			@Override
			public void onNoAd(String errorMessage) {
			}

			@Override
			public void onAdStatusChanged(EsNativeAdData adData) {
			}
		}, "YOUR_PAUSE_AD_ID").loadAd(1);
	}

	public static void showAd() {
		Activity activity = activityRef == null ? null : activityRef.get();
		if (pauseAd == null || activity == null || activity.isFinishing() || window != null) {
			return;
		}
		View view = LayoutInflater.from(activity).inflate(com.jalvobex.R.layout.view_ad_pause, null);
		TextView title = (TextView) view.findViewById(com.jalvobex.R.id.view_ad_pause_title);
		TextView desc = (TextView) view.findViewById(com.jalvobex.R.id.view_ad_pause_desc);
		title.setText(TextUtils.isEmpty(pauseAd.getTitle()) ? "" : pauseAd.getTitle());
		desc.setText(TextUtils.isEmpty(pauseAd.getDesc()) ? "" : pauseAd.getDesc());
		final EsNativeAdData ad = pauseAd;
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ad.onClicked(v);
			}
		});
		view.findViewById(com.jalvobex.R.id.view_ad_pause_close).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				hideAd();
			}
		});
		window = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		window.showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
		ad.onExposured(view);
	}

	public static void hideAd() {
		if (window != null) {
			window.dismiss();
			window = null;
		}
	}
}
