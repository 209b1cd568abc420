/*
 * Shows one splash ad in a caller's activity and container under a per-ad timeout. The constructor
 * posts timeout message 256 to TimeoutHandler and then loads the ad config; on success, requestAd
 * chooses either the built-in FennelinSplashAdapter or an AdCacheManager platform. For those
 * platforms, a no-ad result walks through getNextAd candidates until one loads or none remain.
 * Every adapter event passes through the process* methods, which drop events once the ad is
 * destroyed, has timed out or its activity is gone. A RecycleView added to the content view calls
 * destroy when it detaches.
 */
package com.fennelin.ecom.mads.splash;

import android.app.Activity;
import android.view.ViewGroup;

import com.fennelin.ecom.mads.AdConfig;
import com.fennelin.ecom.mads.AdEnvironment;
import com.fennelin.ecom.mads.adapters.AdapterFactory;
import com.fennelin.ecom.mads.adapters.FennelinSplashAdapter;
import com.fennelin.ecom.mads.common.AdCacheCallback;
import com.fennelin.ecom.mads.common.AdCacheManager;
import com.fennelin.ecom.mads.common.ConfigManager;
import com.fennelin.ecom.mads.common.Logger;
import com.fennelin.ecom.mads.statistics.StatisticsReporter;
import com.fennelin.ecom.mads.util.ActivityUtils;

import java.lang.ref.WeakReference;

/**
 * 开屏广告对象
 */
public class EsSplashAd {
    /**
     * 广告平台适配器
     */
    private AdapterFactory adapter;
    /**
     * Activity弱引用
     */
    private WeakReference<Activity> activityRef;
    /**
     * 是否显示时间
     */
    private boolean timerEnabled = true;
    /**
     * 监听器
     */
    EsSplashAdListener listener;

    /**
     * Set to null by destroy; each use checks for null first.
     */
    private TimeoutHandler timeoutHandler;

    String adId;

    /**
     * Package-private so TimeoutHandler can read it.
     */
    boolean destroyed;

    /**
     * Set by TimeoutHandler. After that, isDestroy is true and every later adapter event is
     * ignored.
     */
    boolean timedOut;

    /**
     * 创建开屏广告对象，直接传入Activity、ViewGroup,即可显示开屏广告
     *
     * @param activity   the activity you have provided
     * @param modal      the container you have provided
     * @param adId       the ad id
     * @param timerFlag  whether the timer is shown
     * @param splashAdListener the ad listener you have provided
     */
    public EsSplashAd(Activity activity, ViewGroup modal, String adId, boolean timerFlag,
                      EsSplashAdListener splashAdListener) {
        // Runs before anything else, so the environment is ready before the config, cache and
        // statistics calls below.
        AdEnvironment.init(activity, adId);
        Logger.logDebug("Create %s ", EsSplashAd.class.getSimpleName());
        activityRef = new WeakReference<Activity>(activity);
        this.listener = splashAdListener;
        this.adId = adId;
        timeoutHandler = new TimeoutHandler(this);
        timerEnabled = timerFlag;
        long splashTimeout = ConfigManager.getInstance().getSplashTimeout(this.adId);
        Logger.logDebug("%s loadSplashAd > Open the timeout timing %s ",
                EsSplashAd.class.getSimpleName(), splashTimeout);
        // Posted before loading starts, so the deadline also covers a load that finishes
        // synchronously. destroy and processAdShow/processAdFail remove this same what code.
        timeoutHandler.sendEmptyMessageDelayed(256, splashTimeout);

        initAndLoad(activity, modal);

        // If adding the detach watcher fails, the exception is only printed and the ad keeps
        // loading without automatic cleanup.
        try {
            ViewGroup contentView = (ViewGroup) activity.findViewById(android.R.id.content);
            if (contentView != null) {
                // When the content view is torn down, the ad is destroyed so no adapter or
                // listener outlives the activity.
                contentView.addView(new RecycleView(activity, new DetachListener() {
                    @Override
                    public void detach() {
                        Logger.logDebug("%s EsSplashAd Detached from content view", EsSplashAd.class
                                .getSimpleName());
                        destroy();
                    }
                }));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initAndLoad(final Activity activity, final ViewGroup modal) {
        Logger.logDebug("%s initAndLoad > ", EsSplashAd.class.getSimpleName());
        AdCacheManager.getInstance().preload(adId, ConfigManager.AdType.SPLASH);
        StatisticsReporter.reportStart(0, 10, adId);
        AdEnvironment.countInvoke("invokeAllTimes");
        // A failed config load is reported to the listener as REQUEST_NO_CONFIG, and no adapter is
        // created.
        ConfigManager.getInstance().loadAdConfig(adId, false, new ConfigManager.LoadCallback() {
            @Override
            public void onSuccess() {
                requestAd(activity, modal);
            }

            @Override
            public void onFailure() {
                processAdFail("REQUEST_NO_CONFIG");
            }
        });
    }

    /**
     * Any previous adapter is destroyed before the new one is created, so only one adapter is
     * live. Example: platform A reports no ad, tryGetNextAd returns B, and this method destroys
     * A's adapter and builds B's.
     */
    final void loadSplashAd(final Activity activity, final ViewGroup modal, final AdConfig.Base base) {
        if (isDestroy()) {
            return;
        }
        if (Logger.debugLoggable) {
            Logger.logDebug("%s loadSplashAd > Ration = %s", EsSplashAd.class.getSimpleName(), base == null ? "null" : base.getPlatformId());
        }
        if (base == null) {
            processAdFail("REQUEST_NO_RATION");
            return;
        }
        if (adapter != null) {
            adapter.destroy();
        }
        // Turning the timer off is applied by changing the Splash config object itself before the
        // adapter reads it.
        if (!timerEnabled && base instanceof AdConfig.Splash) {
            ((AdConfig.Splash) base).isShowTimer = false;
        }
        adapter = AdapterFactory.getAdapter(activity, modal, base, new EsSplashAdListener() {
            @Override
            public void onAdClick() {
                processAdClick();
            }

            @Override
            public void onDismissAd() {
                processAdDismiss();
            }

            @Override
            public void onNoAd(String result) {
                tryGetNextAd(activity, modal, base, result);
            }

            @Override
            public void onShowAd() {
                processAdShow();
            }
        });
        // A missing adapter ends the request at once; the next candidate is not tried.
        if (adapter == null) {
            processAdFail("REQUEST_NO_ADAPTER");
        }
    }

    /**
     * When no candidate is left, the listener gets the failure message of the last platform tried,
     * not a generic one.
     */
    final void tryGetNextAd(Activity activity, ViewGroup modal, AdConfig.Base base, String result) {
        if (isDestroy()) {
            return;
        }
        AdConfig.Base next = AdCacheManager.getInstance().getNextAd(adId, base);
        if (Logger.debugLoggable) {
            Logger.logDebug("%s tryGetNext > Pre ad %s, next is %s ", EsSplashAd.class.getSimpleName(), base.getPlatformId(), next == null ? "null" : next.getPlatformId());
        }
        if (next == null) {
            processAdFail(result);
        } else {
            // load next ration ad
            loadSplashAd(activity, modal, next);
        }
    }

    final void requestAd(final Activity activity, final ViewGroup container) {
        if (isDestroy()) {
            return;
        }
        Logger.logDebug("%s getRationForLoadAd > ", EsSplashAd.class.getSimpleName());
        // the own splash ad needs a usable network and ad mode 1 or 2
        if (!ActivityUtils.isNetworkConnected(activity) ||
                (ActivityUtils.getNetworkState(activity) == 3) ||
                (AdEnvironment.getAdMode() != 2 && AdEnvironment.getAdMode() != 1)) {
            // The callback may deliver null, which loadSplashAd reports as REQUEST_NO_RATION.
            // Platform 2 is counted under invokeBDTimes and every other id under invokeGDTTimes.
            AdCacheManager.getInstance().loadAd(ConfigManager.AdType.SPLASH, adId, new AdCacheCallback() {
                @Override
                public void onAdLoaded(AdConfig.Base ad) {
                    if (ad != null) {
                        StatisticsReporter.report(ad.getPlatformId(), 10, adId);
                        if (ad.getPlatformId() == 2) {
                            AdEnvironment.countInvoke("invokeBDTimes");
                        } else {
                            AdEnvironment.countInvoke("invokeGDTTimes");
                        }
                    }
                    loadSplashAd(activity, container, ad);
                }
            });
        } else {
            loadEsSplashAd(activity, container);
        }
    }

    /**
     * Builds its own Splash config with platform id 1 instead of using the cache. A no-ad result
     * from this adapter goes straight to processAdFail with no fallback.
     */
    private void loadEsSplashAd(Activity activity, ViewGroup container) {
        Logger.logDebug("%s loadEsSplashAd > ", EsSplashAd.class.getSimpleName());
        if (isDestroy()) {
            return;
        }
        StatisticsReporter.report(1, 10, adId);
        AdEnvironment.countInvoke("invokeEsTimes");
        AdConfig.Splash splashCfg = new AdConfig.Splash(100, adId, adId, adId);
        splashCfg.setAdPlatformId(1);
        adapter = new FennelinSplashAdapter(activity, container, splashCfg, timerEnabled, new EsSplashAdListener() {
            @Override
            public void onAdClick() {
                processAdClick();
            }

            @Override
            public void onDismissAd() {
                processAdDismiss();
            }

            @Override
            public void onNoAd(String result) {
                processAdFail(result);
            }

            @Override
            public void onShowAd() {
                processAdShow();
            }
        });
    }

    /**
     * Can be reached from the detach watcher or from TimeoutHandler. Clearing the listener means
     * no callback reaches the caller afterwards.
     */
    final void destroy() {
        Logger.logDebug("%s destroy > ", EsSplashAd.class.getSimpleName());
        destroyed = true;
        if (timeoutHandler != null) {
            timeoutHandler.removeMessages(256);
            timeoutHandler = null;
        }
        if (adapter != null) {
            adapter.destroy();
            adapter = null;
        }
        listener = null;
    }

    /**
     * Every load and process* method checks this first, so timing out counts the same as being
     * destroyed.
     */
    private boolean isDestroy() {
        return timedOut || destroyed || isActivityDestroyed();
    }

    final boolean isActivityDestroyed() {
        boolean destroyed = ActivityUtils.isDestroyed(activityRef);
        Logger.logDebug("EsNativeAd Activity is = %s", destroyed ? "destroy" : "alive");
        return destroyed;
    }

    /**
     * Showing cancels the timeout, so an ad on screen is not cut off at the deadline; click and
     * dismiss leave the timer alone.
     */
    protected void processAdShow() {
        if (isDestroy()) {
            return;
        }
        Logger.logDebug("%s processAdShow > mIsTimeOut = %s", EsSplashAd.class.getSimpleName(), timedOut);
        if (timeoutHandler != null) {
            timeoutHandler.removeMessages(256);
        }
        if (listener != null) {
            listener.onShowAd();
        }
    }

    protected void processAdClick() {
        if (isDestroy()) {
            return;
        }
        Logger.logDebug("%s processAdClick >", EsSplashAd.class.getSimpleName());
        if (listener != null) {
            listener.onAdClick();
        }
    }

    protected void processAdDismiss() {
        if (isDestroy()) {
            return;
        }
        Logger.logDebug("%s processAdDismiss > mIsTimeOut = %s", EsSplashAd.class.getSimpleName(), timedOut);
        if (listener != null) {
            listener.onDismissAd();
        }
    }

    /**
     * Cancels the timeout so the caller gets this failure instead of a later REQUEST_TIME_OUT.
     */
    protected void processAdFail(String msg) {
        if (isDestroy()) {
            return;
        }
        Logger.logDebug("%s processAdFail > Msg = %s, mIsTimeOut = %s", EsSplashAd.class.getSimpleName(), msg, timedOut);
        if (timeoutHandler != null) {
            timeoutHandler.removeMessages(256);
        }
        if (listener != null) {
            listener.onNoAd(msg);
        }
    }
}
