package com.fennelin.ecom.mads;

//平台信息，包含banner,interstitial,splash和native的类
public class AdConfig$AdPlatformInfo  {
    /**
     * This id becomes the platform id of every unit linked here, and equals compares on it.
     */
    public int id;
    public AdConfig$Banner banner;
    public AdConfig$Interstitial interstitial;
    public AdConfig$Native aNative;
    AdConfig$Splash splash;

    /**
     * Each non-null unit is linked back to this platform, so its getPlatformId returns this id. A
     * null unit means the platform has no ad of that type.
     */
    public AdConfig$AdPlatformInfo(int id, AdConfig$Banner banner, AdConfig$Interstitial interstitial,
                                   AdConfig$Native aNative, AdConfig$Splash splash) {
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
