/*
 * Keeps one in-memory ad configuration per publisher and decides how to fill or refresh it: from
 * the encoded copy in preferences through CacheLoadTask, or from the server through
 * fetchConfigFromServer and ConfigFetchListener. Server results can be saved back through
 * CacheWriteTask. parseConfig turns the JSON into an AdConfig, stores it in configs and drops ad
 * networks with a non-positive weight, no app id or platform classes that cannot be loaded.
 * PublisherSync flags mark a cache read or server load in flight for each publisher; while one
 * runs, new LoadCallbacks wait in waitingQueue, and processLoadResult answers them all with that
 * load's outcome. Getters fall back to fixed values when no config is loaded.
 */
package com.fennelin.ecom.mads.common;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.fennelin.ecom.mads.AdConfig;
import com.fennelin.ecom.mads.AdConfig.AdPlatformInfo;
import com.fennelin.ecom.mads.AdConfig.Banner;
import com.fennelin.ecom.mads.AdConfig.Base;
import com.fennelin.ecom.mads.AdConfig.Interstitial;
import com.fennelin.ecom.mads.AdConfig.Native;
import com.fennelin.ecom.mads.AdConfig.Splash;
import com.fennelin.ecom.mads.AdEnvironment;
import com.fennelin.ecom.mads.AdListener2;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConfigManager {
    private static ConfigManager instance = null;
    /**
     * Filled only by parseConfig, for cache JSON and server JSON alike. A publisher's entry is
     * replaced whenever a parse yields at least one platform.
     */
    Map<String, AdConfig> configs = new HashMap<String, AdConfig>(2);
    /**
     * Created on first use. Maps a publisher to the callbacks queued while a load was in flight,
     * and processLoadResult removes each publisher's list as a whole.
     */
    private Map<String, List<LoadCallback>> waitingQueue;

    /**
     * Also the key StringCodec uses when writing and reading the cache. The value is this class's
     * full name, so renaming or moving the class changes the key used for entries already stored.
     */
    final static String TAG = ConfigManager.class.getName();

    private ConfigManager() {}

    /**
     * A missing config, or a lastUpdateTime of 0, counts as expired. Otherwise the config stays
     * fresh until lastUpdateTime plus getExpireTime. For example, with a save at time T and
     * 1,800,000 ms expiry, it is fresh up to T+1,799,999 and expired from T+1,800,000.
     */
    private boolean isExpired(String publisherId) {
        AdConfig adconfig = this.configs.get(publisherId);
        if (adconfig != null) {
            if (adconfig.lastUpdateTime != 0
                    && (System.currentTimeMillis() < adconfig.lastUpdateTime + getExpireTime(publisherId))) {
                return false;
            } else {
                Logger.logDebug(
                        "%s isExpire > The config is expire, before the last update  is = %s  seconds ", "ConfigManager",
                        (System.currentTimeMillis() - adconfig.lastUpdateTime) / 1000);
            }
        } else {
            Logger.logDebug(
                    "%s isExpire > AdConfig is null so think it expire", "ConfigManager");
            return true;
        }
        return true;
    }

    /**
     * A missing timestamp is read as 0, which isExpired treats as already expired. If the decoded
     * text is not a JSON object, it is returned unchanged and parseConfig then yields null. A
     * decode that gives empty text is returned as is, and callers test for emptiness.
     */
    final String readFromCache(String publisherId) {
        Logger.logDebug("%s readFromCache > read config from cache publisher = %s",
                "ConfigManager", publisherId);
        SharedPreferences preferences = AdEnvironment.getPreferences(publisherId);
        String config = preferences.getString("config", null);
        if (!TextUtils.isEmpty(config)) {
            config = StringCodec.decode(config, TAG);
            if (!TextUtils.isEmpty(config)) {
                long lastUpdateTime = preferences.getLong("timestamp", 0);
                if (Logger.debugLoggable) {
                	Logger.logDebug(
					        "%s readFromCache > fetch config from cache = %s ,lastUpdateTime is = %s", "ConfigManager", config,
					        new Date(lastUpdateTime).toString());
                }
        
                try {
                    org.json.JSONObject object = new org.json.JSONObject(config);
                    // 保留缓存写入时间, 过期时间从上次保存时开始计算
                    object.put("lastupdatetime", lastUpdateTime);
                    config = object.toString();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                Logger.logDebug(
                              "%s readFromCache > Cache parse config is empty",
                               "ConfigManager");
            }
        } else {
            Logger.logDebug("%s readFromCache > Cache config is empty", "ConfigManager");
            config = null;
        }
        return config;
    }

    /**
     * Class.forName either returns a class or throws, so this is true exactly when the name can be
     * loaded at runtime.
     */
    private boolean classExists(String className) {
        try {
            return Class.forName(className) != null;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    /**
     * Returns null, which leaves this ad type out, in four cases: the object is null, no app id is
     * found, the weight is missing or not positive, or the platform is unavailable for the type.
     * Platforms 1 and 15 fall back to the publisher id as app id, and chargeid defaults to an
     * empty string.
     */
    private Base parseAdNetwork(JSONObject object, int platId, String publisherId, AdType adType)
            throws JSONException {
        String appid = null;
        if(object != null){
        if (!object.isNull("appid")) {
            appid = object.getString("appid");
        }
        if (platId == 1 || platId == 15) {
            if (TextUtils.isEmpty(appid)) {
                appid = publisherId;
            }
        }
        }else{
        	return null;
        }
        if (TextUtils.isEmpty(appid)) {
            return null;
        }
        int weight = 0;
        if (!object.isNull("weight")) {
            weight = object.getInt("weight");
        }
        if (weight <= 0) {
            return null;
        }
        if (!isPlatformAvailable(platId, adType)) {
            return null;
        }

        String chargeid = "";
        if (!object.isNull("chargeid")) {
            chargeid = object.getString("chargeid");
        }

        Base result = null;
        switch (adType) {
        case BANNER:
            result = new Banner(weight, chargeid, appid, publisherId);
            Banner banner = (Banner) result;
            if (!object.isNull("autoload")) {
                banner.isAutoLoad = object.getInt("autoload") == 1;
            }
            if (!banner.isAutoLoad && platId == 2 && AdEnvironment.getMode() == 1) {
                // 百度横幅在模式1下强制自动拉广告
                banner.isAutoLoad = true;
            }
            break;
        case INTERSTITIAL:
            result = new Interstitial(weight, chargeid, appid, publisherId);
            break;
        case NATIVE:
            result = new Native(weight, chargeid, appid, publisherId);
            break;
        case SPLASH:
            result = new Splash(weight, chargeid, appid, publisherId);
            break;
        default:
            break;
        }
        return result;
    }
  
    
  
    
    /**
     * Returns null, leaving any earlier entry in configs alone, when the ad array is missing or
     * yields no platform. Otherwise the new config goes into configs before the optional fields
     * are read. If a later field throws, the caught exception still leaves the partly filled
     * config both stored and returned.
     */
    AdConfig parseConfig(String config, String publisherId) {

    	
        AdConfig adConfig = null;
        JSONObject root = null;
             	

        try {
        	
        	root = new JSONObject(config);
            if (!root.isNull("ad")) {
                JSONArray ad = root.getJSONArray("ad");
                List<AdPlatformInfo> platformInfos = parsePlatforms(ad, publisherId);
                if (platformInfos != null && platformInfos.size() > 0) {
                    adConfig = new AdConfig(platformInfos);
                    configs.put(publisherId, adConfig);
                }
            }
            if (adConfig == null) {
                return null;
            }
            if (!root.isNull("version")) {
                adConfig.version = root.getString("version");
            }
            // switch_model 0 turns on all three ecpm flags; any other value, or none, leaves them
            // as they were.
            if (!root.isNull("switch_model") && root.getInt("switch_model") == 0) {
                adConfig.isEcmp = true;
                adConfig.ecpmBanner = true;
                adConfig.ecpmInterstitial = true;
            }
            if (!root.isNull("control")) {
                JSONObject control = root.getJSONObject("control");
                if (!control.isNull("configExpireMinutes")){
                
                    // For example, 30 minutes gives 30*60*1000 = 1,800,000 ms, while 0 or a
                    // missing value gives 0, which is raised to 2000. The product is int
                    // arithmetic, so more than 35,791 minutes overflows. Without a control object,
                    // none of these fields are set here.
                    adConfig.expireTime = control.getInt("configExpireMinutes") * 60 * 1000;
                } else {
                    adConfig.expireTime = 0;
                }
              //设置过期时间最小为2s
                if(adConfig.expireTime < 2000) {
                    adConfig.expireTime = 2000;
                }

                
                
                if (!control.isNull("switchSeconds")){
                    // For example, switchSeconds 10 gives 10,000 ms; a missing value gives 30,000
                    // ms.
                    adConfig.switchTime = control.getInt("switchSeconds") * 1000;
                } else{
                    adConfig.switchTime = 1000 * 30;
                }
                
                
                if (!control.isNull("splashTimeout")){
                	// The value is in seconds: 3 gives 3000 ms, and a missing value gives 5000 ms.
                	adConfig.splashTimeOut = control.getInt("splashTimeout") * 1000;
	            } else{
	            	adConfig.splashTimeOut = 5000;
	            }
                
                
                if (!control.isNull("isAdFailCollect")){
                    // Any non-zero value enables fail collection; a missing value keeps what the
                    // config already had.
                    adConfig.isAdFailCollect = control.getInt("isAdFailCollect") != 0;
                }

            }
            
            
            
            // Without this field, the config is treated as just updated, so its expiry counts from
            // now.
            if (!root.isNull("lastupdatetime")){
                adConfig.lastUpdateTime = root.getLong("lastupdatetime");
            } else {
                adConfig.lastUpdateTime = System.currentTimeMillis();
            }
                        
        } catch (Exception e) {
            e.printStackTrace();
        }
        return adConfig;
    }
   
    /**
     * Skips entries that have no id, have id -1, or keep no ad type after parseAdNetwork; for
     * example, id 4 with only a weight-0 banner. A JSONException skips only the current entry.
     * Returns null for a null array or when nothing survives, so callers test for null.
     */
    private List<AdPlatformInfo> parsePlatforms(JSONArray ad , String publisherId) {
        List<AdPlatformInfo> platforms = null;
        if (ad != null) {
            int length = ad.length();
            platforms = new ArrayList<AdPlatformInfo>();
            for (int i = 0; i < length; ++i) {
                try {
                    JSONObject adNetwork = ad.getJSONObject(i);
                    int id = -1;
                    if (!adNetwork.isNull("id")) {
                        id = adNetwork.getInt("id");
                    }
                    if (id != -1) {
                        Banner banner = null;
                        if(!adNetwork.isNull("banner")){
                        	banner = (Banner) this.parseAdNetwork(adNetwork.getJSONObject("banner"), id, publisherId, AdType.BANNER);
                        }
                        Interstitial interstitial = null;
                        if(!adNetwork.isNull("interstitial")){
                        	interstitial = (Interstitial) parseAdNetwork(adNetwork.getJSONObject("interstitial"), id, publisherId, AdType.INTERSTITIAL);
                        }
                        Native nativ = null;
                        if(!adNetwork.isNull("native")){
                        	nativ = (Native) parseAdNetwork(adNetwork.getJSONObject("native"), id, publisherId, AdType.NATIVE);
                        }
                        Splash splash = null;
                        if(!adNetwork.isNull("splash")){
                        	splash = (Splash) parseAdNetwork(adNetwork.getJSONObject("splash"), id, publisherId, AdType.SPLASH);
                        }
                        
                        if (banner != null || interstitial != null || nativ != null || splash != null) {
                            AdPlatformInfo platformInfo = new AdPlatformInfo(id, banner, interstitial, nativ, splash);
                            platforms.add(platformInfo);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            if (platforms.size() <= 0) {
                platforms = null;
            }
        }
        return platforms;
    }

    /**
     * Null callbacks are ignored, so background refreshes started without a callback never add
     * queue entries. Duplicate callbacks are kept, and each one is answered.
     */
    private void addWaitingQueue(LoadCallback callback, String publisherId) {
        Logger.logDebug("%s addWaitingQueue > Publisher = %s callBack = %s", "ConfigManager", publisherId, Logger.describe(callback));
        if (callback != null) {
            if (waitingQueue == null) {
                waitingQueue = new HashMap<String, List<LoadCallback>>(3);
            }
            List<LoadCallback> callbacks = waitingQueue.get(publisherId);
            if (callbacks == null) {
                callbacks = new ArrayList<LoadCallback>(3);
                waitingQueue.put(publisherId, callbacks);
            }
            callbacks.add(callback);
            if(Logger.debugLoggable){
                Logger.logDebug("%s addWaitingQueue > Publisher = %s,add callback to pending,queue size = %s ", "ConfigManager",publisherId,waitingQueue.get(publisherId).size());
            }
        }
    }
    
    

    
    
    /**
     * Called once a config is in configs. With verify false, the caller gets success at once, and
     * a refresh without a callback runs only if the config is expired. With verify true, an
     * expired config makes the caller wait for a server fetch instead.
     */
    void handleCacheData(final LoadCallback callback, final String publisherId, boolean verify) {
        
        if (!verify) {
        	
            Logger.logDebug("%s handleCacheData > Cache ad config is not null,and verify = %s ,so precedence use cache ...then and checkIfNeedUpdate", "ConfigManager",verify);
            processLoadResult(callback, publisherId, true);// 优先使用缓存
            //向服务器请求更新, 回调为空不传
            checkIfNeedUpdate(null, publisherId);
        } else {
            Logger.logDebug("%s handleCacheData > Cache ad config is not null,but verify = %s ,so need check whether is expire", "ConfigManager",verify);
            if (isExpired(publisherId)) {
                fetchConfigFromServer(callback, publisherId);
            } else {
                Logger.logDebug("%s handleCacheData > Cache ad config is not null,because verify = %s and cache data not expire, so continue use cache", "ConfigManager",verify);
                processLoadResult(callback, publisherId, true);
            }
        }
    }
    
    /**
     * The current callback is answered first. Then the callbacks queued for the same publisher get
     * the same result and leave the queue.
     */
    synchronized void processLoadResult(LoadCallback currentCallback, String publisherId, boolean isSuccess) {
        if(Logger.debugLoggable){
            Logger.logDebug("%s processLoadResult > CurrentCallBack = %s,Success = %s", "ConfigManager", Logger.describe(currentCallback), isSuccess);
        }
        // A null current callback, as in background refreshes, still drains the queue below.
        if (currentCallback != null) {
            if (isSuccess) {
                currentCallback.onSuccess();
            } else {
                currentCallback.onFailure();
            }
        }
        if (waitingQueue != null && waitingQueue.containsKey(publisherId)) {
            List<LoadCallback> value = waitingQueue.remove(publisherId);
            for (LoadCallback callback : value) {
                if (isSuccess) {
                    callback.onSuccess();
                } else {
                	callback.onFailure();
                }
            }
            Logger.logDebug("%s processLoadResult > Process waiting queue ,size = %s", "ConfigManager", value.size());
        }else{
            Logger.logDebug("%s processLoadResult > There is no waiting callback ", "ConfigManager");
        }
    }

    /**
     * Platform 1 is always available. Any other id needs a class name for the ad type, and that
     * class must load; an unmapped id or type returns false. For example, ids 15 and 16 map only
     * NATIVE, 17 maps only BANNER, and 11, 12 and 13 map only INTERSTITIAL.
     */
    private boolean isPlatformAvailable(int platId, AdType adType) {
        String testClass = null;
        switch (platId) {
        case 1:
            return true;
        case 2:
            if(adType == AdType.BANNER){
                testClass = "com.baidu.mobads.AdView";
            }else if (adType == AdType.INTERSTITIAL) {
                testClass = "com.baidu.mobads.InterstitialAd";
            } else if (adType == AdType.SPLASH) {
                testClass = "com.baidu.mobads.SplashAd";
            } else if (adType == AdType.NATIVE) {
                testClass = "com.baidu.mobad.feeds.BaiduNative";
            }
            break;
        case 4:
        case 14:
            if(adType == AdType.BANNER){
                testClass = "com.qq.e.ads.banner.BannerView";
            }else if (adType == AdType.INTERSTITIAL) {
                testClass = "com.qq.e.ads.interstitial.InterstitialAD";
            } else if (adType == AdType.NATIVE) {
                testClass = "com.qq.e.ads.nativ.NativeAD";
            } else if (adType == AdType.SPLASH) {
                testClass = "com.qq.e.ads.splash.SplashAD";
            }
            break ;
        case 9:
            if(adType == AdType.BANNER){
                testClass = "com.fennelin.ecom.mads.adapters.BdApiAdapter";
            }else if (adType == AdType.INTERSTITIAL) {
                testClass = "com.fennelin.ecom.mads.adapters.BdApiAdapter";
            }
            break;
        case 17:
            if(adType == AdType.BANNER){
                testClass = "com.baidu.mobad.feeds.BaiduNative";
            }
            break;
        case 15:
            if(adType == AdType.NATIVE){
                testClass = "com.fennelin.ecom.mads.adapters.ADKSDNativeAdapter";
            }
            break;

        case 12:
            if (adType != AdType.BANNER) {
                if (adType == AdType.INTERSTITIAL) {
                    testClass = "com.adsmogo.interstitial.AdsMogoInterstitialManager";
                }
            }
            break;
        case 13:
            if (adType != AdType.BANNER) {
                if (adType == AdType.INTERSTITIAL) {
                    testClass = "net.google.niofile.EdgService";
                }
            }
            break;
        case 11:
            if (adType != AdType.BANNER) {
                if (adType == AdType.INTERSTITIAL) {
                    testClass = "cn.domob.android.ads.InterstitialAd";
                }
            }
            break;
        case 16:
            if (adType == AdType.NATIVE) {
                testClass = "com.qhad.ads.sdk.adcore.Qhad";
            }
            break;
        default:
            break;
        }
        if (TextUtils.isEmpty(testClass)) {
            return false;
        }

        return classExists(testClass);
    }

    /**
     * Creates the single instance lazily, checking again inside the class lock so that two first
     * callers do not both construct one.
     */
    public static ConfigManager getInstance() {
        if (instance == null) {
            synchronized (ConfigManager.class) {
                if (instance == null) {
                    instance = new ConfigManager();
                }
            }
        }
        return instance;
    }

    /**
     * Does nothing while the config is fresh. When it has expired, only a server load in flight
     * blocks a new fetch, because isLoading checks only the server flag. In that case the callback
     * is queued, or dropped if null.
     */
    private void checkIfNeedUpdate(LoadCallback callback, String publisherId) {
        if (isExpired(publisherId)) {
            synchronized (ConfigManager.class) {
                if(!PublisherSync.isLoading(publisherId)){
                    Logger.logDebug("%s checkIfNeedUpdate > The config of  %s is not loading, so fetchConfigFromServer ", "ConfigManager", publisherId);
                    fetchConfigFromServer( callback,  publisherId);
                }else{
                    Logger.logDebug("%s checkIfNeedUpdate > The config of  %s is  loading, so add callback in waiting queue ", "ConfigManager", publisherId);
                    addWaitingQueue(callback,publisherId);
                }
            }
        } else {
            Logger.logDebug("%s checkIfNeedUpdate > The config of  %s is  is not expire, so do not need update ", "ConfigManager", publisherId);
        }
    }
    
    /**
     * Passes the raw JSON to CacheWriteTask, which encodes it and stores it with the current time.
     */
    void cacheConfig(final String adjson, final String publisherId) {
        CacheWriteTask da = new CacheWriteTask(this,publisherId);
        da.execute(adjson);
    }
    
    /**
     * Sets the server-load flag before the request starts. ConfigFetchListener clears it on both
     * response and error, then answers the callback and the queue through processLoadResult.
     */
    final synchronized void fetchConfigFromServer(final LoadCallback callback, final String publisherId){
      
    	Logger.logDebug("%s fetchConfigFromServer > PublisherId = %s", "ConfigManager", publisherId);

        PublisherSync.startServerLoad(publisherId);
        
        // The query carries the publisher id, the app channel and the fixed ver and ct values.
        StringBuilder strb = new StringBuilder("https://adm.ads.example/adconfig");
        strb.append("?");
        strb.append("publisher=").append(publisherId);
        strb.append("&ver=").append("3.6.0");
        strb.append("&channel=").append(AdEnvironment.getChannel());
        strb.append("&ct=").append("1");
        HttpRequest request = new HttpRequest(strb.toString(), new ConfigFetchListener(this,publisherId,callback));
        
      
        
        request.execute();
        Logger.logDebug("%s fetchConfigFromServer > Start fetch config .....", "ConfigManager");
    }
    
    /**
     * Joins platform ids with semicolons: ids 2 and 4 give "2;4", and null or empty input gives an
     * empty string.
     */
    private String getPlatformIds(List<? extends Base> items) {
        String sp = "";
        if (items != null && !items.isEmpty()) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < items.size(); i++) {
                sb.append(items.get(i).getPlatformId());
                if (i != items.size() - 1) {
                    sb.append(";");
                }
            }
            if(Logger.debugLoggable){
                Logger.logDebug("%s getPlatformIds > %s", "ConfigManager", sb.toString());
            }
            sp = sb.toString();
        }
        return sp;
    }
    
    /**
     * Drops the instance, so the next getInstance starts with empty configs and an empty queue.
     * PublisherSync flags are static and survive this.
     */
    public static void destroy(){
        instance = null;
    }
    
    /**
     * Falls back to 30 minutes (1,800,000 ms) when no config is loaded. isExpired never uses this
     * fallback, because it returns earlier when there is no config.
     */
    public long getExpireTime(String publisherId){
        
        
        if (configs.get(publisherId) != null){
        return configs.get(publisherId).expireTime;
        } else {
            return 30 * 60 * 1000;
        }
    }
    
    /**
     * Falls back to 5000 ms when no config is loaded, the same as parseConfig's default.
     */
    public long getSplashTimeout(String publisherId){
        
        
        if (configs.get(publisherId) != null){
        return configs.get(publisherId).splashTimeOut;
        } else {
            return 5 * 1000;
        }
    }
    
    /**
     * Only BANNER and INTERSTITIAL select items, with sty 2 and 6. Any other type, a config
     * without such items, or no config at all ends in listener.processError. The listener receives
     * the HTTP result directly, not through a LoadCallback.
     */
    public void loadEcpmConfig(String publisherId, AdListener2 listener, AdType type){
        Logger.logDebug(
                "%s loadEcpmConfig > type = %s, publisherId = %s", "ConfigManager", type.name(), publisherId);
                List<? extends Base> items = null;
                AdConfig adcfg = configs.get(publisherId);
                if (adcfg != null) {
                    String sid = null;
                    if(type == AdType.BANNER){
                        items = adcfg.getBanners();
                        sid = "2";
                    } else if (type == AdType.INTERSTITIAL) {
                        items = adcfg.getInterstitials();
                        sid = "6";
                    }
                    if(items != null && items.size() > 0){
                    HashMap<String, String> params = AdParams.getInstance().getRequestParams();
                    params.put("sty", sid);
                    // publisherId must contain an underscore: parts 0 and 1 of the split become
                    // muid and mmid, so "a_b" gives a and b.
                    String [] ps = publisherId.split("_");
                    params.put("muid", ps[0]);
                    params.put("mmid", ps[1]);
                    StringBuilder url = AdParams.buildAdUrl(params);
                    String platformIds = getPlatformIds(items);
                    String newUrl = url.append("&ecpm=").append(platformIds).toString();
                    HttpRequest req = new HttpRequest(newUrl, listener);
                    req.execute();
                    } else {
                        if (listener != null)
                        listener.processError("ad configuration not contain any" + type.name(), new NullPointerException());
                    }
                    
                    
                } else {
                    if (listener != null)
                        listener.processError("ad config is null", new NullPointerException());
                }
                
    }
    
    /**
     * A loaded config goes straight to handleCacheData. Without one, a cache read or server load
     * already in flight puts the callback in the queue. Otherwise the cache-read flag is set
     * before CacheLoadTask starts, so later callers wait in the queue until it finishes.
     */
    public synchronized void loadAdConfig(String publisherId,
    									  boolean verify,
			                              LoadCallback callback) {
    	  
          AdConfig config = (AdConfig) configs.get(publisherId);
          Logger.logDebug("%s loadAdConfig > Publisher = %s , AdConfig = %s ", "ConfigManager", publisherId, Logger.describe(config));
          if (config == null) {
            if (!PublisherSync.isOk(publisherId)) {
                Logger.logDebug("%s loadAdConfig > Publisher = %s,cancel load ,because other load request had delivered, adConfig = null", "ConfigManager", publisherId);
                addWaitingQueue(callback, publisherId);
            } else {
            	PublisherSync.startCacheRead(publisherId);
            	CacheLoadTask da = new CacheLoadTask(this,
            			                             publisherId,
            			                             callback,
            			                             verify);
                da.execute(publisherId);
            }
          } else {
            handleCacheData(callback, publisherId, verify);
          }

    }
    
    
  
        
    /**
     * Returns the current config, which may be null, then in finally checks expiry and may start a
     * fetch with no callback. A refreshed result shows up only on a later call.
     */
    public AdConfig getConfigAndRefresh(String publisherId) {
        
        try{
            return configs.get(publisherId);
        }
        finally{
            checkIfNeedUpdate(null, publisherId);
        }

    }
    
    
    /**
     * 只读取已加载的配置,不触发更新
     */
    public AdConfig getCachedConfig(String publisherId) {
    	return configs.get(publisherId);
    }
    
    /**
     * Returns an empty string when no config is loaded; otherwise the config's version, which
     * parseConfig leaves unset when the JSON had none.
     */
    public String getVersion (String publisherId) {
    	
    	if(configs.get(publisherId) == null) {
    		return "";
    	} else {
    		return configs.get(publisherId).version;
    	}
       
    }
    /**
     * Falls back to 30,000 ms when no config is loaded, the same as parseConfig's default.
     */
    public long getSwitchTime(String publisherId){
        
        
        if (configs.get(publisherId) != null){
        return  configs.get(publisherId).switchTime;
        } else{
            return (1000 * 30);
        }
    }

    public enum AdType
    {
    	BANNER, INTERSTITIAL, NATIVE, SPLASH
    }

    /**
     * Receives the outcome of loadAdConfig. Callbacks queued for a publisher get the same result
     * as the load that was in flight.
     */
    public interface LoadCallback {
        public void onSuccess();

        public void onFailure();
    }

}
