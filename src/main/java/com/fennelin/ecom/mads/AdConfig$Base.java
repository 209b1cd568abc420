package com.fennelin.ecom.mads;

//广告单元项
public class AdConfig$Base implements Comparable {
    public String ideaId = "";                 //ecmp广告活动关联ID
    public int weight;                 //权重
    public String key;                  //广告id
    public String publisherId;                  //发布者Id
    public String appId;                  //应用ID
    public int sortId;                 //展示优先级

    // 平台ID，未关联平台信息时使用
    private int adPlatformId;          //平台ID
    private AdConfig$AdPlatformInfo platformInfo;

    public AdConfig$Base(int weight, String key, String appId, String publisherId) {
        this.weight = weight;
        this.key = key;
        this.appId = appId;
        this.publisherId = publisherId;
    }

    /**
     * Units are equal when their platform ids match, whatever their weight, key or subclass. A
     * banner and a splash of the same platform are equal.
     */
    @Override
    public boolean equals(Object other) {
        if (other != null && other instanceof AdConfig$Base) {
            AdConfig$Base otherMyObject = (AdConfig$Base) other;
            return this.getPlatformId() == otherMyObject.getPlatformId();
        } else {
            return false;
        }
    }

    /**
     * A linked platform's id takes precedence; adPlatformId is used only while no platform is
     * linked.
     */
    public int getPlatformId() {
        return this.platformInfo != null ? this.platformInfo.id : this.adPlatformId;
    }

    @Override
    public int hashCode() {
        // A fixed offset plus the platform id, consistent with equals; for example, id 7 gives
        // 100007.
        int result = 100000;
        int idValue = this.getPlatformId();
        result = result + idValue;
        return result;
    }

    public void setAdPlatformId(int adPlatformId) {
        this.adPlatformId = adPlatformId;
    }

    public void setPlatorm(AdConfig$AdPlatformInfo adPlatformInfo) {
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

    @Override
    public int compareTo(Object other) {
        // Orders by sortId ascending, separate from the weight order in AdConfig. A null argument
        // throws NullPointerException from getClass.
        if (other instanceof AdConfig$Base) {
            return this.sortId - ((AdConfig$Base) other).sortId;
        } else {
            throw new ClassCastException("Cannot compare Pair with "
                    + "AdConfig.Base " + other.getClass().getName());
        }
    }
}
