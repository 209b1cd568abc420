/*
 * Holds one ad configuration: global settings plus per-platform entries, each of which may carry a
 * banner, interstitial, native and splash unit. The constructor splits those units into one list
 * per ad type, sums each type's weights and orders each list by weight, highest first. A list is
 * left null when no platform offers that type. Each unit is linked back to its platform, which
 * supplies its platform id; equality and hashing use only that id, while natural ordering uses
 * sortId.
 */
package com.fennelin.ecom.mads;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AdConfig {

    public String version;                //广告配置版本号
    public boolean isEcmp;              //是否ecmp服务端控制
    public long expireTime;             //本地配置文件过期时间
    public long lastUpdateTime;           //文件上次更新时间
    public long switchTime;             //插屏播放开屏切换时间
    /**
     * Each total is the sum of that type's unit weights; for example banner weights 30, 50 and 20
     * give 100. A total stays 0 when no platform has that type.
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
    /**
     * Must be non-null when the constructor runs, because the loop iterates it; toString also
     * reads it.
     */
    public List<AdPlatformInfo> adPlatformInfos;

    /**
     * The given list is stored without copying, and its units are regrouped by type in list order.
     */
    public AdConfig(List<AdPlatformInfo> adPlatformInfos) {
        super();
        this.adPlatformInfos = adPlatformInfos;
        banners = new ArrayList<>();
        interstitials = new ArrayList<>();
        natives = new ArrayList<>();
        splashs = new ArrayList<>();
        // A platform that lacks a unit type adds nothing to that type's list or total.
        for (AdPlatformInfo adPlatformInfo : adPlatformInfos) {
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
        // Empty lists become null, so callers of the getters must check for null rather than for
        // an empty list. Only non-empty lists are sorted.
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

    /**
     * Built only by the constructor; the getter hands out this same list, so callers share it.
     */
    private List<Interstitial> interstitials;

    public List<Interstitial> getInterstitials() {
        return interstitials;
    }

    private List<Banner> banners;

    public List<Banner> getBanners() {
        return banners;
    }

    private List<Native> natives;

    public List<Native> getNatives() {
        return natives;
    }

    private List<Splash> splashs;

    public List<Splash> getSplashs() {
        return splashs;
    }

    // Bubble sort, highest weight first
    private <T extends Base> void sortByWeight(List<T> source) {
        // One element needs no sorting. Empty lists never reach here because the constructor nulls
        // them first.
        if (source.size() == 1) return;
        for (int i = 0; i < source.size(); i++) {
            // Each pass walks from the end down to i and carries the heaviest remaining unit into
            // position i; for example 30, 50, 20 becomes 50, 30, 20.
            for (int j = source.size() - 1; j > i; j--) {
                // Only a strictly greater weight causes a swap, so units of equal weight keep
                // their platform-list order.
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

    //广告单元项
    public static class Base implements Comparable {
        public String ideaId = "";                 //ecmp广告活动关联ID
        public int weight;                 //权重
        public String key;                  //广告id
        public String publisherId;                  //发布者Id
        public String appId;                  //应用ID
        public int sortId;                 //展示优先级

        // 平台ID，未关联平台信息时使用
        private int adPlatformId;          //平台ID
        /**
         * Set by the owning platform's constructor; when present, its id takes precedence over
         * adPlatformId.
         */
        private AdPlatformInfo platformInfo;

        public Base(int weight, String key, String appId, String publisherId) {
            this.weight = weight;
            this.key = key;
            this.appId = appId;
            this.publisherId = publisherId;
        }

        @Override
        public boolean equals(Object other) {
            if (other != null && other instanceof Base) {
                Base otherMyObject = (Base) other;
                // Units are equal whenever their platform ids match, whatever their type, weight
                // or key, so a Banner and a Splash of one platform are equal.
                return this.getPlatformId() == otherMyObject.getPlatformId();
            } else {
                return false;
            }
        }

        public int getPlatformId() {
            return this.platformInfo != null ? this.platformInfo.id : this.adPlatformId;
        }

        @Override
        public int hashCode() {
            // The hash is 100000 plus the platform id, for example 100007 for id 7; it stays
            // consistent with equals because both use only the platform id.
            int result = 100000;
            int idValue = this.getPlatformId();
            result = result + idValue;
            return result;
        }

        public void setAdPlatformId(int adPlatformId) {
            this.adPlatformId = adPlatformId;
        }

        public void setPlatorm(AdPlatformInfo adPlatformInfo) {
            this.platformInfo = adPlatformInfo;
        }

        @Override
        public String toString() {
            return "Base{" +
                    "id=" + this.getPlatformId() + "\'" +
                    ", weight=" + this.weight +
                    ", key='" + this.key + '\'' +
                    ", publisherId='" + this.publisherId + '\'' +
                    ", appId='" + this.appId + '\'' +
                    '}';
        }

        /**
         * Natural ordering is by sortId ascending, not by weight, so natural-order sorting gives a
         * different order than sortByWeight.
         */
        @Override
        public int compareTo(Object other) {
            if (other instanceof Base) {
                return this.sortId - ((Base) other).sortId;
            } else {
                // A non-Base argument throws ClassCastException. A null argument throws
                // NullPointerException when getClass is called on it.
                throw new ClassCastException("Cannot compare Pair with "
                        + "AdConfig.Base " + other.getClass().getName());
            }
        }
    }

    //栏目广告单元
    public static class Banner extends Base {
        public boolean isAutoLoad;

        public Banner(int weight, String key, String appId, String publisherId) {
            super(weight, key, appId, publisherId);
        }

        @Override
        public String toString() {
            return super.toString() + " isAutoload : " + this.isAutoLoad;
        }
    }

    //插屏广告单元项
    public static class Interstitial extends Base {
        public Interstitial(int weight, String key, String appId, String publisherId) {
            super(weight, key, appId, publisherId);
        }
    }

    //原生广告单元
    public static class Native extends Base {
        public Native(int weight, String key, String appId, String publisherId) {
            super(weight, key, appId, publisherId);
        }
    }

    //开屏广告单元项
    public static class Splash extends Base {
        public boolean isShowTimer = true; //是否显示计时器
        public Splash(int weight, String key, String appId, String publisherId) {
            super(weight, key, appId, publisherId);
        }
    }

    //平台信息，包含banner,interstitial,splash和native的类
    public static class AdPlatformInfo  {
        public int id;
        public Banner banner;
        public Interstitial interstitial;
        public Native aNative;
        Splash splash;

        /**
         * Each non-null unit gets this platform attached, so its getPlatformId, equals and
         * hashCode follow this id; null units are skipped.
         */
        public AdPlatformInfo(int id, Banner banner, Interstitial interstitial,
                                       Native aNative, Splash splash) {
            this.id = id;
            this.banner = banner;
            if (this.banner != null)
                banner.setPlatorm(this);
            this.interstitial = interstitial;
            if (this.interstitial != null)
                interstitial.setPlatorm(this);
            this.aNative = aNative;
            if (this.aNative != null)
                aNative.setPlatorm(this);
            this.splash = splash;
            if (this.splash != null)
                splash.setPlatorm(this);
        }

        @Override
        public String toString() {
            return "AdPlatformInfo{" +
                    "id=" + this.id +
                    ", banner=" + this.banner +
                    ", interstitial=" + this.interstitial +
                    ", splash=" + this.splash +
                    ", aNative=" + this.aNative +
                    '}';
        }
    }
}
