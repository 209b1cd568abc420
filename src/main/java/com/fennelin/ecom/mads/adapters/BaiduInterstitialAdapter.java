package com.fennelin.ecom.mads.adapters;

import android.app.Activity;
import android.content.Context;

import com.baidu.mobads.AdSettings;
import com.baidu.mobads.AdSettings.Sex;
import com.baidu.mobads.InterstitialAd;
import com.fennelin.ecom.mads.AdConfig;
import com.fennelin.ecom.mads.AdTargeting;
import com.fennelin.ecom.mads.AdTargeting.Gender;
import com.fennelin.ecom.mads.common.Logger;

import java.util.Calendar;
import java.util.Date;
import java.util.Set;

/**
 * Baidu interstitial adapter. Each loadAd builds a new InterstitialAd that replaces the previous
 * one.
 */
public class BaiduInterstitialAdapter extends BaseInterstitialAdapter {
	
	private Context context;
	AdConfig.Base config;
	
	
	static{
        final Date birthday = AdTargeting.getBirthday();
        if(birthday != null){
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(birthday);
            AdSettings.setBirthday(calendar);
        }

        final String city = AdTargeting.getCity();
        if(city != null){
            AdSettings.setCity(city);
        }

        final Set<String> hob = AdTargeting.getHobbies();
        if(hob != null && hob.size() > 0){
            AdSettings.setHob(hob.toArray(new String[hob.size()]));
        }

        final Set<String> key = AdTargeting.getKeywords();
        if(key != null && key.size() > 0){
            AdSettings.setKey(key.toArray(new String[key.size()]));
        }

        final Gender gender = AdTargeting.getGender();
        if(gender != null){
            if(gender == Gender.MALE){
                AdSettings.setSex(Sex.MALE);
            }else if(gender == Gender.FEMALE){
                AdSettings.setSex(Sex.FEMALE);
            }
        }

        final String zip = AdTargeting.getZip();
        if(zip != null){
            AdSettings.setZip(zip);
        }
    }
	private InterstitialAd interstitialAd;

	 public BaiduInterstitialAdapter(final Activity context, final AdConfig.Base ration){
	    	this.context = context;
	    	this.config = ration;
		Logger.logDebug("Create BaiduInterstitialAdapter");
	 }
	
	@Override
	public void loadAd() {
		Logger.logDebug("BaiduInterstitialAdapter loadAd");
		// The app SID is set before the ad is built so that the request uses config.appId.
		InterstitialAd.setAppSid(context, config.appId);
		interstitialAd = new InterstitialAd(context, config.key);
		// Events go through BaiduInterstitialAdapter$1, which reads config directly, so config
		// stays package visible.
		interstitialAd.setListener(new BaiduInterstitialAdapter$1(this));
		interstitialAd.loadAd();
	
	}

	@Override
	public void showAd(Activity activity) {
		Logger.logDebug("BaiduInterstitialAdapter showAd ");
		// Showing before loadAd, or before the ad is ready, only logs. The listener gets no
		// callback.
		if(interstitialAd == null){
			Logger.logDebug("BaiduInterstitialAdapter cancel showAd interstitialAd = null");
		}else if(interstitialAd
		                .isAdReady()){
			Logger.logDebug("BaiduInterstitialAdapter interstitialAd showAd ");
			interstitialAd.showAd(activity);
		}else{
			Logger.logDebug("BaiduInterstitialAdapter interstitialAd cancel showAd  isAdReady = false");
		}
	}

	  @Override
	    public void destroy(){
	    }

	  @Override
	  public void submitErrorInfo(AdConfig.Base adConfigBase, Object errorMsg,int factoryType){
			collectErrorMsg(adConfigBase, errorMsg,factoryType);
		}
}
