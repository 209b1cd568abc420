/*
 * Holds the counters for one publisher, platform id and ad type, mirroring a row of the
 * es_statistic table, together with app and SDK version strings. Events raise single counters
 * through incrementAndGetTimes or the named increment methods, and the stores combine records with
 * mergeValue. FileAdapter round-trips records through toJson and convertFromJson, whose key names
 * must match. The counters are AtomicIntegers, so each single increment or set is atomic.
 */
package com.fennelin.ecom.mads.statistics;

import android.text.TextUtils;

import com.fennelin.ecom.mads.AdEnvironment;
import com.fennelin.ecom.mads.util.AndroidHelper;

import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 对应数据库中的es_statistic表
 */
public class StatisticData {

    /**
     * id, publisherId and type together identify the record; the table stores them as platformId,
     * publisherId and adType.
     */
    private int id;
    private String publisherId;
    private int type;

    /*初始调用次数*/
    private AtomicInteger invokeTimes = new AtomicInteger(0);
    /*请求切换次数*/
    private AtomicInteger switchTimes = new AtomicInteger(0);
    /*广告展现次数*/
    private AtomicInteger showTimes = new AtomicInteger(0);
    /*广告请求失败次数*/
    private AtomicInteger failTimes = new AtomicInteger(0);
    /*广告点击情况 */
    private AtomicInteger clickTimes = new AtomicInteger(0);
    /*下载成功次数*/
    private AtomicInteger downloadTimes = new AtomicInteger(0);
    /*激活请求次数*/
    private AtomicInteger activeTimes = new AtomicInteger(0);
    
    /**
     * Counts splash skips. Unlike the other counters, mergeValue replaces this value instead of
     * adding to it.
     */
    private AtomicInteger splashSkipTimes = new AtomicInteger(0);
 
    /**
     * Set from the running app by the constructor, or from the av and sv keys by convertFromJson;
     * readRecord does not touch them.
     */
    private String appVersion;
    private String sdkVersion;
    
	/**
	 * Set to the current time in milliseconds by reset().
	 */
	public long expirationTime;

    /**
     * Every instance starts with the running app version and the SDK version string. Records
     * rebuilt from a database row keep these values, while convertFromJson overwrites them with
     * the stored ones.
     */
    public StatisticData() {
        this.setAv(AndroidHelper.getVersion(AdEnvironment.getContext()));
        this.setSv("3.6.0");
    }

    public StatisticData(int id, int type, String publisherId) {
    	// Calls the no-argument constructor first, so the version strings are set before the
    	// identity fields.
    	this();
        this.id = id;
        this.publisherId = publisherId;
        this.type = type;
    }

    /**
     * 从json转换为StatisticData对象
     */
    public boolean convertFromJson(JSONObject jsonObj) {
        // Every key is required and matches toJson, where download feeds downloadTimes and install
        // feeds activeTimes. A missing key throws, is caught and returns false, but fields
        // assigned before it stay changed. An empty publisher returns false without touching this
        // object.
        boolean result = false;
        try {
            int id = jsonObj.getInt("id");
            String publisher = jsonObj.getString("publisher");
            if (!TextUtils.isEmpty(publisher)) {
                //set data -->must set id and publisher and type
                this.setId(id);
                this.setPublisherId(publisher);
                this.setType(jsonObj.getInt("t"));
                //set invokeTimes
                this.setInvokeTimes(jsonObj.getInt("it"));
                //set switch
                this.setSwitchTimes(jsonObj.getInt("st"));
                //set show
                this.setShowTimes(jsonObj.getInt("sht"));
                //set click
                this.setClickTimes(jsonObj.getInt("ct"));
                //set fail
                this.setFailTimes(jsonObj.getInt("ft"));
                //set download
                this.setDownloadTimes(jsonObj.getInt("download"));
                //set active
                this.setActiveTimes(jsonObj.getInt("install"));
                //set splashSkipTime
                this.setSplashSkipTimes(jsonObj.getInt("skip"));
                // set appversion sdkversion
                this.setAv(jsonObj.getString("av"));
                this.setSv(jsonObj.getString("sv"));
                // Reached only after every key was read, so true means all fields came from
                // jsonObj.
                result = true;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    public int getActiveTimes() {
        return activeTimes.intValue();
    }

    public String getAv() {
        return appVersion;
    }

    public int getClickTimes() {
        return clickTimes.intValue();
    }

    public int getDownloadTimes() {
        return downloadTimes.intValue();
    }

    public int getFailTimes() {
        return failTimes.intValue();
    }

    public int getId() {
        return id;
    }

    public int getInvokeTimes() {
        return invokeTimes.intValue();
    }

    public String getPublisherId() {
        return publisherId;
    }

    public int getShowTimes() {
        return showTimes.intValue();
    }
    
    public int getSplashSkipTimes() {
    	return splashSkipTimes.intValue();
    }

    public String getSv() {
        return sdkVersion;
    }

    public int getSwitchTimes() {
        return switchTimes.intValue();
    }

    public int getType() {
        return type;
    }

    public int incrementAdGetSplashSkipTimes() {
    	return splashSkipTimes.incrementAndGet();
    }

    public int incrementAndGetClickTimes() {
        return clickTimes.incrementAndGet();
    }

    public int incrementAndGetDownloadTimes() {
        return downloadTimes.incrementAndGet();
    }

    public int incrementAndGetFailTimes() {
        return failTimes.incrementAndGet();
    }

    /**
     * Increments activeTimes; the install name matches the JSON key used for this counter.
     */
    public int incrementAndGetInstallTimes() {
        return activeTimes.incrementAndGet();
    }

    public int incrementAndGetInvokeTimes() {
        return invokeTimes.incrementAndGet();
    }

    public int incrementAndGetShowTimes() {
        return showTimes.incrementAndGet();
    }

    public int incrementAndGetSwitchTimes() {
        return switchTimes.incrementAndGet();
    }

    /**
     * Maps action codes to counters: 1 invoke, 2 switch, 3 show, 4 click, 5 fail, 6 download, 7
     * install (activeTimes), 8 splash skip. Any other code changes nothing and returns 0. For
     * example, code 3 with showTimes at 4 returns 5.
     */
    public int incrementAndGetTimes(int actionType) {
        int times = 0;
        switch (actionType) {
            case 1:
                times = incrementAndGetInvokeTimes();
                break;
            case 2:
                times = incrementAndGetSwitchTimes();
                break;
            case 3:
                times = incrementAndGetShowTimes();
                break;
            case 4:
                times = incrementAndGetClickTimes();
                break;
            case 5:
                times = incrementAndGetFailTimes();
                break;
            case 6:
                times = incrementAndGetDownloadTimes();
                break;
            case 7:
                times = incrementAndGetInstallTimes();
                break;
            case 8:
            	times = incrementAdGetSplashSkipTimes();
            	break;
            default:
                break;
        }
        return times;
    }

    /**
     * True when no counter is positive, so negative values also count as empty; FileAdapter drops
     * such records both when saving and when loading.
     */
    public boolean isEmpty() {
        return ((getInvokeTimes() <= 0) && (getSwitchTimes() <= 0) &&
                (getShowTimes() <= 0) && (getClickTimes() <= 0) &&
                (getFailTimes() <= 0) && (getDownloadTimes() <= 0) &&
                (getActiveTimes() <= 0) && (getSplashSkipTimes() <=0));
    }

    /**
     * Like the other adding merge methods, this reads the current count and sets the sum; a sum
     * past Integer.MAX_VALUE wraps to a negative number.
     */
    public void mergeActiveTimes(int activeTimes) {
        setActiveTimes(getActiveTimes() + activeTimes);
    }

    public void mergeClickTimes(int clickTimes) {
        setClickTimes(getClickTimes() + clickTimes);
    }

    public void mergeDownLoadTimes(int downloadTimes) {
        setDownloadTimes(getDownloadTimes() + downloadTimes);
    }

    public void mergeFailTimes(int failTimes) {
        setFailTimes(getFailTimes() + failTimes);
    }

    public void mergeInvokeTimes(int invokeTimes) {
        setInvokeTimes(getInvokeTimes() + invokeTimes);
    }

    public void mergeShowTimes(int showTimes) {
        setShowTimes(getShowTimes() + showTimes);
    }
    //设置闪屏点击跳过次数
    public void mergeSplashSkipTimes(int splashSkipTimes) {
    	//保持单一个闪屏跳过次数值
        setSplashSkipTimes(splashSkipTimes);
    }

    public void mergeSwitchTimes(int switchTimes) {
        setSwitchTimes(getSwitchTimes() + switchTimes);
    }

    /**
     * Adds each of another's counters to this one, except splash skips, which take another's
     * value. For example, show 2 merged with show 3 gives 5, but skip 4 merged with skip 1 gives
     * 1. Identity and version strings are left unchanged.
     */
    public void mergeValue(StatisticData another) {
        mergeInvokeTimes(another.getInvokeTimes());
        mergeSwitchTimes(another.getSwitchTimes());
        mergeShowTimes(another.getShowTimes());
        mergeClickTimes(another.getClickTimes());
        mergeFailTimes(another.getFailTimes());
        mergeDownLoadTimes(another.getDownloadTimes());
        mergeActiveTimes(another.getActiveTimes());
        mergeSplashSkipTimes(another.getSplashSkipTimes());
    }

    /**
     * Zeroes every counter but keeps identity and version strings, and records the reset time in
     * expirationTime.
     */
    public void reset() {
        setInvokeTimes(0);
        setSwitchTimes(0);
        setShowTimes(0);
        setClickTimes(0);
        setFailTimes(0);
        setDownloadTimes(0);
        setActiveTimes(0);
        setSplashSkipTimes( 0 );
        expirationTime = System.currentTimeMillis();
    }

    public void setActiveTimes(int times) {
        activeTimes.set(times);
    }

    public void setAv(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setClickTimes(int times) {
        clickTimes.set(times);
    }

    public void setDownloadTimes(int times) {
        downloadTimes.set(times);
    }

    public void setFailTimes(int times) {
        failTimes.set(times);
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setInvokeTimes(int times) {
        invokeTimes.set(times);
    }

    public void setPublisherId(String publisherId) {
        this.publisherId = publisherId;
    }

    public void setShowTimes(int times) {
        showTimes.set(times);
    }
    
    //设置闪屏跳过次数
    public void setSplashSkipTimes(int times) {
 	   splashSkipTimes.set(times);
     }

    public void setSv(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    public void setSwitchTimes(int times) {
        switchTimes.set(times);
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * 将StatisticData对象转换成json
     */
    public JSONObject toJson() throws JSONException {
        // Key names must stay identical to those convertFromJson reads, because it fails on any
        // missing key.
        JSONObject jsonObj = new JSONObject();
        jsonObj.put("id", id);
        jsonObj.put("t", type);
        jsonObj.put("publisher", publisherId);
        jsonObj.put("it", invokeTimes.intValue());
        jsonObj.put("st", switchTimes.intValue());
        jsonObj.put("ct", clickTimes.intValue());
        jsonObj.put("ft", failTimes.intValue());
        jsonObj.put("sht", showTimes.intValue());
        jsonObj.put("download", downloadTimes.intValue());
        jsonObj.put("install", activeTimes.intValue());
        jsonObj.put("skip", splashSkipTimes.intValue());
        // set appversion sdkversion
        jsonObj.put( "av", getAv() );
        jsonObj.put( "sv", getSv() );
        return jsonObj;
    }

    @Override
    public String toString() {
        // Leaves out the version strings and expirationTime.
        return "StatisticData{" +
                "id=" + id +
                ", publisherId='" + publisherId +
                ", type=" + type +
                ", invokeTimes=" + invokeTimes +
                ", switchTimes=" + switchTimes +
                ", showTimes=" + showTimes +
                ", failTimes=" + failTimes +
                ", clickTimes=" + clickTimes +
                ", downloadTimes=" + downloadTimes +
                    ", activeTimes=" + activeTimes +
                ", splashSkipTimes=" + splashSkipTimes +
                '}';
    }
	
}
