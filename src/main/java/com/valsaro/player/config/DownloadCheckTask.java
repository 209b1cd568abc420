package com.valsaro.player.config;

import com.google.gson.JsonObject;
import com.valsaro.player.net.request.ServerConfigRequest;
import com.valsaro.player.util.Logger;

/**
 * 拉取服务端控制开关写入 AdPreferences，成功后记下访问时间。返回中没有的开关保持原值。
 */
class DownloadCheckTask implements Runnable {

	final AdPreferences prefs;

	DownloadCheckTask(AdPreferences prefs) {
		this.prefs = prefs;
	}

	@Override
	public void run() {
		JsonObject c = new ServerConfigRequest(prefs.context).execute();
		if (c == null) {
			Logger.warn("DownloadCheckTask", "server config not available");
			return;
		}
		if (c.has("advert")) prefs.setAdvert(c.get("advert").getAsBoolean());
		if (c.has("openfrontAds")) prefs.setOpenFrontAds(c.get("openfrontAds").getAsBoolean());
		if (c.has("advertise3g")) prefs.setAdvertise3g(c.get("advertise3g").getAsBoolean());
		if (c.has("openstopAds")) prefs.setOpenStopAds(c.get("openstopAds").getAsBoolean());
		if (c.has("openliveAds")) prefs.setOpenLiveAds(c.get("openliveAds").getAsBoolean());
		if (c.has("openlocalAds")) prefs.setOpenLocalAds(c.get("openlocalAds").getAsBoolean());
		if (c.has("partnerAds")) prefs.setPartnerAds(c.get("partnerAds").getAsBoolean());
		if (c.has("sohuAds")) prefs.setOwnAds(c.get("sohuAds").getAsBoolean());
		if (c.has("isAllowURLPlay")) prefs.setAllowUrlPlay(c.get("isAllowURLPlay").getAsBoolean());
		if (c.has("continuedPlay")) prefs.setContinuedPlay(c.get("continuedPlay").getAsBoolean());
		if (c.has("defaultSetting")) prefs.setDefaultSetting(c.get("defaultSetting").getAsBoolean());
		if (c.has("installDialogOnline")) prefs.setInstallDialogOnline(c.get("installDialogOnline").getAsBoolean());
		if (c.has("installDialogOffline")) prefs.setInstallDialogOffline(c.get("installDialogOffline").getAsBoolean());
		if (c.has("playDownloadInApp")) prefs.setPlayDownloadInApp(c.get("playDownloadInApp").getAsBoolean());
		if (c.has("playDownloadInExitApp")) prefs.setPlayDownloadInExitApp(c.get("playDownloadInExitApp").getAsBoolean());
		if (c.has("isUseSystemPlayer")) prefs.setUseSystemPlayer(c.get("isUseSystemPlayer").getAsBoolean());
		if (c.has("backWithDialog")) prefs.setBackWithDialog(c.get("backWithDialog").getAsBoolean());
		if (c.has("backWithDialogForAD")) prefs.setBackWithDialogForAd(c.get("backWithDialogForAD").getAsBoolean());
		if (c.has("checkAPPVersion")) prefs.setCheckAppVersion(c.get("checkAPPVersion").getAsInt());
		if (c.has("frontAdsTimeLimit")) prefs.setFrontAdsTimeLimit(c.get("frontAdsTimeLimit").getAsInt());
		DownloadStats.getInstance(prefs.context).setScLastAccessTime(System.currentTimeMillis());
	}
}
