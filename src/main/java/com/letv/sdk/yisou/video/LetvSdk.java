/*
 * Acts as the single entry point through which a host app drives the video player. The app first
 * supplies a Context, either directly or through a ContextCallback, and registers an event
 * callback. After that it calls play or parseRef. On its first run, play does a one-time setup:
 * statistics, optional P2P service, tracking, HTTP API, ads and playback preferences. It then
 * launches the player activity. The setup is guarded by isInit, which clear() resets, and later
 * calls such as setDownLoadShow and changeDownState reach the running player through
 * PlayAlbumFullController.
 */
package com.letv.sdk.yisou.video;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import cn.com.iresearch.mapptracker.IRMonitor;
import cn.com.iresearch.mvideotracker.IRVideo;
import cn.com.iresearch.mvideotracker.VVUtil;

import com.letv.ads.AdsManager;
import com.letv.ads.AdsManager.VipCallBack;
import com.letv.datastatistics.DataStatistics;
import com.letv.pp.service.LeService;
import com.letv.sdk.yisou.video.play.PlayAlbumFullController;
import com.letv.sdk.yisou.video.play.async.LetvParseRef;
import com.letv.sdk.yisou.video.play.dao.LetvApplication;
import com.letv.sdk.yisou.video.play.dao.PreferencesManager;
import com.letv.sdk.yisou.video.play.http.api.LetvHttpApi;
import com.letv.sdk.yisou.video.play.impl.BasePlayActivity;
import com.letv.sdk.yisou.video.play.utils.LetvConfiguration;
import com.letv.sdk.yisou.video.play.utils.LetvConstant;
import com.letv.sdk.yisou.video.play.utils.LetvUtil;
import com.letv.sdk.yisou.video.play.utils.LogInfo;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class LetvSdk {

    /**
     * Event callback stored by registerCallBack; parseRef passes it on and refuses to run without
     * it.
     */
    private BDVideoPartner.Callback cb;
    /**
     * Created on the first getInstance call; later calls return the same object.
     */
    public static LetvSdk instance;
    /**
     * True once initPlay has run its setup; clear() sets it back so the next play repeats the
     * setup.
     */
    private boolean isInit = false;
    private LeService p2pService = null;
    private String app_id_value;
    
  
    
    public Context context;
    /**
     * Last video handed to play or setVideo, exposed through getVideo.
     */
    private IVideo video;
    private LetvSdk(){
    	
    }

    public void setConetxt(Context context){
    	this.context = context;
    }
    
    public IVideo getVideo(){
    	return video;
    }
    
    public static LetvSdk getInstance(){
    	
        if(instance == null) {
            instance = new LetvSdk();
        }
        return instance;
    }
    public interface ContextCallback{
    public Context getContext();
    }
    
    /**
     * Prefers the context set by setConetxt and otherwise asks mContextCallback. One of the two
     * must have been set first, because with both null the callback dereference throws
     * NullPointerException.
     */
    public Context getContext(){
		if(context != null)
			return context;
    	return instance.mContextCallback.getContext();
    }
    
    public void registerCallBack(BDVideoPartner.Callback cb) {
        this.cb = cb;
    }
    
    public BDVideoPartner.Callback getCb() {
    	return cb;
    }
   
    /**
     * Resets the callback, the video and the setup flag, but keeps context and mContextCallback.
     */
    public void clear(){
    	cb = null;
    	video = null;
    	isInit = false;
    }
    
    /**
     * The one-time setup uses getContext(); the argument is used only to launch the
     * player.
     */
    public void play(Context context, IVideo video){
        // Returns before storing the video, so getVideo keeps its previous value when no context
        // is available.
        if(getContext() == null){
        	Log.d("lhz", "context or callback not register!!");
        	return;
        }
        this.video = video;

        // Setup must come before launch so the player starts with the HTTP API, ads and P2P state
        // already configured.
        initPlay();
        BasePlayActivity.launch(context);
    }
    
    public void parseRef(Context context, long vid){
        // Unlike play, this also requires a registered callback, because the parse result is
        // delivered through it.
        if(getCb()==null || getContext() == null){
        	Log.d("lhz", "context or callback not register!!");
        	return;
        }
	
		// Runs every time; it is not guarded by isInit and only sets statistics debug and the HTTP
		// API.
		initparseRef();
		LetvParseRef.getInstance().parseRefByVid(context, vid, LetvParseRef.BdAction.DOWNLOAD, getCb()) ;

	}
    
    public void pausePlay(){
        BasePlayActivity.pause();
    }
    
    public void finshPlay(){
    	BasePlayActivity.finsh();
    }

    public void setVideo(IVideo video){
    	this.video = video;
    }
    
    public ContextCallback mContextCallback;
    
	public void setCallback(ContextCallback callBack) {
		this.mContextCallback = callBack;
	}
	
	//是否显示下载按钮
  public void setDownLoadShow(boolean show){
	  	// The button is shown only when the stored toggle equals "1" and show is true. For
	  	// example, a toggle of "0" with show true hides it, and nothing happens while no player
	  	// controller exists.
	  	if(PlayAlbumFullController.getPlayAlbumController() != null ){
	      	 if("1".equals(PreferencesManager.getInstance().getSDKDownloadToggle()) && show)
	      		PlayAlbumFullController.getPlayAlbumController().mFullController.setDownLoadShow(true);
	      	 else
	      		PlayAlbumFullController.getPlayAlbumController().mFullController.setDownLoadShow(false);
	         }
    }
  
  public void changeDownState(int status){
	  // Does nothing while no player controller exists; MainActivity passes 1 when a download
	  // starts.
	  if( PlayAlbumFullController.getPlayAlbumController() != null )
      	 PlayAlbumFullController.getPlayAlbumController().mFullController.download(status);
   }
    
    /**
     * Order matters here: statistics debug, P2P, tracking, the HTTP API and the monitor come
     * first, then ads and the HD preference, all using the same getContext result.
     */
    private void initPlay(){
        if(!isInit) {
            isInit = true;
            Context context = getContext();
            DataStatistics.getInstance().setDebug(LetvUtil.isDebug());
			// Spaces are stripped so a model reported as "ZTE U793" still matches "ZTEU793"; P2P
			// setup is skipped on these two models.
			String model = Build.MODEL.replaceAll(" ", "");
			// 还是用不用P2P
			if (!((model.equalsIgnoreCase("ZTEU793") || model
					.equalsIgnoreCase("HTCT328t")))) {
				setUtp();
			}
			
			//艾瑞加码
			if (Build.VERSION.SDK_INT > 8) {
				IRVideo irVideo = IRVideo.getInstance(context);// (参数就是这里一个context)
				irVideo.init("YOUR_IRVIDEO_APP_ID");// 申请的appid
				VVUtil.isDebug = LetvConfiguration.isDebug();
				Log.d("ywy", "init--艾瑞加码log信息--7");
			}
			LetvHttpApi.initialize(LetvConstant.Global.PCODE,
					LetvConstant.Global.VERSION);
			
			IRMonitor.getInstance(context).Init(
					"YOUR_IRMONITOR_APP_KEY",
					LetvUtil.generateDeviceId(context), LetvConfiguration.isDebug());

            initAds();
            setTts();
        }
    }
    
    private void initparseRef() {
    	DataStatistics.getInstance().setDebug(LetvUtil.isDebug());
		LetvHttpApi.initialize(LetvConstant.Global.PCODE,
				LetvConstant.Global.VERSION);
	}
    
    /**
     * Changes the HD preference only while playBrControlIsClose reports false: a live-URL flag
     * selects non-HD, otherwise HD. It then calls closePlayBrControl.
     */
    private void setTts(){
    	Context context = getContext();
    	if (!PreferencesManager.getInstance().playBrControlIsClose(context)) {
			if (LetvApplication.getInstance().isLiveUrl_350()) {
				PreferencesManager.getInstance().setIsPlayHd(false);
			} else {
				PreferencesManager.getInstance().setIsPlayHd(true);
			}
			PreferencesManager.getInstance().closePlayBrControl(context);
		}
    }
    private void initAds(){
        Context context = getContext();
        AdsManager.getInstance().initAdData(context,
                "androidPhone", "android",
                LetvUtil.getClientVersionName(context), LetvUtil.getPcode(),
                LetvConfiguration.isDebug());
        // Ads always treat the user as non-VIP.
        AdsManager.getInstance().setVipCallBack(new VipCallBack() {
            @Override
            public boolean isVip() {
                return false;
            }
        });
        AdsManager.getInstance().initAd(context, LetvConfiguration.isDebug(), LetvConfiguration.isDebug());
    }

    private void setUtp() {
		// A video format of "no" switches the UTP preference off first, so the check below skips
		// starting the service.
		if ("no".equalsIgnoreCase(LetvApplication.getInstance().getVideoFormat())) {
			PreferencesManager.getInstance().setUtp(false);
		}
		if (PreferencesManager.getInstance().getUtp()) {
			p2pService = new LeService(false, true);
			Context context = getContext();
			long code = 0;
			Properties prop;
			try {
				prop = new Properties();
				// Reads letv.properties from the classpath; the stream is closed in finally even
				// if loading fails.
				InputStream in = LetvSdk.class.getClassLoader().getResourceAsStream(
						"letv.properties");
				try {
					prop.load(in);
				} finally {
					if (in != null) {
						in.close();
					}
				}
				// letv.app_id must be present in that file, and surrounding whitespace is removed
				// before it goes into the service config string.
				app_id_value = prop.getProperty("letv.app_id").trim();
				code = p2pService.startService(
						context,
						6990,
						"cache.max_size=20M&downloader.pre_download_size=10M&enable_android_log=false&app_id="
								+ app_id_value);
				LogInfo.log("utp", "utp.startService 2 failed code:" + code);
				// A negative code means the service did not start, so LetvApplication gets null;
				// otherwise it keeps the running service.
				if (code < 0) {
					LogInfo.log("utp", "utp.startService failed code:" + code);
					LetvConfiguration.isDebug();
					LetvApplication.getInstance().setP2pService(null);
				} else {
					LetvApplication.getInstance().setP2pService(p2pService);

				}
			} catch (IOException e) {
				e.printStackTrace();
			}

		}
	}
}
