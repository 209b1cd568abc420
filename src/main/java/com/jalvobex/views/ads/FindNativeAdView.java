/*
 * Shows a native ad from the ad SDK on the find page. The constructor inflates the views and, when
 * the setting, network and Wi-Fi rules allow, requests ads with this view as the listener. The SDK
 * callbacks report outcomes to StatisticalUtil, and onReceiveAd stores the list and hands off to
 * showAD, which fills the description and icon, records exposure and binds a click handler.
 */
package com.jalvobex.views.ads;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.fennelin.ecom.mads.EsNativeAd;
import com.fennelin.ecom.mads.EsNativeAdData;
import com.fennelin.ecom.mads.EsNativeAdListener;
import com.jalvobex.cache.ImageCacheManager;
import com.jalvobex.config.AppConfig;
import com.jalvobex.customviews.CustomBaseView;
import com.jalvobex.log.Logger;
import com.jalvobex.util.NetworkUtils2;
import com.jalvobex.util.SettingPrefs;
import com.jalvobex.util.StatisticalUtil;

import java.util.List;

/**
 * 发现页信息流广告
 */
public class FindNativeAdView extends CustomBaseView implements EsNativeAdListener {
	/**
	 * Number of ads requested per load.
	 */
	private int adCount = 1;
	private EsNativeAd nativeAd;
	private List<EsNativeAdData> adList;
	private NetworkImageView iconView;
	private TextView descView;
	private LinearLayout adContainer;
	/**
	 * Position in adList of the next ad to show. It wraps to 0 and is kept across later ad lists.
	 */
	private int adIndex = 0;
	private EsNativeAdData currentAd;

	/**
	 * Only the attribute-set constructor inflates the layout and loads ads.
	 */
	public FindNativeAdView(Context context) {
		super(context);
	}

	public FindNativeAdView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mInflater.inflate(com.jalvobex.R.layout.view_ad_native_find, this, true);
		adContainer = (LinearLayout) findViewById(com.jalvobex.R.id.view_ad_find_native_container);
		iconView = (NetworkImageView) findViewById(com.jalvobex.R.id.view_ad_find_native_icon);
		descView = (TextView) findViewById(com.jalvobex.R.id.view_ad_find_native_desc);

		if (SettingPrefs.getBoolean(AppConfig.FIND_AD_ENABLED, false)) {
			// 判断是否有网络
			if (NetworkUtils2.isNetworkConnected(mContext)) {
				// With the Wi-Fi-only setting on, which is its default, loading needs network type
				// 1, the type the existing comment ties to Wi-Fi. With the setting off, any
				// connection is enough.
				boolean adNetworkCondition = SettingPrefs.getBoolean(AppConfig.FIND_AD_WIFI_ONLY, true);
				// 判断是否只在wifi连接下加载
				if (!(adNetworkCondition) || adNetworkCondition && NetworkUtils2.getNetworkType(mContext) == 1) {
					Logger.info(FindNativeAdView.class.getSimpleName(), "loadAD");
					if (null == nativeAd) {
						nativeAd = new EsNativeAd(mContext, this, "YOUR_FIND_AD_ID");
					}
					// 发出请求
					StatisticalUtil.getInstance(mContext).reportFindAdEvent(1, 1);
					nativeAd.loadAd(adCount);
				}
			}
		}

	}

	@Override
	public void onAdStatusChanged(EsNativeAdData adData) {
		Logger.info(FindNativeAdView.class.getSimpleName(), "onAdStatusChanged");
	}

	@Override
	public void onNoAd(String errorMessage) {
		Logger.info(FindNativeAdView.class.getSimpleName(), "onNoAd");
		// 请求错误
		StatisticalUtil.getInstance(mContext).reportFindAdEvent(3, 4);
	}

	@Override
	public void onReceiveAd(List<EsNativeAdData> adList) {
		Logger.info(FindNativeAdView.class.getSimpleName(), "onReceiveAd:size" + (null == adList ? 0 : adList.size()));
		this.adList = adList;
		if (null != adList && adList.size() > 0) {
			// 请求成功
			StatisticalUtil.getInstance(mContext).reportFindAdEvent(2, 5);
			showAD();
		} else {
			// A null or empty list hides the container and sends no report.
			adContainer.setVisibility(GONE);
		}
	}

	private void showAD() {
		Logger.info(FindNativeAdView.class.getSimpleName(), "showAD");
		if (null != adList && adList.size() > 0) {
			// Advance-and-wrap rotation: with three ads, successive calls show indexes 0, 1, 2,
			// then 0 again.
			currentAd = adList.get(adIndex++);
			if (adIndex >= adList.size()) {
				adIndex = 0;
			}

			// An empty description or icon URL leaves the view's earlier content in place rather
			// than clearing it.
			if (!TextUtils.isEmpty(currentAd.getDesc())) {
				descView.setText(currentAd.getDesc());
			}

			if (!TextUtils.isEmpty(currentAd.getIconUrl())) {
				iconView.setImageUrl(currentAd.getIconUrl(), ImageCacheManager.getInstance().getImageLoader());
			}

			// Exposure is recorded before the container becomes visible, and the click listener
			// gets the same ad object.
			currentAd.onExposured(adContainer);
			adContainer.setVisibility(VISIBLE);

			// 当前广告显示出来
			StatisticalUtil.getInstance(mContext).reportFindAdEvent(4, 2);

			adContainer.setOnClickListener(new FindAdClickListener(this, currentAd));
		}

	}
}
