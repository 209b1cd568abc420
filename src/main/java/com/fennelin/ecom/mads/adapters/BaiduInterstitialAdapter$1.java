package com.fennelin.ecom.mads.adapters;

import com.baidu.mobads.InterstitialAd;
import com.baidu.mobads.InterstitialAdListener;
import com.fennelin.ecom.mads.common.Logger;
import com.fennelin.ecom.mads.statistics.StatisticsReporter;

/**
 * Passes Baidu interstitial events on to the adapter's adListener, which may be null and
 * is checked on every event. Statistics use factory type 6 and are skipped when config is null.
 */
class BaiduInterstitialAdapter$1 implements InterstitialAdListener
{
 final BaiduInterstitialAdapter adapter;
 
 BaiduInterstitialAdapter$1(final BaiduInterstitialAdapter adapter){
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
  // The error is collected even when config is null; only the statistics need config.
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
