/*
 * Requests Baidu native feed ads and passes them to an EsNativeAdListener as BaiduNativeAd items.
 * The constructor sets the Baidu app sid from the config using AdEnvironment's context. loadAd
 * builds a new BaiduNative, with this adapter as network listener, and a request whose keywords
 * come from AdTargeting. onNativeLoad wraps the responses in a list for the listener, while
 * onNativeFail submits the error, reports failure with factory type 9 and calls onNoAd. destroy
 * only sets the flag that loadAd and both callbacks check.
 */
package com.fennelin.ecom.mads.adapters;

import android.content.Context;

import com.baidu.mobad.feeds.BaiduNative;
import com.baidu.mobad.feeds.BaiduNative.BaiduNativeNetworkListener;
import com.baidu.mobad.feeds.NativeErrorCode;
import com.baidu.mobad.feeds.NativeResponse;
import com.baidu.mobad.feeds.RequestParameters;
import com.fennelin.ecom.mads.AdConfig;
import com.fennelin.ecom.mads.AdEnvironment;
import com.fennelin.ecom.mads.AdTargeting;
import com.fennelin.ecom.mads.EsNativeAdData;
import com.fennelin.ecom.mads.EsNativeAdListener;
import com.fennelin.ecom.mads.common.Logger;
import com.fennelin.ecom.mads.nativead.BaiduNativeAd;
import com.fennelin.ecom.mads.statistics.StatisticsReporter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 百度 Native 广告商适配器
 */
public class BaiduNativeAdapter extends NativeAdapter implements  BaiduNativeNetworkListener{
    private Context           mContext;
    private EsNativeAdListener listener;
    private AdConfig.Base     config;

   
    public BaiduNativeAdapter(AdConfig.Base config){
    	 Logger.logDebug("Create BaiduNativeAdapter");
         this.config = config;
         mContext = AdEnvironment.getContext();
         BaiduNative.setAppSid(mContext, config.appId);
    }

    @Override
    public void destroy(){
        Logger.logDebug("%s destroy > ", BaiduNativeAdapter.class.getSimpleName());
        destroyed = true;
    }

    @Override
    public void loadAd(int requestAdCount){
    	 Logger.logDebug("%s loadAd > Count = %s, mIsDestroy = %s", BaiduNativeAdapter.class.getSimpleName(), requestAdCount, destroyed);
    	  if(destroyed){
		          return;
		      }
		      Logger.logDebug("%s loadAd > setAppSid = %s, chargeId = %s", BaiduNativeAdapter.class.getSimpleName(), config.appId, config.key);
		     
		      BaiduNative baiduNA = new BaiduNative(mContext,config.key,this);
		      
		      Map<String, String> targetingMap = AdTargeting.getTargetingMap();
		      // Stays an empty string when AdTargeting has no map or an empty one; otherwise the
		      // map's values are joined by AdTargeting.toStr.
		      String keyWords = "";
		      if (targetingMap != null && targetingMap.size() >0) {
		    	  keyWords =  AdTargeting.toStr(targetingMap.values());
		      }
		      RequestParameters     mRequestParameters  = new RequestParameters.Builder()
		              .keywords(keyWords)
		              .setAdsType(3)
		              .confirmDownloading(true)
		              .build();
		      baiduNA.makeRequest(mRequestParameters); // 请求原生广告数据
    }

    @Override
	public void onNativeFail(NativeErrorCode errorCode) {
    	   // Error info and failure statistics are recorded even after destroy; only the onNoAd
    	   // call checks the flag.
    	   submitErrorInfo(config, errorCode.name(), 9);
           Logger.logDebug("%s onNoAD > Msg = %s ,mIsDestroy = %s", BaiduNativeAdapter.class.getSimpleName(), errorCode.name(), destroyed);
           StatisticsReporter.reportFailure(config.getPlatformId(),9,config.publisherId);

           if(!destroyed && listener != null){
               listener.onNoAd(errorCode.name());
           }
	}

 

	@Override
	public void onNativeLoad(List<NativeResponse> responses) {
		   Logger.logDebug("%s onADLoaded > mIsDestroy = %s", BaiduNativeAdapter.class.getSimpleName(), destroyed);
	        if(destroyed){
	            return;
	        }
	        // A null or empty response list still reaches the listener as an empty list through
	        // onReceiveAd, not through onNoAd.
	        List<EsNativeAdData> list = new ArrayList<EsNativeAdData>();
	        if(responses != null && responses.size() > 0){
	            for(NativeResponse r : responses){
	                // BaiduNativeAd takes the publisher id before the platform id, the reverse of
	                // the order AdkNativeAd uses.
	                list.add(new BaiduNativeAd(r, config.publisherId, config.getPlatformId()));
	            }
	        }
	       
	        if(listener != null){
	            listener.onReceiveAd(list);
	        }
		
	}

	@Override
    public void setListener(EsNativeAdListener listener){
        this.listener = listener;
    }

    @Override
    public void submitErrorInfo(AdConfig.Base adConfigBase, Object errorMsg, int factoryType){
        collectErrorMsg(adConfigBase, errorMsg, factoryType);
    }

	
}
