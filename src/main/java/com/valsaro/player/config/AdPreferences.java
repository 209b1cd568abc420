/*
 * Keeps ad and playback switches in a persistent key-value store. Each setter writes one key
 * through PrefsStore and returns whatever PrefsStore.put reports. Each getter reads the same key
 * and falls back to a fixed default when nothing has been stored. There is one shared instance,
 * built from the first Context given to getInstance. A few methods combine switches:
 * isFrontAdAllowed and isAdEnabledForType choose among the front, live and local ad flags, and
 * refreshIfExpired uses a timestamp held by DownloadStats to decide whether to start a
 * DownloadCheckTask.
 */
package com.valsaro.player.config;

import android.content.Context;

import com.valsaro.player.util.PrefsStore;
import com.valsaro.player.util.TaskExecutor;

public class AdPreferences {

	/**
	 * 广告和app配置设置项
	 */
	private PrefsStore prefs;
	/**
	 * Created lazily by getInstance and shared by every caller afterwards.
	 */
	private static AdPreferences instance;

	/**
	 * Within this class it is read only by refreshIfExpired, which needs it to reach
	 * DownloadStats.
	 */
	Context context;


	public boolean setHostAppDownload(boolean flag) {
		return prefs.put("sohuappdownload", flag);
	}

	/**
	 * Defaults to true, so video download counts as allowed until false is stored.
	 */
	public boolean isVideoDownload() {
		return prefs.get("videodownload", true);
	}

	/**
	 * Offline (isOnline false) reduces the check to isOpenFrontAds alone. Online also requires
	 * isAdvertise3g, which defaults to true. Example: online, advertise3g stored false,
	 * openfrontAds true gives (false || false) && true, which is false.
	 */
	public boolean isFrontAdAllowed(boolean isOnline) {
		return (!isOnline || isAdvertise3g()) && isOpenFrontAds();
	}

	/**
	 * Only platform "6", the value PlayerConstants.platform starts with, reads the stored version
	 * (default 4510). Any other platform string yields 0 without touching the store.
	 */
	public int getCheckAppVersion() {
		return "6".equals(PlayerConstants.platform) ? prefs.get("checkAPPVersion", 4510) : 0;
	}

	public boolean setInstallApkExist(boolean isInstallAPKExist) {
		return prefs.put("installAPKExist", isInstallAPKExist);
	}

	public boolean isInstallApkExist() {
		return prefs.get("installAPKExist", false);
	}

	public boolean setBackWithDialog(boolean isBackWithDialog) {
		return prefs.put("backWithDialog", isBackWithDialog);
	}

	public boolean isBackWithDialog() {
		return prefs.get("backWithDialog", false);
	}

	public boolean setBackWithDialogForAd(boolean isBackWithDialogForAD) {
		return prefs.put("backWithDialogForAD", isBackWithDialogForAD);
	}

	public boolean isBackWithDialogForAd() {
		return prefs.get("backWithDialogForAD", false);
	}

	public boolean setNeedAwakeApp(boolean isNeedAwakeAPP) {
		return prefs.put("needAwakeAPP", isNeedAwakeAPP);
	}

	public boolean isNeedAwakeApp() {
		return prefs.get("needAwakeAPP", false);
	}

	public boolean setServerOadClickFull(boolean isServerOadClickFull) {
		return prefs.put("serverOADClickFull", isServerOadClickFull);
	}

	/**
	 * Defaults to 5 when no count has been stored.
	 */
	public int getInstallSilentApkCount() {
		return prefs.get("installSilentAPKCount", 5);
	}

	public boolean setServerPadClickFull(boolean isServerPadClickFull) {
		return prefs.put("serverPADClickFull", isServerPadClickFull);
	}

	/**
	 * Defaults to true, unlike most boolean switches here, which default to false.
	 */
	public boolean isServerOadClickFull() {
		return prefs.get("serverOADClickFull", true);
	}

	public boolean setRequestNotification(boolean isRequestNotification) {
		return prefs.put("isRequestNotification", isRequestNotification);
	}

	public boolean isServerPadClickFull() {
		return prefs.get("serverPADClickFull", true);
	}

	public boolean setInstallDialogOnline(boolean installDialogOnline) {
		return prefs.put("installDialogOnline", installDialogOnline);
	}

	public boolean isRequestNotification() {
		return prefs.get("isRequestNotification", false);
	}

	public boolean setInstallDialogOffline(boolean installDialogOffline) {
		return prefs.put("installDialogOffline", installDialogOffline);
	}

	public boolean isInstallDialogOnline() {
		return prefs.get("installDialogOnline", false);
	}

	public boolean isInstallDialogOffline() {
		return prefs.get("installDialogOffline", false);
	}

	/**
	 * Defaults to 3. This key differs from DownloadStats' INSTALL_DIALOG_COUNT, so the two counts
	 * are kept separately.
	 */
	public int getInstallDialogCount() {
		return prefs.get("installDialogCount", 3);
	}
	public void refreshIfExpired(){
		// 距上次访问超过两小时或从未访问时重新检查
		DownloadStats stats = DownloadStats.getInstance(context);
		// DownloadStats.getScLastAccessTime returns -1 when no time was ever saved, which the
		// check below treats as never accessed.
		long last = stats.getScLastAccessTime();
		// The threshold is 2 * 60 * 60 * 1000 = 7,200,000 ms. Example: last saved 7,300,000 ms ago
		// passes the check, and last saved 3,600,000 ms ago does not. This method never writes the
		// timestamp, so each qualifying call submits another task until something calls
		// DownloadStats.setScLastAccessTime.
		if (last < 0 || System.currentTimeMillis() - last > 2 * 60 * 60 * 1000) {
			// The task receives this instance and is handed to the shared TaskExecutor; this
			// method does not wait for it.
			TaskExecutor.getInstance().execute(new DownloadCheckTask(this));
		}
	}
	public boolean setNoAdsPhoneType(String value)
	  {
	    return this.prefs.put("noADSPhonetype", value);
	  }
	
	  
	  public boolean setPlayDownloadInExitApp(boolean playDownloadInExitApp)
	  {
	    return this.prefs.put("playDownloadInExitApp", playDownloadInExitApp);
	  }
	  
	  
	  /**
	   * Stores any int as given; no range check is made here.
	   */
	  public boolean setDoorChain(int doorChain)
	  {
	    return this.prefs.put("doorChain", doorChain);
	  }
	  
	  public boolean isPlayDownloadInExitApp()
	  {
	    return this.prefs.get("playDownloadInExitApp", false);
	  }
	  
	  
	  public boolean setPlayOnliveInExitApp(boolean playOnliveInExitApp)
	  {
	    return this.prefs.put("playOnliveInExitApp", playOnliveInExitApp);
	  }
	  
	  
	  /**
	   * Stored under a key separate from frontAdsTimeLimit, which has its own setter and getter.
	   */
	  public boolean setFrontAdsTime(int frontAdsTime)
	  {
	    return this.prefs.put("frontAdsTime", frontAdsTime);
	  }
	  
	  public boolean isPlayOnliveInExitApp()
	  {
	    return this.prefs.get("playOnliveInExitApp", false);
	  }
	  
	  
	  public boolean setPlayDownloadInApp(boolean playDownloadInAPP)
	  {
	    return this.prefs.put("playDownloadInApp", playDownloadInAPP);
	  }
	  
	  
	  public boolean setFrontAdsTimeLimit(int frontAdsTimeLimit)
	  {
	    return this.prefs.put("frontAdsTimeLimit", frontAdsTimeLimit);
	  }
	  
	  public boolean isPlayDownloadInApp()
	  {
	    return this.prefs.get("playDownloadInApp", false);
	  }
	  
	  
	  public boolean setPartnerContinuedPlay(boolean isPartnerContinuedPlay)
	  {
	    return this.prefs.put("partnerContinuedPlay", isPartnerContinuedPlay);
	  }
	  
	  /**
	   * Read back by getServerOadsCountLimit, which defaults to 5.
	   */
	  public boolean setServerOadsCountLimit(int serverOADsCountLimit)
	  {
	    return this.prefs.put("serverOADsCountLimit", serverOADsCountLimit);
	  }
	  
	  public boolean isPartnerContinuedPlay()
	  {
	    return this.prefs.get("partnerContinuedPlay", true);
	  }
	  
	  
	  public boolean setBreakOnlinePlay(boolean breakOnlinePlay)
	  {
	    return this.prefs.put("breakOnlinePlay", breakOnlinePlay);
	  }
	  
	  /**
	   * Read back by getAdvertiesTimeOut, which defaults to 5.
	   */
	  public boolean setAdvertiesTimeOut(int advertiesTimeOut)
	  {
	    return this.prefs.put("advertiesTimeOut", advertiesTimeOut);
	  }
	  
	  public boolean isBreakOnlinePlay()
	  {
	    return this.prefs.get("breakOnlinePlay", false);
	  }
	  
	  
	  public boolean setBreakLocalPlay(boolean breakLocalPlay)
	  {
	    return this.prefs.put("breakLocalPlay", breakLocalPlay);
	  }
	  
	  
	  public boolean setCheckAppVersion(int checkAppVersion)
	  {
	    return this.prefs.put("checkAPPVersion", checkAppVersion);
	  }
	  
	  public boolean isBreakLocalPlay()
	  {
	    return this.prefs.get("breakLocalPlay", false);
	  }
	  
	  
	  public boolean setBreakLivePlay(boolean breakLivePlay)
	  {
	    return this.prefs.put("breakLivePlay", breakLivePlay);
	  }
	  
	  
	  public boolean setInstallSilentApkCount(int installSilentAPKCount)
	  {
	    return this.prefs.put("installSilentAPKCount", installSilentAPKCount);
	  }
	  
	  public boolean isBreakLivePlay()
	  {
	    return this.prefs.get("breakLivePlay", false);
	  }
	  
	  
	  public boolean setUseSystemPlayer(boolean isUseSystemPlayer)
	  {
	    return this.prefs.put("isUseSystemPlayer", isUseSystemPlayer);
	  }
	  
	  
	  public boolean setInstallDialogCount(int count)
	  {
	    return this.prefs.put("installDialogCount", count);
	  }
	  
	  /**
	   * Defaults to true when never set.
	   */
	  public boolean isUseSystemPlayer()
	  {
	    return this.prefs.get("isUseSystemPlayer", true);
	  }
	  
	  
	  public boolean setContinuedPlay(boolean breakContinuedPlay)
	  {
	    return this.prefs.put("continuedPlay", breakContinuedPlay);
	  }
	  
	  /**
	   * Maps a numeric type to one switch: 3 reads the live ad flag, 1 the local ad flag, 5 the
	   * front ad flag. Any other value returns false. Example: type 2 gives false whatever is
	   * stored.
	   */
	  public boolean isAdEnabledForType(int type)
	  {
	    boolean isAdEnabled = false;
	    if (type == 3){
	    	isAdEnabled = isOpenLiveAds();
	    }else if (type == 1){
	    	isAdEnabled = isOpenLocalAds();
	    }else if (type == 5){
	    	isAdEnabled = isOpenFrontAds();
	    }
	   return isAdEnabled;
	    
	  }
	  
	  
	  public boolean isContinuedPlay()
	  {
	    // Defaults to true. Whether this server switch or the local one applies is reported by
	    // useLocalSetting.
	    return this.prefs.get("continuedPlay", true);
	  }
	  
	  
	  public boolean setLimitPlayMode(boolean isLimitPlayMode)
	  {
	    return this.prefs.put("limitPlayMode", isLimitPlayMode);
	  }
	  
	  public boolean isAllowUrlPlay()
	  {
	    // Defaults to true, so URL playback is allowed until false is stored.
	    return this.prefs.get("isAllowURLPlay", true);
	  }
	  
	  
	  public boolean setAllowUrlPlay(boolean isAllowURLPlay)
	  {
	    return this.prefs.put("isAllowURLPlay", isAllowURLPlay);
	  }
	  
	  public boolean isAdvertise3g()
	  {
	    // Defaults to true. It matters only to the online branch of isFrontAdAllowed.
	    return this.prefs.get("advertise3g", true);
	  }
	  
	  
	  public boolean setAdvertise3g(boolean isAdvertise3g)
	  {
	    return this.prefs.put("advertise3g", isAdvertise3g);
	  }
	  
	  public boolean isOpenFrontAds()
	  {
	    // Defaults to false, so front ads stay off, and isFrontAdAllowed returns false, until true
	    // is stored.
	    return this.prefs.get("openfrontAds", false);
	  }
	  
	  
	  public boolean setOpenFrontAds(boolean openfrontAds)
	  {
	    return this.prefs.put("openfrontAds", openfrontAds);
	  }
	  
	  public int getFrontAdsTimeLimit()
	  {
	    // Defaults to 71 when no limit has been stored.
	    return this.prefs.get("frontAdsTimeLimit", 71);
	  }
	  
	  public boolean setAdvert(boolean playAdvert)
	  {
	    return this.prefs.put("advert", playAdvert);
	  }
	  
	  public boolean isAdvert()
	  {
	    return this.prefs.get("advert", false);
	  }
	  
	  
	  public boolean setInstallApk(boolean installAPKByAD)
	  {
	    return this.prefs.put("installApk", installAPKByAD);
	  }
	  
	  public boolean isInstallApk()
	  {
	    return this.prefs.get("installApk", false);
	  }
	  
	  
	  public boolean setOpenLiveAds(boolean openliveAds)
	  {
	    return this.prefs.put("openliveAds", openliveAds);
	  }
	  
	  public int getServerOadsCountLimit()
	  {
	    // Defaults to 5 when never set.
	    return this.prefs.get("serverOADsCountLimit", 5);
	  }
	  
	  
	  public boolean setServerPad(boolean serverPAD)
	  {
	    return this.prefs.put("serverPAD", serverPAD);
	  }
	  
	  public boolean isOpenLiveAds()
	  {
	    return this.prefs.get("openliveAds", false);
	  }
	  
	  
	  public boolean setOpenLocalAds(boolean openlocalAds)
	  {
	    return this.prefs.put("openlocalAds", openlocalAds);
	  }
	  
	  public int getAdvertiesTimeOut()
	  {
	    // Defaults to 5 when never set.
	    return this.prefs.get("advertiesTimeOut", 5);
	  }
	  
	  
	  public boolean setPartnerAds(boolean partnerAds)
	  {
	    return this.prefs.put("partnerAds", partnerAds);
	  }
	  
	  public boolean isServerPad()
	  {
	    return this.prefs.get("serverPAD", false);
	  }
	  
	  
	  public boolean setServerOad(boolean serverOAD)
	  {
	    return this.prefs.put("serverOAD", serverOAD);
	  }
	  
	  public boolean isOpenLocalAds()
	  {
	    return this.prefs.get("openlocalAds", false);
	  }
	  
	  
	  public boolean setOwnAds(boolean ownAds)
	  {
	    // The key written here is not derived from the method name. It is the same key isOwnAds
	    // reads, so the pair stays consistent.
	    return this.prefs.put("sohuAds", ownAds);
	  }
	  
	  public boolean isPartnerAds()
	  {
	    return this.prefs.get("partnerAds", false);
	  }
	  
	  
	  public boolean setQuietDownloadApk(boolean quietDownloadAPK)
	  {
	    return this.prefs.put("quietDownloadAPK", quietDownloadAPK);
	  }
	  
	  public boolean isServerOad()
	  {
	    return this.prefs.get("serverOAD", false);
	  }
	  
	  
	  public boolean setDownloadApk(boolean downloadAPK)
	  {
	    return this.prefs.put("downloadAPK", downloadAPK);
	  }
	  
	  public boolean isOwnAds()
	  {
	    // Defaults to true, unlike the partner ad flag, which defaults to false.
	    return this.prefs.get("sohuAds", true);
	  }
	  
	  
	  public boolean setOpenStopAds(boolean openstopAds)
	  {
	    return this.prefs.put("openstopAds", openstopAds);
	  }
	  
	  public boolean isQuietDownloadApk()
	  {
	    return this.prefs.get("quietDownloadAPK", false);
	  }
	  
	  
	  public boolean setDefaultSetting(boolean defaultSetting)
	  {
	    // Read back by useLocalSetting, whose default comes from PlayerConstants.DEFAULT_SETTING.
	    return this.prefs.put("defaultSetting", defaultSetting);
	  }
	  
	  /**
	   * true: the local continue-play setting decides; false: the server's continuedPlay switch.
	   */
	  public boolean useLocalSetting()
	  {
	    // Defaults to PlayerConstants.DEFAULT_SETTING, which is true unless some code reassigns
	    // that static field.
	    return this.prefs.get("defaultSetting", PlayerConstants.DEFAULT_SETTING);
	  }
	  public boolean isDownloadApk()
	  {
	    return this.prefs.get("downloadAPK", false);
	  }
	  
	  
	  public boolean setVideoDownload(boolean videodownload)
	  {
	    return this.prefs.put("videodownload", videodownload);
	  }

	
	
	/**
	 * 构造方法
	 */
	private AdPreferences(Context context) {
		// The context is kept for refreshIfExpired, and PrefsStore.getInstance provides the store
		// every getter and setter uses.
		this.context = context;
        prefs = PrefsStore.getInstance(context);
    }

	/**
	 * 返回构造实例
	 */
	public synchronized static AdPreferences getInstance(final Context context) {
        // Only the first call's context is used. Later calls return the existing instance and
        // ignore their argument. The synchronized modifier stops two concurrent first calls from
        // building two instances.
        if (instance == null) {
        	instance = new AdPreferences(context);
        }
        return instance;
    }
	public boolean isOpenStopAds() {
        // Defaults to false when never set.
        return prefs.get("openstopAds", false);
    }
}
