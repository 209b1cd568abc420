/*
 * Shows a Baidu banner AdView inside an AdViewWrapper pushed onto an AdSwitchLayout, and turns
 * Baidu's AdViewListener callbacks into statistics reports with factory type 2 and into calls on
 * the layout and its listener. A static block copies AdTargeting values into Baidu's global
 * AdSettings once, when the class is initialised. handle builds and pushes the view. onAdShow sets
 * adShown and calls removeViewsExclude with the wrapper. onAdFailed removes the wrapper and calls
 * tryToGetNextAd only while nothing has been shown. Callbacks skip the layout work whenever the
 * layout reference or its activity returns null.
 */
package com.fennelin.ecom.mads.adapters;

import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;

import com.baidu.mobads.AdSettings;
import com.baidu.mobads.AdSettings.Sex;
import com.baidu.mobads.AdView;
import com.baidu.mobads.AdViewListener;
import com.fennelin.ecom.mads.AdConfig;
import com.fennelin.ecom.mads.AdEnvironment;
import com.fennelin.ecom.mads.AdSwitchLayout;
import com.fennelin.ecom.mads.AdTargeting;
import com.fennelin.ecom.mads.AdTargeting.Gender;
import com.fennelin.ecom.mads.AdViewWrapper;
import com.fennelin.ecom.mads.common.Logger;
import com.fennelin.ecom.mads.statistics.StatisticsReporter;

import java.util.Calendar;
import java.util.Date;
import java.util.Set;

import org.json.JSONObject;

/**
 * 百度平台广告适配器
 */
public class BaiduAdapter extends BannerAdapter implements AdViewListener{

    static{
        // Runs once per class initialisation, so targeting changed later is not copied by this
        // block.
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
        // Null or empty sets are skipped, so Baidu is never given an empty array; the same check
        // guards the keywords below.
        if(hob != null && hob.size() > 0){
            AdSettings.setHob(hob.toArray(new String[hob.size()]));
        }

        final Set<String> key = AdTargeting.getKeywords();
        if(key != null && key.size() > 0){
            AdSettings.setKey(key.toArray(new String[key.size()]));
        }

        // Only MALE and FEMALE map to Baidu's Sex; any other Gender value leaves the Baidu setting
        // untouched.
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

    private AdView        adView;
    private AdViewWrapper adViewWrapper;

    /**
     * Set by onAdShow and never cleared in this class. Once true, onAdFailed keeps the wrapper and
     * logs instead of requesting the next ad, and isExpose returns true.
     */
    private boolean adShown;

    public BaiduAdapter(final AdSwitchLayout adSwitchLayout, final AdConfig.Banner ration){
        super(adSwitchLayout, ration);
        Logger.logDebug("Create BaiduAdapter");
    }

    @Override
    public void destroy(){
        Logger.logDebug("%s destroy > ", BaiduAdapter.class.getSimpleName());
        destroyed = true;
        super.destroy();
        if(adView != null){
            // The listener is detached before the view is dropped, so this view no longer calls
            // back into the adapter.
            adView.setListener(null);
            adView = null;
        }
    }

    @Override
    public void handle(final boolean useLbs){
        Logger.logDebug("%s handle", BaiduAdapter.class.getSimpleName());
        final AdSwitchLayout adSwitchLayout = this.adSwitchLayoutReference.get();
        if(adSwitchLayout == null){
            Logger.logDebug("%s cancel handle adSwitchLayout = null", BaiduAdapter.class.getSimpleName());
            return;
        }

        final Activity activity = adSwitchLayout.mActivityReference.get();
        if(activity == null){
            Logger.logDebug("%s cancel handle activity = null", BaiduAdapter.class.getSimpleName());
            return;
        }

        adViewWrapper = new AdViewWrapper(activity, this, "BdSdk");
        // Width is index 0 of AdEnvironment.getAdSize() and height is index 1, as
        // RelativeLayout.LayoutParams takes them.
        final RelativeLayout.LayoutParams relativeLayoutParams = new RelativeLayout.LayoutParams(AdEnvironment.getAdSize()[0],
                                                                                                 AdEnvironment.getAdSize()[1]);
        // The app sid is applied before the AdView is constructed; the callbacks below apply this
        // ration's appId again.
        AdView.setAppSid(activity, ration.appId);
        adView = new AdView(activity, ration.key);
        adView.setListener(this);
        adViewWrapper.addView(adView, relativeLayoutParams);
        // The wrapper enters the layout before any ad arrives; onAdReady makes it visible.
        adSwitchLayout.pushSubView(adViewWrapper);
    }

    @Override
    public boolean isExpose(){
        return adShown;
    }

    @Override
    public void onAdClick(final JSONObject jsonObject){
        Logger.logDebug("%s onAdClick %s", BaiduAdapter.class.getSimpleName());
        if(ration != null){
            // Click statistics are sent even after destroy or when the layout is gone, because
            // they are reported before any of those checks.
            StatisticsReporter.reportClick(ration.getPlatformId(), 2, ration.publisherId);
        }
        final AdSwitchLayout adSwitchLayout = this.adSwitchLayoutReference.get();
        if(adSwitchLayout != null){
            if(adSwitchLayout.getAdSwitchListener() != null){
                adSwitchLayout.getAdSwitchListener().onClick();
            }
            final Activity activity = adSwitchLayout.mActivityReference.get();
            if(activity != null){
                if(ration != null){
                    AdView.setAppSid(activity, ration.appId);
                }
            }
        }
    }

    @Override
    public void onAdFailed(String error){
        Logger.logDebug("%s onAdFailed %s", BaiduAdapter.class.getSimpleName(), error);
        // Error info and failure statistics are recorded before the destroyed check, so a failure
        // after destroy is still counted.
        submitErrorInfo(ration, error, 2);
        if(ration != null){
            StatisticsReporter.reportFailure(ration.getPlatformId(), 2, ration.publisherId);
        }
        if(destroyed){
            return;
        }
        if(adView != null){
            // Stops further callbacks from the failed view from reaching this adapter.
            adView.setListener(null);
        }

        final AdSwitchLayout adSwitchLayout = this.adSwitchLayoutReference.get();
        if(adSwitchLayout != null){
            // The wrapper is removed only if no ad was shown yet and it is still a child of this
            // layout.
            if(!adShown && adViewWrapper.getParent() == adSwitchLayout){
                adSwitchLayout.removeView(adViewWrapper);
            }

            final Activity activity = adSwitchLayout.mActivityReference.get();
            if(activity != null){
                if(ration != null){
                    AdView.setAppSid(activity, ration.appId);
                }
                if(!adShown){
                    Logger.logDebug("fetch ad error, and and try to get next error = %s", error);
                    // Only when no ad was shown and the activity still exists; if the activity is
                    // gone, the failure ends without trying another ration.
                    adSwitchLayout.tryToGetNextAd(ration);
                }else{
                    Logger.logDebug("fetch ad error, but don't need  try to get next, isAdshow = true");
                }
            }
        }
    }

    @Override
    public void onAdReady(AdView adView){
        Logger.logDebug("%s onAdReady", BaiduAdapter.class.getSimpleName());
        if(destroyed){
            return;
        }
        if(this.adSwitchLayoutReference.get() == null){
            return;
        }
        // Only visibility changes here; the ad counts as shown, and stops the fallback in
        // onAdFailed, only after onAdShow.
        adViewWrapper.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAdShow(JSONObject jsonObject){
        Logger.logDebug("%s onAdShow", BaiduAdapter.class.getSimpleName());
        if(ration != null){
            StatisticsReporter.reportSuccess(ration.getPlatformId(), 2, ration.publisherId);
        }
        if(destroyed){
            return;
        }

        final AdSwitchLayout adSwitchLayout = this.adSwitchLayoutReference.get();
        if(adSwitchLayout != null){
            // Set before the other views are removed and onShowAd is sent, so a later onAdFailed
            // sees the ad as shown.
            adShown = true;
            adSwitchLayout.removeViewsExclude(adViewWrapper, 0);
            if(adSwitchLayout.getAdSwitchListener() != null){
                adSwitchLayout.getAdSwitchListener().onShowAd();
            }
            final Activity activity = adSwitchLayout.mActivityReference.get();
            if(activity != null){
                if(ration != null){
                    AdView.setAppSid(activity, ration.appId);
                }
            }
        }
    }

    @Override
    public void onAdSwitch(){
        Logger.logDebug("%s onAdSwitch", BaiduAdapter.class.getSimpleName());
        final AdSwitchLayout adSwitchLayout = this.adSwitchLayoutReference.get();
        if(adSwitchLayout != null && adSwitchLayout.getAdSwitchListener() != null){
            // This method has no destroyed check, so the listener's onReceiveAd is called whenever
            // the layout and its listener exist.
            adSwitchLayout.getAdSwitchListener().onReceiveAd();
        }
    }

    @Override
    public void submitErrorInfo(AdConfig.Base adConfigBase, Object errorMsg, int factoryType){
        collectErrorMsg(adConfigBase, errorMsg, factoryType);
    }
}
