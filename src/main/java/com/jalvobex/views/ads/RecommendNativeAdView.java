/*
 * Loads and shows a single native ad with a title, description and rounded icon on the recommend
 * page. The constructor requests ads when the enable flag, connectivity and Wi-Fi-only settings
 * allow it, with this view as the SDK listener. onReceiveAd renders the first ad, records its
 * exposure and attaches a click handler. Each stage is reported to StatisticalUtil.
 */
package com.jalvobex.views.ads;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennelin.ecom.mads.EsNativeAd;
import com.fennelin.ecom.mads.EsNativeAdData;
import com.fennelin.ecom.mads.EsNativeAdListener;
import com.jalvobex.cache.ImageCacheManager;
import com.jalvobex.config.AppConfig;
import com.jalvobex.customviews.CustomBaseView;
import com.jalvobex.customviews.image.RoundImageView;
import com.jalvobex.util.NetworkUtils2;
import com.jalvobex.util.SettingPrefs;
import com.jalvobex.util.StatisticalUtil;

import java.util.List;

/**
 * 推荐页信息流原生广告
 */
public class RecommendNativeAdView extends CustomBaseView implements EsNativeAdListener {
	/**
	 * Passed to loadAd as the number of ads to request, and only the first ad received is used.
	 */
	private int adIndex = 1;
	private EsNativeAd nativeAd;
	private TextView descView;
	private TextView titleView;
	private RoundImageView iconView;
	private LinearLayout adContainer;

	/**
	 * This is the only constructor, so the view must be built with an AttributeSet.
	 */
	public RecommendNativeAdView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mInflater.inflate(com.jalvobex.R.layout.view_ad_native_recommend, this, true);
		adContainer = (LinearLayout) findViewById(com.jalvobex.R.id.view_ad_find_native_container);
		titleView = (TextView) findViewById(com.jalvobex.R.id.view_find_native_title);
		descView = (TextView) findViewById(com.jalvobex.R.id.view_find_native_desc);
		iconView = (RoundImageView) findViewById(com.jalvobex.R.id.view_ad_find_native_icon);

		if (SettingPrefs.getBoolean(AppConfig.RECOMMEND_AD_ENABLED, false)) {
			// 判断是否有网络
			if (NetworkUtils2.isNetworkConnected(mContext)) {
				// The Wi-Fi-only setting defaults to on, and then network type 1 is required; with
				// it off, any connection is enough.
				boolean adNetworkCondition = SettingPrefs.getBoolean(AppConfig.RECOMMEND_AD_WIFI_ONLY, true);
				// 判断是否只在wifi连接下加载
				if (!(adNetworkCondition) || adNetworkCondition && NetworkUtils2.getNetworkType(mContext) == 1) {
					// Any exception from creating the ad object or loading is printed and
					// swallowed, so construction of the view still completes.
					try {
						if (null == nativeAd) {
							nativeAd = new EsNativeAd(mContext, this, "YOUR_RECOMMEND_AD_ID");
						}
						// 发出请求
						StatisticalUtil.getInstance(mContext).reportRecommendAdEvent(1, 11);
						nativeAd.loadAd(adIndex);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	@Override
	public void onAdStatusChanged(EsNativeAdData adData) {

	}

	@Override
	public void onNoAd(String errorMessage) {
		// 请求错误
		StatisticalUtil.getInstance(mContext).reportRecommendAdEvent(3, 14);
	}

	/**
	 * A null or empty list, or a null first ad, leaves the container untouched and sends no
	 * success report.
	 */
	@Override
	public void onReceiveAd(List<EsNativeAdData> adList) {
		if (null != adList && adList.size() > 0) {
			EsNativeAdData currentAd = adList.get(0);
			if (null != currentAd) {
				// 请求成功
				StatisticalUtil.getInstance(mContext).reportRecommendAdEvent(2, 15);
				// Blank fields keep whatever the layout already shows.
				if (!TextUtils.isEmpty(currentAd.getTitle())) {
					titleView.setText(currentAd.getTitle());
				}
				if (!TextUtils.isEmpty(currentAd.getDesc())) {
					descView.setText(currentAd.getDesc());
				}
				if (!TextUtils.isEmpty(currentAd.getIconUrl())) {
					iconView.setImageUrl(currentAd.getIconUrl(), ImageCacheManager.getInstance().getImageLoader());
				}

				// Unlike the find view, this view shows the container before recording exposure.
				adContainer.setVisibility(VISIBLE);
				currentAd.onExposured(adContainer);

				// 当前广告显示出来
				StatisticalUtil.getInstance(mContext).reportRecommendAdEvent(4, 12);
				adContainer.setOnClickListener(new RecommendAdClickListener(this, currentAd));
			}
		}
	}
}
