package com.jalvobex.views.ads;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennelin.ecom.mads.EsNativeAd;
import com.fennelin.ecom.mads.EsNativeAdData;
import com.fennelin.ecom.mads.EsNativeAdListener;
import com.jalvobex.config.AppConfig;
import com.jalvobex.log.Logger;
import com.jalvobex.util.NetworkUtils2;
import com.jalvobex.util.SettingPrefs;

import java.util.List;

/**
 * 播放器控制栏上的原生广告，控制栏隐藏时换下一条（服务器开关 playerNativeAd）
 */
public class MediaControllerNativeAdView extends LinearLayout implements EsNativeAdListener {
	private EsNativeAd nativeAd;
	private List<EsNativeAdData> adList;
	private int adIndex = 0;
	private final View adContainer;
	private final TextView titleView;
	private final TextView descView;

	public MediaControllerNativeAdView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(com.jalvobex.R.layout.view_ad_native_player, this, true);
		adContainer = findViewById(com.jalvobex.R.id.view_ad_player_native_container);
		titleView = (TextView) findViewById(com.jalvobex.R.id.view_ad_player_native_title);
		descView = (TextView) findViewById(com.jalvobex.R.id.view_ad_player_native_desc);
		adContainer.setVisibility(GONE);
	}

	/**
	 * 有广告时显示下一条，没有时（开关打开且网络允许）请求广告
	 */
	public void refreshAd() {
		if (adList != null && adList.size() > 0) {
			showAd();
		} else if (AdManager.isAdAllowed(getContext(), AppConfig.KEY_PLAYER_NATIVE_AD, AppConfig.KEY_SHOW_PN_AD_ONLY_WIFI)) {
			if (nativeAd == null) {
				nativeAd = new EsNativeAd(getContext(), this, "YOUR_PLAYER_AD_ID");
			}
			nativeAd.loadAd(1);
		}
	}

	private void showAd() {
		final EsNativeAdData currentAd = adList.get(adIndex++ % adList.size());
		titleView.setText(TextUtils.isEmpty(currentAd.getTitle()) ? "" : currentAd.getTitle());
		descView.setText(TextUtils.isEmpty(currentAd.getDesc()) ? "" : currentAd.getDesc());
		adContainer.setVisibility(VISIBLE);
		currentAd.onExposured(adContainer);
		adContainer.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				currentAd.onClicked(v);
			}
		});
	}

	@Override
	public void onAdStatusChanged(EsNativeAdData adData) {
	}

	@Override
	public void onNoAd(String errorMessage) {
		Logger.info(MediaControllerNativeAdView.class.getSimpleName(), "onNoAd:" + errorMessage);
	}

	@Override
	public void onReceiveAd(List<EsNativeAdData> adList) {
		this.adList = adList;
		if (adList != null && adList.size() > 0) {
			showAd();
		}
	}
}
