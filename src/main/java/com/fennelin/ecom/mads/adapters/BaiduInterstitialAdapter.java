/*
 * Loads and shows a Baidu interstitial ad for one config. loadAd sets the Baidu app sid, creates a
 * new InterstitialAd with an EventListener and starts loading. showAd displays it only after Baidu
 * reports it ready. The nested EventListener forwards Baidu events to the adapter's adListener and
 * reports statistics with factory type 6. A static block copies AdTargeting values into Baidu's
 * global AdSettings when the class is first initialised.
 */
package com.fennelin.ecom.mads.adapters;

import android.app.Activity;
import android.content.Context;

import com.baidu.mobads.AdSettings;
import com.baidu.mobads.AdSettings.Sex;
import com.baidu.mobads.InterstitialAd;
import com.baidu.mobads.InterstitialAdListener;
import com.fennelin.ecom.mads.AdConfig;
import com.fennelin.ecom.mads.AdTargeting;
import com.fennelin.ecom.mads.AdTargeting.Gender;
import com.fennelin.ecom.mads.common.Logger;
import com.fennelin.ecom.mads.statistics.StatisticsReporter;

import java.util.Calendar;
import java.util.Date;
import java.util.Set;

public class BaiduInterstitialAdapter extends BaseInterstitialAdapter {
	
	/**
	 * The Activity passed to the constructor, stored as a Context and used both for setAppSid and
	 * for building each InterstitialAd.
	 */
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
		InterstitialAd.setAppSid(context, config.appId);
		// Each loadAd replaces the previous InterstitialAd with a new one; the older instance
		// keeps its own EventListener.
		interstitialAd = new InterstitialAd(context, config.key);
		// Events go through EventListener, which reads config directly, so config stays package
		// visible.
		interstitialAd.setListener(new EventListener(this));
		interstitialAd.loadAd();
	
	}

	@Override
	public void showAd(Activity activity) {
		Logger.logDebug("BaiduInterstitialAdapter showAd ");
		// Calling showAd before loadAd, or before the ad is ready, only logs; adListener receives
		// no call in either case.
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

/**
 * Passes Baidu interstitial events on to the adapter's adListener, which may be null and
 * is checked on every event. Statistics use factory type 6 and are skipped when config is null.
 */
static final class EventListener implements InterstitialAdListener
{
 /**
  * Fields are read from the adapter at event time, so an adListener set after loadAd still
  * receives that load's events.
  */
 final BaiduInterstitialAdapter adapter;
 
 EventListener(final BaiduInterstitialAdapter adapter){
  this.adapter = adapter;
 }
 
 @Override
 public void onAdClick(InterstitialAd obj) {
  if(adapter.config != null){
    StatisticsReporter.reportClick(adapter.config.getPlatformId(), 6, adapter.config.publisherId);
  }
  Logger.logDebug("BaiduInterstitialAdapter onAdClick");
  if (adapter.adListener != null) {
    adapter.adListener.onClick();
  }
 }

 @Override
 public void onAdDismissed() {
  Logger.logDebug("BaiduInterstitialAdapter onAdDismissed");
  if (adapter.adListener != null) {
    adapter.adListener.onAdDismiss();
  }
 }

 @Override
 public void onAdFailed(String reason) {
  // The error is submitted first, then failure statistics when config exists, then the listener
  // call.
  adapter.submitErrorInfo(adapter.config,reason,6);
  if(adapter.config != null){
    StatisticsReporter.reportFailure(adapter.config.getPlatformId(), 6, adapter.config.publisherId);
  }
  Logger.logDebug("BaiduInterstitialAdapter onAdFailed");
  if (adapter.adListener != null) {
    adapter.adListener.onFailedToReceiveAd();
  }
 }

 @Override
 public void onAdPresent() {
  Logger.logDebug("BaiduInterstitialAdapter onAdPresent");
  if(adapter.config != null){
    // Success is counted when the ad is presented, not when onAdReady reports it loaded.
    StatisticsReporter.reportSuccess(adapter.config.getPlatformId(), 6, adapter.config.publisherId);
  }
  if (adapter.adListener != null) {
    adapter.adListener.onShowAd();
  }
 }

 @Override
 public void onAdReady() {
  Logger.logDebug("BaiduInterstitialAdapter onAdReady");
  if (adapter.adListener != null) {
    adapter.adListener.onReceiveAd();
  }
 }
}
}
