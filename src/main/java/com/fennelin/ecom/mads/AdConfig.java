package com.fennelin.ecom.mads;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Ad configuration whose platform units are split by ad type into lists sorted by weight.
 */
public class AdConfig {

    public String version;                //广告配置版本号
    public boolean isEcmp;              //是否ecmp服务端控制
    public long expireTime;             //本地配置文件过期时间
    public long lastUpdateTime;           //文件上次更新时间
    public long switchTime;             //插屏播放开屏切换时间
    /**
     * Per-type weight sums filled by the constructor; a type with no units keeps 0.
     */
    public int totalWeightBanner;
    public int totalWeightInterstitial;
    public int totalWeightNative;
    public int totalWeightSplash;
    public long splashTimeOut;
    public boolean ecpmBanner;
    public boolean ecpmInterstitial;
    public boolean ecpmNative;
    public boolean ecpmSplash;
    public boolean isAdFailCollect = true;
    public List<AdConfig$AdPlatformInfo> adPlatformInfos;

    /**
     * Each list takes the non-null units of its type in platform order. A type with no units is
     * left null, not empty, so its getter can return null. For example, banner weights 3 and 5
     * give totalWeightBanner 8. A null list throws NullPointerException.
     */
    public AdConfig(List<AdConfig$AdPlatformInfo> adPlatformInfos) {
        super();
        this.adPlatformInfos = adPlatformInfos;
        banners = new ArrayList<>();
        interstitials = new ArrayList<>();
        natives = new ArrayList<>();
        splashs = new ArrayList<>();
        for (AdConfig$AdPlatformInfo adPlatformInfo : adPlatformInfos) {
            if (adPlatformInfo.banner != null) {
                banners.add(adPlatformInfo.banner);
                totalWeightBanner += adPlatformInfo.banner.weight;
            }
            if (adPlatformInfo.interstitial != null) {
                interstitials.add(adPlatformInfo.interstitial);
                totalWeightInterstitial += adPlatformInfo.interstitial.weight;
            }
            if (adPlatformInfo.aNative != null) {
                natives.add(adPlatformInfo.aNative);
                totalWeightNative += adPlatformInfo.aNative.weight;
            }
            if (adPlatformInfo.splash != null) {
                splashs.add(adPlatformInfo.splash);
                totalWeightSplash += adPlatformInfo.splash.weight;
            }
        }
        if (banners.size() == 0) {
            banners = null;
        } else {
            sortByWeight(banners);
        }
        if (interstitials.size() == 0) {
            interstitials = null;
        } else {
            sortByWeight(interstitials);
        }
        if (natives.size() == 0) {
            natives = null;
        } else {
            sortByWeight(natives);
        }
        if (splashs.size() == 0) {
            splashs = null;
        } else {
            sortByWeight(splashs);
        }
    }

    private List<AdConfig$Interstitial> interstitials;

    /**
     * Returns null when no platform has an interstitial unit.
     */
    public List<AdConfig$Interstitial> getInterstitials() {
        return interstitials;
    }

    private List<AdConfig$Banner> banners;

    public List<AdConfig$Banner> getBanners() {
        return banners;
    }

    private List<AdConfig$Native> natives;

    public List<AdConfig$Native> getNatives() {
        return natives;
    }

    private List<AdConfig$Splash> splashs;

    public List<AdConfig$Splash> getSplashs() {
        return splashs;
    }

    // Bubble sort, highest weight first
    private <T extends AdConfig$Base> void sortByWeight(List<T> source) {
        // Elements swap only when strictly heavier, so equal weights keep platform order; for
        // example, weights 2, 5, 2 become 5, 2, 2.
        if (source.size() == 1) return;
        for (int i = 0; i < source.size(); i++) {
            for (int j = source.size() - 1; j > i; j--) {
                if (source.get(j).weight > source.get(j - 1).weight) {
                    T tmp = source.get(j);
                    source.set(j, source.get(j - 1));
                    source.set(j - 1, tmp);
                }
            }
        }
    }

    @Override
    public String toString() {
        // Throws NullPointerException if adPlatformInfos was set to null after construction.
        return "AdConfig{" +
                "version='" + version + '\'' +
                ", isEcmp=" + isEcmp +
                ", expireTime=" + expireTime +
                ", lastUpdateTime=" + lastUpdateTime +
                ", switchSeconds=" + switchTime +
                ", totalWeightBanner=" + totalWeightBanner +
                ", totalWeightInterstitial=" + totalWeightInterstitial +
                ", totalWeightNative=" + totalWeightNative +
                ", totalWeightSplash=" + totalWeightSplash +
                ", splashTimeOut=" + splashTimeOut +
                ", ecpmBanner=" + ecpmBanner +
                ", ecpmInterstitial=" + ecpmInterstitial +
                ", ecpmNative=" + ecpmNative +
                ", ecpmSplash=" + ecpmSplash +
                ", adPlatformInfos=" + Arrays.toString(adPlatformInfos.toArray()) +
                '}';
    }
}
