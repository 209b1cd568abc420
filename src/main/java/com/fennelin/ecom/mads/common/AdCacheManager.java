package com.fennelin.ecom.mads.common;

import com.fennelin.ecom.mads.AdConfig;

import java.util.List;
import java.util.Random;

/**
 * 广告平台选择. loadAd draws one platform unit of a type by weight; getNextAd gives the unit after
 * a failed one in weight order, so a request falls back through the lighter platforms.
 */
public class AdCacheManager {
    private static AdCacheManager instance;
    private final Random random = new Random();

    private AdCacheManager() {
    }

    public static synchronized AdCacheManager getInstance() {
        if (instance == null) {
            instance = new AdCacheManager();
        }
        return instance;
    }

    /**
     * Starts loading the config of the ad id ahead of its first request.
     */
    public void preload(String adId, ConfigManager.AdType type) {
        Logger.logDebug("%s preload > adId = %s, type = %s", "AdCacheManager", adId, type);
        ConfigManager.getInstance().loadAdConfig(adId, false, null);
    }

    private static List<? extends AdConfig.Base> rations(AdConfig config, ConfigManager.AdType type) {
        switch (type) {
            case BANNER:
                return config.getBanners();
            case INTERSTITIAL:
                return config.getInterstitials();
            case NATIVE:
                return config.getNatives();
            default:
                return config.getSplashs();
        }
    }

    private static int totalWeight(AdConfig config, ConfigManager.AdType type) {
        switch (type) {
            case BANNER:
                return config.totalWeightBanner;
            case INTERSTITIAL:
                return config.totalWeightInterstitial;
            case NATIVE:
                return config.totalWeightNative;
            default:
                return config.totalWeightSplash;
        }
    }

    private static ConfigManager.AdType typeOf(AdConfig.Base ration) {
        if (ration instanceof AdConfig.Banner) {
            return ConfigManager.AdType.BANNER;
        } else if (ration instanceof AdConfig.Interstitial) {
            return ConfigManager.AdType.INTERSTITIAL;
        } else if (ration instanceof AdConfig.Native) {
            return ConfigManager.AdType.NATIVE;
        }
        return ConfigManager.AdType.SPLASH;
    }

    /**
     * A unit is drawn with a chance of its weight over the type's total weight, e.g. weights 60
     * and 40 are drawn 60% and 40% of the time.
     */
    public void loadAd(ConfigManager.AdType type, String adId, AdCacheCallback callback) {
        AdConfig.Base ration = null;
        AdConfig config = ConfigManager.getInstance().getConfigAndRefresh(adId);
        if (config != null) {
            List<? extends AdConfig.Base> list = rations(config, type);
            int total = totalWeight(config, type);
            if (list != null && total > 0) {
                int r = random.nextInt(total);
                for (AdConfig.Base base : list) {
                    r -= base.weight;
                    if (r < 0) {
                        ration = base;
                        break;
                    }
                }
            }
        }
        Logger.logDebug("%s loadAd > type = %s, ration = %s", "AdCacheManager", type, ration);
        callback.onAdLoaded(ration);
    }

    public AdConfig.Base getNextAd(String adId, AdConfig.Base current) {
        AdConfig config = ConfigManager.getInstance().getCachedConfig(adId);
        if (config == null || current == null) {
            return null;
        }
        List<? extends AdConfig.Base> list = rations(config, typeOf(current));
        if (list == null) {
            return null;
        }
        int index = list.indexOf(current);
        return index >= 0 && index + 1 < list.size() ? list.get(index + 1) : null;
    }
}
