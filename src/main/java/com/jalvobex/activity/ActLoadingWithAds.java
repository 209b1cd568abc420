/*
 * Runs the startup screen before the app's main screens. onCreate compares the installed version
 * code with the stored one and reads the splash duration. It records the largest storage after an
 * upgrade, opens the VideoDao, starts statistics, push and background services, and drops
 * local-video rows whose files are gone, all before super.onCreate. initView may load a splash ad
 * into the container and posts message 1 to the handler after splashDelay milliseconds, while
 * initData requests channels, hot words and tags. The screen leaves once, through initGuide: to
 * ActGuide when the version changed, to ActMain otherwise.
 */
package com.jalvobex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.widget.RelativeLayout;

import com.baidu.android.pushservice.PushManager;
import com.baidu.mobstat.SendStrategyEnum;
import com.baidu.mobstat.StatService;
import com.fennelin.ecom.mads.splash.EsSplashAd;
import com.fennelin.users.analysis.DataCollect;
import com.jalvobex.R;
import com.jalvobex.app.ProApplication;
import com.jalvobex.bean.OfflineDownloadBean;
import com.jalvobex.bean.StoragePathInfo;
import com.jalvobex.bean.VideoFileBean;
import com.jalvobex.config.AppConfig;
import com.jalvobex.dao.VideoDao;
import com.jalvobex.log.Logger;
import com.jalvobex.api.ChannelUtils;
import com.jalvobex.api.VideoApi;
import com.jalvobex.parse.util.JsPluginUtils;
import com.jalvobex.service.CheckAppService;
import com.jalvobex.service.CheckVideoUpdateService;
import com.jalvobex.util.ChannelPrefs;
import com.jalvobex.util.CommonUtils;
import com.jalvobex.util.ConfigManager2;
import com.jalvobex.util.FileUtils2;
import com.jalvobex.util.NetworkUtils2;
import com.jalvobex.util.SettingPrefs;
import com.jalvobex.util.StatisticalUtil;
import com.jalvobex.util.StorageUtils;
import com.jalvobex.util.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

public class ActLoadingWithAds extends ActBase {
	static final String TAG = ActLoadingWithAds.class.getSimpleName();
	private String currentVersion;
	private String savedVersion;
	private VideoDao dao;
	private RelativeLayout adContainer;
	private EsSplashAd splashAd;
	private int splashDelay;
	Handler handler = new SplashTimeoutHandler(this);
	/**
	 * canStart and guideStarted are one-shot flags, so initGuide opens a next screen at most once
	 * even though both focus changes and onRestart call it.
	 */
	private boolean canStart = true;
	boolean started = false;
	boolean guideStarted = false;
	
	/**
	 * Navigation needs both window focus and started set to true; when either is missing nothing
	 * happens and a later focus gain or onRestart tries again.
	 */
	final void checkStartGuide() {
		Logger.info(TAG, "startActivity " + started + "hasWindowsFocus:" + hasWindowFocus());
		if (hasWindowFocus() && started) {
			Logger.info(TAG, "startActivity-initGuide");
			initGuide();
		} else {
			Logger.info(TAG, "startActivity-waitingOnRestart");
		}
	}
	
	private void initGuide() {
		if (!guideStarted) {
			guideStarted = true;
			Logger.info(TAG, "initGuide");
			if(canStart){
				canStart = false;
				Intent intent;
				// A missing stored value is read as "10", so unless the current code equals that,
				// a fresh install also routes to ActGuide and has the channel entries cleared.
				if (!currentVersion.equals(savedVersion)) {
					intent = new Intent(this, ActGuide.class);
					// 更换版本后清除之前版本频道信息
					SettingPrefs
							.remove(new String[] { "channel_cversion" });
					ChannelPrefs.remove("screening_items");
					ChannelPrefs.remove("hotWord_items");
				} else {
					intent = new Intent(this, ActMain.class);
				}
				startActivity(intent);
				// Finishing here keeps this screen out of the back stack behind the guide or main
				// screen.
				finish();
			}
		}
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {  
        // Back is consumed for every key action, so the user cannot leave before navigation
        // happens.
        if(event.getKeyCode()==KeyEvent.KEYCODE_BACK){  
              return  true;
         }  
       return super.dispatchKeyEvent(event);  
	}
	
	@Override
	protected void initData() {
		new ConfigManager2();
		// 加载热搜词
		CommonUtils.loadHotWordsIfNeeded(this);
		// 加载推荐标签
		CommonUtils.loadTagWordsIfNeeded(this);
		// 请求频道信息
		VideoApi.requestChannels(new ChannelDataCallback(this), false);
		ArrayList<OfflineDownloadBean> downloads = dao.queryAllDownloads();
		// The background task starts only when the dao returns no offline downloads, whether null
		// or an empty list.
		if (downloads == null || downloads.size() == 0) {
			CommonUtils.startBackgroundTask(this);
		}
		CheckVideoUpdateService.startCheck(this);
	}

	@Override
	protected void initListener() {
		
	}

	@Override
	protected void initView() {
		Logger.info(TAG, "initView:");
		adContainer = (RelativeLayout) findViewById(R.id.loading_ad_container);
		// An ad needs the enabled flag, which defaults to false, and a live connection.
		boolean isShowAd = SettingPrefs.getBoolean(AppConfig.SPLASH_AD_ENABLED, false);
		if (isShowAd
				&& NetworkUtils2.isNetworkConnected(this)) {
			boolean onlyWifi = SettingPrefs.getBoolean(AppConfig.SPLASH_AD_WIFI_ONLY, true);
			// Wi-Fi-only defaults to true; the ad loads when that setting is off, or when it is on
			// and the network type code is 1.
			if (!onlyWifi
					|| onlyWifi
					&& (NetworkUtils2.getNetworkType(this) == 1)) {
				StatisticalUtil.getInstance(context).reportEvent("v_splash_load",
						"加载开屏广告");
				splashAd = new EsSplashAd(this, adContainer, "YOUR_SPLASH_AD_ID", true,
						new SplashAdListener2(this));
			}
		}
		// Message 1 is posted whether or not an ad was created; onDestroy removes it if still
		// pending.
		handler.sendEmptyMessageDelayed(1, splashDelay);
	}

	@Override
	protected int setContentLayout() {
		return R.layout.act_loading_with_ads;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		Logger.info(TAG, "onCreate");
		
		VideoApi.requestUrl("http://ip.taobao.com/service/getIpInfo.php?ip=myip", new IpLocationCallback(this));
		
		currentVersion = CommonUtils.getVersionCode(this);
		savedVersion = SettingPrefs.getString("versionCode", "10");
		splashDelay = SettingPrefs.getInt(AppConfig.SPLASH_AD_TIME, 5000);
		Logger.debug("lq", "startPageAdTime:" + splashDelay);
		// Unlike savedVersion, this read defaults to "", so with nothing stored it differs from
		// any non-empty version code and the storage path is recorded.
		String oldVersion = SettingPrefs.getString("versionCode", "");
		if (!currentVersion.equals(oldVersion)) {
			// 新升级获取Sdcard最大的路径并存储
			StoragePathInfo info = StorageUtils.getLargestStorage();
			if (info != null) {
				Logger.info("StorageUtils", info.toString());
				SettingPrefs.setBoolean("isExSDCard",
						info.isRemoveable());
				SettingPrefs.putString("ex_sdcard_path",
						info.getRealPath());
			} else {
				ToastUtils.showShortCached("未安装sd卡");
			}
		}
		try {
			dao = new VideoDao(this);
			StatisticalUtil.getInstance(context).reportCacheSize();
		} catch (Exception e) {
			e.printStackTrace();
		}

		// 安装js插件
		JsPluginUtils.checkAndInstallPlugin(ActLoadingWithAds.this);

		// 初始化屏幕宽度和高度
		CommonUtils.initScreenSize(this);
		
		// 生成桌面快捷方式
		new CreateShortcutTask(this).execute();
		// 百度手机统计
		DataCollect.initBaiduMap(getApplicationContext());
		DataCollect.trySubmitMobileInfo(getApplicationContext());
		StatService.setLogSenderDelayed(10);
		StatService.setSendLogStrategy(this, SendStrategyEnum.APP_START, 1,
				false);
		
		// Example: with a stored splash time of 3000, a normal launch keeps 3000 and reports
		// v_start_loading, but right after an upgrade the delay becomes 2000 and the event is
		// skipped, since 2000 is not above 2000.
		if(!currentVersion.equals(savedVersion)){
			splashDelay = 2000;
		}
		
		if(splashDelay > 2000){
			StatisticalUtil.getInstance(context).reportEvent("v_start_loading","启动图加载");
			Logger.debug(TAG, "v_start_loading");
		}

		// Push start and service start each catch their own exceptions, so a failure in either
		// does not stop the rest of onCreate.
		try {
			// 推送激活查询
			if (SettingPrefs.getBoolean("check_push", true)) {
				PushManager.startWork(getApplicationContext(), 0, ChannelUtils.getPushApiKey());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		try {
			startService(new Intent(this, CheckAppService.class));
		} catch (Exception e) {
			e.printStackTrace();
		}
		// 过滤本地视频库
		ArrayList<VideoFileBean> videos = dao.queryAllLocalVideos();
		// Rows whose path no longer exists on disk are collected first and then removed in one
		// deleteLocalVideos call.
		if (videos.size() > 0) { // 有视频存在数据库中
			ArrayList<String> deletes = new ArrayList<String>();
			// 检测视频是否存在
			for (Iterator<VideoFileBean> it = videos.iterator(); it.hasNext();) {
				VideoFileBean bean = it.next();
				File file = new File(bean.path);
				if (!file.exists()) {
					deletes.add(bean.path);
				}
			}
			// 执行删除
			dao.deleteLocalVideos(deletes);
		}
		try {
			FileUtils2.makeDirs(ProApplication.appDir);
			FileUtils2.makeDirs(ProApplication.dataDir);
			FileUtils2.makeDirs(ProApplication.cacheDir);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// dao and splashDelay, which initData and initView read, are both set before this call.
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onDestroy() {
		handler.removeMessages(1);
		System.gc();
		super.onDestroy();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
		Logger.info(TAG, "onRestart");
		// Unlike checkStartGuide, this path goes straight to initGuide without checking window
		// focus.
		if (started) {
			initGuide();
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		Logger.info(TAG, "onResume");
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		Logger.info(TAG, "onStart");
	}
	
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (hasFocus) {
			checkStartGuide();
			Logger.info(TAG, "hasFocus");
		} else {
			Logger.info(TAG, "not hasFocus");
		}
	}

}
