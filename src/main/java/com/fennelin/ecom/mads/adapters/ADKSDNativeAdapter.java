/*
 * Connects a NativeClickHandler to the native ad listener interface. loadAd creates one
 * NativeClickHandler the first time, with this adapter as its AdLoadListener, and starts a load.
 * The handler reports back through loadCacheBack, loadFail, loadServerFailBack and
 * loadServerSuccessBack. Those callbacks wrap an AdData2 in one AdkNativeAd inside a one-element
 * list, or pass null or an error message to the EsNativeAdListener, and report success or failure
 * to StatisticsReporter with factory type 9. The notify methods read the listener and the activity
 * reference, so setListener and setActivity come before loading; after destroy no listener
 * callback is made.
 */
package com.fennelin.ecom.mads.adapters;

import android.app.Activity;

import com.fennelin.ecom.mads.AdConfig;
import com.fennelin.ecom.mads.AdData2;
import com.fennelin.ecom.mads.AdLoadListener;
import com.fennelin.ecom.mads.EsNativeAdData;
import com.fennelin.ecom.mads.EsNativeAdListener;
import com.fennelin.ecom.mads.NativeClickHandler;
import com.fennelin.ecom.mads.common.Logger;
import com.fennelin.ecom.mads.nativead.AdkNativeAd;
import com.fennelin.ecom.mads.statistics.StatisticsReporter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * ADKSD Native 广告商适配器
 */
public class ADKSDNativeAdapter extends NativeAdapter implements AdLoadListener{
    /**
     * Held weakly so this adapter does not keep the Activity alive; once the Activity is
     * collected, get() returns null and that null is what each new AdkNativeAd receives.
     */
    private WeakReference<Activity> activityReference;
    private AdConfig.Base           config;
    private EsNativeAdListener listener;

    /**
     * Created on the first loadAd and reused by later loads; every AdkNativeAd built here is given
     * this same handler, and destroy sets it to null.
     */
    private NativeClickHandler serverAdLoader;

    public ADKSDNativeAdapter(AdConfig.Base config){
        Logger.logDebug("Create ADKSDNativeAdapter");
        this.config = config;
    }

    /**
     * Sends null rather than an empty list to onReceiveAd. loadServerSuccessBack uses it when
     * stored ad data exists but the server returned none.
     */
    private void notifyUserAdSoldOut(){
        Logger.logDebug("%s notifyUserAdSoldOut > ", ADKSDNativeAdapter.class.getSimpleName());
        if(!destroyed && listener != null){
            listener.onReceiveAd(null);
        }
    }

    /**
     * Builds the same one-item list as notifyUserLoadSuccess and notifyUserUpdate; the three
     * differ only in their log text and in which callback reaches them.
     */
    private void notifyUserUseCache(AdData2 ADKSDAdData){
        if(Logger.debugLoggable){
            Logger.logDebug("%s notfiyUserUseCache > ADKSDAdData = %s", ADKSDNativeAdapter.class.getSimpleName(), Logger.toSafeString(ADKSDAdData));
        }
        if(!destroyed && listener != null){
            AdkNativeAd nativeAd = new AdkNativeAd(activityReference.get(), serverAdLoader, ADKSDAdData, config.getPlatformId(),config.publisherId);
            List<EsNativeAdData> list = new ArrayList<EsNativeAdData>();
            list.add(nativeAd);
            listener.onReceiveAd(list);
        }
    }

    private void notifyUserLoadSuccess(AdData2 ADKSDAdData){
        if(Logger.debugLoggable){
            Logger.logDebug("%s notifyUserLoadSuccess > ADKSDAdData = %s", ADKSDNativeAdapter.class.getSimpleName(), Logger.toSafeString(ADKSDAdData));
        }
        if(!destroyed && listener != null){
            AdkNativeAd nativeAd = new AdkNativeAd(activityReference.get(), serverAdLoader, ADKSDAdData, config.getPlatformId(),config.publisherId);
            List<EsNativeAdData> list = new ArrayList<EsNativeAdData>();
            list.add(nativeAd);
            listener.onReceiveAd(list);
        }
    }

    /**
     * Reached only when the server ad differs from the stored one by equals, so the listener
     * receives the newer data.
     */
    private void notifyUserUpdate(AdData2 ADKSDAdData){
        if(Logger.debugLoggable){
            Logger.logDebug("%s notifyUserUpdate > ADKSDAdData = %s", ADKSDNativeAdapter.class.getSimpleName(), Logger.toSafeString(ADKSDAdData));
        }
        if(!destroyed && listener != null){
            AdkNativeAd nativeAd = new AdkNativeAd(activityReference.get(), serverAdLoader, ADKSDAdData, config.getPlatformId(),config.publisherId);
            List<EsNativeAdData> list = new ArrayList<EsNativeAdData>();
            list.add(nativeAd);
            listener.onReceiveAd(list);
        }
    }

    /**
     * The error is submitted before the destroyed check, so it is recorded even after destroy;
     * only the listener call is suppressed.
     */
    private void notifyUserLoadFail(String errorMsg){
        Logger.logDebug("%s notifyUserLoadFail > processError", ADKSDNativeAdapter.class.getSimpleName());
        submitErrorInfo(config, errorMsg, 9);
        if(!destroyed && listener != null){
            listener.onNoAd(errorMsg);
        }
    }

    @Override
    public void destroy(){
        Logger.logDebug("%s destroy > ", ADKSDNativeAdapter.class.getSimpleName());
        // Checked by loadAd and by each notify method; callbacks that arrive later still send
        // statistics but never reach the listener.
        destroyed = true;
        if(serverAdLoader != null){
            serverAdLoader = null;
        }
    }

    @Override
    public void loadAd(int requestAdCount){
        Logger.logDebug("%s loadAd > Count = %s, mIsDestroy = %s", ADKSDNativeAdapter.class.getSimpleName(), requestAdCount, destroyed);
        if(!destroyed){
            // Built lazily with the publisher id, key, factory type 9, false and this adapter as
            // load listener, so results return through the AdLoadListener methods below.
            if(serverAdLoader == null){
                serverAdLoader = new NativeClickHandler(config.publisherId, config.key, 9, false,this);
            }
            if(serverAdLoader != null){
                serverAdLoader.loadAd();
            }else{
                notifyUserLoadFail("REQUEST_NO_AD");
            }
        }
    }

    @Override
    public void loadCacheBack(AdData2 adData2){
        Logger.logDebug("%s loadCacheBack  > mIsDestroy = %s", ADKSDNativeAdapter.class.getSimpleName(), destroyed);
        // A null cache result is ignored here, and the server callbacks decide what the listener
        // receives.
        if(adData2 != null){
            notifyUserUseCache(adData2);
        }
    }

    @Override
    public void loadFail(String errorMsg){
        Logger.logDebug("%s loadFail  > mIsDestroy = %s", ADKSDNativeAdapter.class.getSimpleName(), destroyed);
        notifyUserLoadFail(errorMsg);
    }

    @Override
    public void loadServerFailBack(AdData2 adData2){
        Logger.logDebug("%s loadServerFailBack  > mIsDestroy = %s", ADKSDNativeAdapter.class.getSimpleName(), destroyed);
        // Null means no data at all, reported as REQUEST_HTTP_ERROR. Non-null data counts as a
        // success and is saved through the handler, but the listener is not notified from here.
        if(adData2 == null){
            notifyUserLoadFail("REQUEST_HTTP_ERROR");
            StatisticsReporter.reportFailure(config.getPlatformId(), 9, config.publisherId);
        }else{
            StatisticsReporter.reportSuccess(config.getPlatformId(), 9, config.publisherId);
            if(serverAdLoader != null){
                serverAdLoader.saveAdData(adData2);
            }
        }
    }

    @Override
    public void loadServerSuccessBack(AdData2 clickAdData2, AdData2 dbAdData2){
        Logger.logDebug("%s loadServerSuccessBack  > mIsDestroy = %s", ADKSDNativeAdapter.class.getSimpleName(), destroyed);
        // Four outcomes. With neither ad, the load fails with REQUEST_NO_AD. With only the server
        // ad, it is delivered as a load success. With both, the server ad is delivered only if it
        // differs, then saved. With only stored data, the sold-out null list is sent.
        if(dbAdData2 == null){
            if(clickAdData2 == null){
                notifyUserLoadFail("REQUEST_NO_AD");
                StatisticsReporter.reportFailure(config.getPlatformId(), 9, config.publisherId);
            }else{
                notifyUserLoadSuccess(clickAdData2);
                StatisticsReporter.reportSuccess(config.getPlatformId(), 9, config.publisherId);
                if(serverAdLoader != null){
                    serverAdLoader.saveAdData(clickAdData2);
                }
            }
        }else{
            if(clickAdData2 != null){
                // When both ads are equal the listener gets no call, yet success is still reported
                // and the server copy is saved again.
                if(!dbAdData2.equals(clickAdData2)){
                    notifyUserUpdate(clickAdData2);
                }
                StatisticsReporter.reportSuccess(config.getPlatformId(), 9, config.publisherId);
                if(serverAdLoader != null){
                    serverAdLoader.saveAdData(clickAdData2);
                }
            }else{
                notifyUserAdSoldOut();
                StatisticsReporter.reportFailure(config.getPlatformId(), 9, config.publisherId);
            }
        }
    }

    @Override
    public void setActivity(Activity activity ){
        // Each call replaces the earlier reference, so ads built afterwards use the newest
        // Activity.
        this.activityReference = new WeakReference<Activity>(activity);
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
