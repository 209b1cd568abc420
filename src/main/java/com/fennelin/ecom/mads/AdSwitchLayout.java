package com.fennelin.ecom.mads;

import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;

import com.fennelin.ecom.mads.adapters.BannerAdapter;
import com.fennelin.ecom.mads.common.AdCacheCallback;
import com.fennelin.ecom.mads.common.AdCacheManager;
import com.fennelin.ecom.mads.common.ConfigManager;
import com.fennelin.ecom.mads.common.Logger;
import com.fennelin.ecom.mads.image.ImageCache;
import com.fennelin.ecom.mads.image.ImageLoader;
import com.fennelin.ecom.mads.image.RecyleImageView;

import java.lang.ref.WeakReference;

/**
 * 横幅广告容器: draws a banner platform by weight, falls back to the next platform on failure and
 * draws again every switch time of the config.
 */
public class AdSwitchLayout extends RelativeLayout {

    public interface AdSwitchListener {
        void onClick();

        void onShowAd();

        void onReceiveAd();
    }

    public WeakReference<Activity> mActivityReference;
    private final String adId;
    private AdSwitchListener adSwitchListener;
    private ImageLoader imageLoader;

    private final Runnable switchTask = new Runnable() {
        @Override
        public void run() {
            loadAd();
        }
    };

    public AdSwitchLayout(Activity activity, String adId) {
        super(activity);
        mActivityReference = new WeakReference<Activity>(activity);
        this.adId = adId;
        AdEnvironment.init(activity, adId);
    }

    public void setAdSwitchListener(AdSwitchListener listener) {
        adSwitchListener = listener;
    }

    public AdSwitchListener getAdSwitchListener() {
        return adSwitchListener;
    }

    public void loadAd() {
        ConfigManager.getInstance().loadAdConfig(adId, false, new ConfigManager.LoadCallback() {
            @Override
            public void onSuccess() {
                AdCacheManager.getInstance().loadAd(ConfigManager.AdType.BANNER, adId, new AdCacheCallback() {
                    @Override
                    public void onAdLoaded(AdConfig.Base ration) {
                        handle((AdConfig.Banner) ration);
                    }
                });
                removeCallbacks(switchTask);
                postDelayed(switchTask, ConfigManager.getInstance().getSwitchTime(adId));
            }

            @Override
            public void onFailure() {
                Logger.logDebug("%s loadAd > no config for %s", "AdSwitchLayout", adId);
            }
        });
    }

    private void handle(AdConfig.Banner ration) {
        if (ration == null) {
            return;
        }
        try {
            BannerAdapter.handle(this, ration, false);
        } catch (Exception e) {
            Logger.logWarningWithError(e, "%s handle %s", "AdSwitchLayout", ration);
            tryToGetNextAd(ration);
        }
    }

    public void tryToGetNextAd(AdConfig.Banner current) {
        handle((AdConfig.Banner) AdCacheManager.getInstance().getNextAd(adId, current));
    }

    public void pushSubView(AdViewWrapper wrapper) {
        if (wrapper.getParent() == null) {
            addView(wrapper, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    /**
     * Removes every other child after delayMillis.
     */
    public void removeViewsExclude(final View keep, long delayMillis) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                for (int i = getChildCount() - 1; i >= 0; i--) {
                    if (getChildAt(i) != keep) {
                        removeViewAt(i);
                    }
                }
            }
        }, delayMillis);
    }

    public void loadImage(RecyleImageView view, String url, int width, int height) {
        if (imageLoader == null) {
            imageLoader = new ImageLoader(getContext(), width, height);
            imageLoader.setup(null, new ImageCache.Options(getContext(), "b_i"));
        }
        imageLoader.loadImage(url, view);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeCallbacks(switchTask);
        if (imageLoader != null) {
            imageLoader.release();
            imageLoader = null;
        }
    }
}
