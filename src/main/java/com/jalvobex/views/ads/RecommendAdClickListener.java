package com.jalvobex.views.ads;

import android.view.View;

import com.fennelin.ecom.mads.EsNativeAdData;
import com.jalvobex.util.StatisticalUtil;

/**
 * 点击原生广告：交给广告SDK处理并统计点击
 */
class RecommendAdClickListener implements View.OnClickListener {
	private final RecommendNativeAdView adView;
	private final EsNativeAdData adData;

	RecommendAdClickListener(RecommendNativeAdView adView, EsNativeAdData adData) {
		this.adView = adView;
		this.adData = adData;
	}

	@Override
	public void onClick(View v) {
		adData.onClicked(v);
		// 点击
		StatisticalUtil.getInstance(adView.getContext()).reportRecommendAdEvent(5, 3);
	}
}
