/*
 * Requests one native ad from the Baidu SDK for a banner slot and builds a banner view around the
 * first response. The view is shown in the AdSwitchLayout once its icon has loaded, or at once
 * when there is no icon. handle starts the request, and the SDK listener sends success to
 * onNativeLoaded and failure to processLoadFail. onNativeLoaded builds the wrapper, the view and
 * the icon, then reaches showLoadedAd either from the image callback or directly. The shared
 * exposed flag decides whether a failure hands the slot to the next source through tryToGetNextAd.
 * destroy sets destroyed, which each callback checks before touching the layout.
 */
package com.fennelin.ecom.mads.adapters;

import android.text.TextUtils;
import android.widget.RelativeLayout;

import com.baidu.mobad.feeds.BaiduNative;
import com.baidu.mobad.feeds.BaiduNative.BaiduNativeNetworkListener;
import com.baidu.mobad.feeds.NativeErrorCode;
import com.baidu.mobad.feeds.NativeResponse;
import com.baidu.mobad.feeds.RequestParameters;
import com.fennelin.ecom.mads.AdConfig;
import com.fennelin.ecom.mads.AdEnvironment;
import com.fennelin.ecom.mads.AdSwitchLayout;
import com.fennelin.ecom.mads.AdViewWrapper;
import com.fennelin.ecom.mads.NativeBannerView;
import com.fennelin.ecom.mads.common.Logger;
import com.fennelin.ecom.mads.util.ActivityUtils;
import com.fennelin.ecom.mads.image.ImageLoadCallback;
import com.fennelin.ecom.mads.image.RecyleImageView;
import com.fennelin.ecom.mads.nativead.BaiduNativeAd;
import com.fennelin.ecom.mads.statistics.StatisticsReporter;

import java.util.List;

/**
 * 百度推广接口
 */
public class BdNativeBannerAdapter extends BannerAdapter {
    // 是否曝光
    private boolean exposed;
    /**
     * Container pushed into the switch layout; it is created in onNativeLoaded, so it stays null
     * until a response arrives.
     */
    private AdViewWrapper adWrapper;
    /**
     * Set only by onNativeLoaded; while it is null, showLoadedAd reports the show but adds nothing
     * to the layout.
     */
    private NativeBannerView nativeView;

    public BdNativeBannerAdapter(AdSwitchLayout adSwitchLayout, AdConfig.Banner ration) {
        super(adSwitchLayout, ration);
        Logger.logDebug("Create %s", BdNativeBannerAdapter.class.getSimpleName());
    }
    /**
     * 显示已加载的百度广告
     */
    final void showLoadedAd() {
        Logger.logDebug("%s showAd >", BdNativeBannerAdapter.class.getSimpleName());
        // The show is reported before the destroyed and layout checks, so it is counted even when
        // one of those checks returns early.
        if(ration != null){
            StatisticsReporter.reportShow(ration.getPlatformId(), 2, ration.publisherId);
        }
        if (destroyed)
            return;
        AdSwitchLayout adSwitchLayout = adSwitchLayoutReference.get();
        // The layout is held weakly and may be gone, or its activity may no longer be valid; in
        // either case nothing is attached.
        if (adSwitchLayout == null || ActivityUtils.isActivityInvalid(adSwitchLayout.mActivityReference))
            return;
        if (nativeView != null) {
            nativeView.onShow();
			// Once exposed is true, a later failure in processLoadFail no longer asks the layout
			// for the next source.
			exposed = true;
            adSwitchLayout.pushSubView(adWrapper);
            adSwitchLayout.removeViewsExclude(adWrapper, 0);
            if (adSwitchLayout.getAdSwitchListener() != null) {
                adSwitchLayout.getAdSwitchListener().onShowAd();
            }
        }
    }

    /**
     * Only the first NativeResponse is used. A null or empty list, or a null ration, goes to
     * processLoadFail with REQUEST_NO_AD. onReceiveAd is signalled before any view is built, and
     * the actual show happens later in showLoadedAd.
     */
    final void onNativeLoaded(List<NativeResponse> list) {
        Logger.logDebug("%s prepareShowAd > Size = %s", BdNativeBannerAdapter.class.getSimpleName(),
                (list == null ? 0 : list.size()));
        if (destroyed)
            return;
        AdSwitchLayout adSwitchLayout = adSwitchLayoutReference.get();
        if (adSwitchLayout == null || ActivityUtils.isActivityInvalid(adSwitchLayout.mActivityReference))
            return;
        if (list != null && list.size() > 0 && ration != null) {
            if (adSwitchLayout.getAdSwitchListener() != null) {
                adSwitchLayout.getAdSwitchListener().onReceiveAd();
            }
            NativeResponse response = list.get(0);
            final BaiduNativeAd baiduAd = new BaiduNativeAd(response,ration.publisherId,ration.getPlatformId());
            adWrapper = new AdViewWrapper(adSwitchLayout.getContext(), this, "EsSdkNative");
            // Width and height come from the shared ad size and give the banner's layout params.
            int viewWidth = AdEnvironment.getAdSize()[0];
            int viewHeight = AdEnvironment.getAdSize()[1];
            Logger.logDebug("%s Height = %s", BdNativeBannerAdapter.class.getSimpleName(), viewHeight);
            RelativeLayout.LayoutParams viewLayoutParams = new RelativeLayout.LayoutParams(viewWidth, viewHeight);
            nativeView = new NativeBannerView(adSwitchLayout.getContext());
            adWrapper.addView(nativeView, viewLayoutParams);
            // The icon is a square whose side is the view height minus 8dp twice; for example, a
            // height of 100px at density 2 gives 100 - 16 * 2 = 68px.
            int imageViewSide = viewHeight - ActivityUtils.dip2px(AdEnvironment.getContext(), 8) * 2;
			RecyleImageView iconView = new RecyleImageView(adSwitchLayout.getContext());
            nativeView.setMetadata(iconView,imageViewSide,imageViewSide,baiduAd);
            // The callback calls showLoadedAd whether or not the image loaded, so a failed icon
            // still shows the banner.
            iconView.setCallBack(new ImageLoadCallback() {
                @Override
                public void onImageLoaded(boolean success) {
                    Logger.logDebug("%s Banner icon load success = %s ", BdNativeBannerAdapter.class.getSimpleName(), success);

                    showLoadedAd();
                }
            });
            // With no icon URL no image is loaded and the callback would never fire, so the show
            // is triggered directly in the else branch.
            if (!TextUtils.isEmpty(response.getIconUrl())) {
                Logger.logDebug("%s prepareShowAd > Load iconUrl = %s",  BdNativeBannerAdapter.class.getSimpleName(), response.getIconUrl());
                adSwitchLayout.loadImage(iconView, response.getIconUrl(), imageViewSide, imageViewSide);
            }
            else {
                Logger.logDebug("%s prepareShowAd >  iconUrl = null ", BdNativeBannerAdapter.class.getSimpleName());
                showLoadedAd();
            }
        }
        else {
            processLoadFail("REQUEST_NO_AD");
        }
    }

    /**
     * The error and the fail statistic are recorded before the destroyed check, so a failure that
     * arrives after destroy is still counted but causes nothing else.
     */
    final void processLoadFail(String error) {
        submitErrorInfo(ration,error, 2);
        Logger.logDebug("%s processLoadFail > NativeErrorCode = %s", BdNativeBannerAdapter.class.getSimpleName(),
                error);
        if (ration != null)
            StatisticsReporter.reportFail(ration.getPlatformId(), 2, ration.publisherId);
        if (destroyed) {
            return;
        }
        AdSwitchLayout adSwitchLayout = adSwitchLayoutReference.get();
        if (adSwitchLayout == null)
            return;

        // 广告尚未曝光时才尝试下一个广告源
        if(!exposed){
            Logger.logDebug("fetch ad  = %s error, and try to get next", ration.getPlatformId());
            adSwitchLayout.tryToGetNextAd(ration);
        }else{
            Logger.logDebug("fetch ad = %s error, but don't need  try to get next, isAdshow = true",
                    ration.getPlatformId());
        }
    }

    @Override
    public void destroy() {
        // Setting destroyed makes the pending SDK callbacks return early; clearing exposed makes
        // isExpose report false afterwards.
        super.destroy();
        destroyed = true;
        exposed = false;
    }

    @Override
    public void handle(boolean isFilled) {
        // isFilled is not used; each request builds a fresh BaiduNative whose callbacks lead back
        // into this adapter's methods.
        AdSwitchLayout adSwitchLayout = adSwitchLayoutReference.get();
        if (adSwitchLayout == null || ActivityUtils.isActivityInvalid(adSwitchLayout.mActivityReference))
            return;
        Logger.logDebug("%s handle > Start load native ad for banner ", BdNativeBannerAdapter.class.getSimpleName());
        // The app id from the config is set on the SDK before the request object is created with
        // ration.key.
        BaiduNative.setAppSid(AdEnvironment.getContext(), ration.appId);
        BaiduNative baiduNative = new BaiduNative(AdEnvironment.getContext(), ration.key,
                new BaiduNativeNetworkListener() {
                    @Override
                    public void onNativeLoad(List<NativeResponse> infoArray) {
                        onNativeLoaded(infoArray);
                    }

                    @Override
                    public void onNativeFail(NativeErrorCode hErrCode) {
                        // The enum name of the SDK error code becomes the error string passed on
                        // and reported.
                        processLoadFail(String.valueOf(hErrCode.name()));
                    }
                });
        RequestParameters requestParameters = new RequestParameters.Builder().setAdsType(3)
                .confirmDownloading(true).build();
        baiduNative.makeRequest(requestParameters);
    }

    @Override
    public boolean isExpose() {
        return exposed;
    }

    /**
     * Forwards its own arguments unchanged to collectErrorMsg.
     */
    @Override
    public void submitErrorInfo(AdConfig.Base ration, Object message, int platformId) {
        collectErrorMsg(ration, message, platformId);
    }

}
