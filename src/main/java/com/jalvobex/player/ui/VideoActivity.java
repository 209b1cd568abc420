/*
 * Runs the full-screen video player: it reads the launch intent into playback state, builds the
 * view, and turns player-service callbacks into numbered messages that it posts to mVideoHandler.
 * onCreate parses the intent before building views, so fields such as mIsHWCodec and mPlayType are
 * set by the time the layout and receivers use them. Opening a file is always requested by sending
 * message 0 (logged as OPEN_FILE), from the surface callback, from openVideoFile, or from
 * reOpenVideo. Switching to another episode or source does not start a new activity: reOpenVideo
 * rewrites this activity's own intent and runs parseIntent again. Play position, favourites and
 * history go through the VideoDao created first in onCreate.
 */
package com.jalvobex.player.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.KeyguardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.os.Process;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvobex.R;
import com.jalvobex.activity.ActWebView;
import com.jalvobex.adapter.DefinitionAdapter;
import com.jalvobex.adapter.EpisodeAdapter;
import com.jalvobex.adapter.EpisodeListAdapter;
import com.jalvobex.api.ResultCallback;
import com.jalvobex.api.VideoApi;
import com.jalvobex.bean.FavoriteBean;
import com.jalvobex.bean.FavoriteChaseBean;
import com.jalvobex.bean.OfflineDownloadBean;
import com.jalvobex.bean.ParseSourceDefitionBean;
import com.jalvobex.bean.VideoBean;
import com.jalvobex.bean.VideoEpisodeBean;
import com.jalvobex.config.AppConfig;
import com.jalvobex.dao.VideoDao;
import com.jalvobex.download.player.DownloadPlayer;
import com.jalvobex.download.core.DownloadStarter;
import com.jalvobex.log.Logger;
import com.jalvobex.parse.util.ParseOverCallback;
import com.jalvobex.player.util.IntentHelper;
import com.jalvobex.player.util.MediaUtils;
import com.jalvobex.player.util.PlayerUtils;
import com.jalvobex.service.PlayerCallback;
import com.jalvobex.task.IpCheckTask;
import com.jalvobex.util.CommonUtils;
import com.jalvobex.util.DeviceUtils;
import com.jalvobex.util.SettingPrefs;
import com.jalvobex.util.StatisticalUtil;
import com.jalvobex.util.ToastUtils;
import com.jalvobex.views.ads.AdManager;

import io.vov.vitamio.utils.FileUtils;
import io.vov.vitamio.widget.OutlineTextView;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Is the control target for MediaController, receives parse results, surface events and
 * player-service events, and forwards most service events to mVideoHandler as message codes.
 */
public class VideoActivity extends VideoPlayerActBase implements ParseOverCallback , IMediaPlayerControl , VideoView.SurfaceCallback ,
	PlayerCallback{
	

	/**
	 * Requested start point as a fraction of the duration, read from the "startPosition" extra; it
	 * defaults to -1 when the extra is absent.
	 */
	private float mStartPos;
	protected boolean mIsBackUpURL;
	/**
	 * Time in ms of the last back press that was not acted on; onBackPressed compares the next
	 * press against it.
	 */
	protected long mLastTimeBackPressed;
	private String mWebNameAndUrl;
	protected boolean mCloseComplete;
	private boolean mHasDefinition;
	private boolean mHasAnthology;
	//用于判断是否处于锁屏状态
	private KeyguardManager keyguardManager;
	/**
	 * Time in ms of the previous pause(); it starts at 0, so the gap measured on the first pause
	 * is very large.
	 */
	private long currentTime;
	private boolean mIsLive;
	/** 是否应该显示触摸控制器 */
	private boolean isCoopenNeedTouch = false;
	public boolean isLoading = true;
	public VideoBean temp_error_historybean;
	/** 广告相关属性 **/
    /**广告播放到第几段了*/
    protected int adIndex = 0;
	
    /**
     * 1 when the current item carries ads; adIsPlaying treats only the value 1 as having ads.
     */
    protected int hasAd;
    /**
     * parseIntent replaces this with the bean's own list, so after parsing it and
     * historybean.adurlList are one object.
     */
    protected ArrayList<String> adUrlList = new ArrayList<String>();
    private ArrayList<Integer> adTimes = new ArrayList<Integer>();
    private TextView adTimer;
    private int adTotalTime;
    private int remainTime;
    protected PopupWindow mPop;
	/**
	 * Copies of the bean's ids and data model, kept so parseOver can still describe the failed
	 * item after historybean has been replaced.
	 */
	private int mDataModel;
	protected String gid;
	protected String eid;
	protected String def;
	private int mWebType;
	private boolean mFromStarting;
	protected boolean mIsSaveUri;
	private boolean mSubShown;
	private String mSubPath;
	protected int mLoopCount;
	
	/**
	 * -1 is restored every time a file is reopened, in reOpenVideo and releseVideo2play.
	 */
	protected int mBufferCount = -1;
	protected View mViewRoot;
	private int mJarVersion;
	protected int mSpeedKB;
	private boolean mNeedLock;
	
	protected VideoPlayerHandler mVideoHandler;
	protected RelativeLayout rl_loading;
	protected ArrayList<VideoEpisodeBean> episodeBeanList = new ArrayList<VideoEpisodeBean>();
	protected ArrayList<ParseSourceDefitionBean> sourceDefList = new ArrayList<ParseSourceDefitionBean>();
	protected ArrayList<OfflineDownloadBean> downloads = new ArrayList<OfflineDownloadBean>();
 
	private EpisodeListAdapter adpAnthology;
	private EpisodeAdapter adpTvAnthology;
	VideoDao dao;
	private AlertDialog alertDialog;
	/** 是否是选择分集或者清晰度*/
	protected boolean mIsChooseDefOrEpisode;
	
	private IListener.NumBerEpisodeOnItemClickListener numBerItemClickListener;
	private IListener.VarietyEpisodeOnItemClickListener varietyItemClickListener;
	private IListener.DefinitionOnItemListener defItemClickListener;
	/** 当前选中的正片数 */
	private int mCurrentEpisodeIndex;

	/**
	 * vplayer
	 */
	protected VideoView mVideoView;

	private View mSubtitleContainer;
	protected OutlineTextView mSubtitleText;
	protected ImageView mSubtitleImage;

	protected VideoBean historybean;
	protected VideoBean playPosition;
	protected Uri mUri;
	protected boolean mHasNext;
	protected String mDisplayName;
	/**
	 * Layout mode handed to VideoView.setVideoLayout each time the surface or video size changes.
	 */
	private int mVideoMode = 1;

	/**
	 * 载入视频的loading view
	 */
	protected View mVideoLoadingLayout;
	protected TextView mVideoLoadingText;
	protected TextView mVideoLoadingSpeed;
	protected MediaController mMediaController;
	GridView gv_episodes;
	DefinitionAdapter adpTvDefinition;
	ListView lvDefinition;
	ListView lvAnthology;

	/**
	 * Set back to false before every reopen so the next open is not treated as already done.
	 */
	protected AtomicBoolean mOpened = new AtomicBoolean(false);
 
	@SuppressLint("InflateParams")
	private void initPopWindow(){
		if(mPop == null){
			View mPopView = LayoutInflater.from(this).inflate(R.layout.ad_timer, null);
			adTimer  = (TextView) mPopView.findViewById(R.id.tv_ad_timer);
			mPop = new PopupWindow(mPopView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		
		if (mPop.isShowing()) {
			mPop.dismiss();
		}
		
	}
	
	private void loadView() {
		// Keeps the screen on while this window is visible, so playback is not interrupted by
		// screen timeout.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.videoplayer);
		getWindow().setBackgroundDrawable(null);
		mViewRoot = findViewById(R.id.surface_root);
		mVideoView = (VideoView) findViewById(R.id.surface);
		// mIsHWCodec comes from the intent, which is why parseIntent has to run before this
		// method.
		mVideoView.initialize(this, this, mIsHWCodec);
		mSubtitleContainer = findViewById(R.id.subtitle_container);
		mSubtitleText = (OutlineTextView) findViewById(R.id.subtitle_text);
		mSubtitleImage = (ImageView) findViewById(R.id.subtitle_image);
		mVideoLoadingText = (TextView) findViewById(R.id.tv_downloadrate);
		mVideoLoadingSpeed = (TextView) findViewById(R.id.tv_loadRate);
		mVideoLoadingLayout = findViewById(R.id.loading_player);
		rl_loading = (RelativeLayout) findViewById(R.id.rl_initialize);
		initPopWindow();
	}

	/**
	 * Loads all playback settings from an intent; called from onCreate, onActivityResult and
	 * reOpenVideo, so every reopen resets these fields from extras. Nearly every field is read
	 * only when a "playHistoryBean" extra exists, and any exception is printed and swallowed,
	 * leaving the fields read so far in place.
	 */
	private void parseIntent(Intent intent) {
		try {
		Uri uri = IntentHelper.getIntentUri(intent);
		// resultFinish(-7) is the failure result; applyResult hides the loading views for this
		// code.
		if (uri == null)
			resultFinish(-7);
		if (uri != null) 
		{
			String sc = uri.toString();
			if(!sc.equals(uri.toString())){
				uri =Uri.parse(sc);
			}
		}
		mUri = uri; 
	
		
			historybean = (VideoBean) intent.getSerializableExtra("playHistoryBean");
			if (historybean != null) 
			{
				hasAd = historybean.hasAd;
				adUrlList = historybean.adurlList;
				adTimes = historybean.adTimes;
				// The "done" extra is read and then immediately overwritten by the bean's
				// offlineType.
				mPlayType = intent.getIntExtra("done", 0);
				if(historybean != null){
					mPlayType = historybean.offlineType;
					gid = historybean.gid;
					eid = historybean.eid;
					def = historybean.def;
					mDataModel = historybean.dataModel;
					mWebType = historybean.webType;
					mCurrentEpisodeIndex = historybean.num;
				}
				mJarVersion = intent.getIntExtra("jarVersion" , 0);
				mIsLive = intent.getBooleanExtra("isLive" , false);
				if (historybean != null) {
					historybean.isLive = mIsLive;
				}
				mIsBackUpURL = intent.getBooleanExtra("isBackUpURL" , false);
				downloads.clear();
				// Later finished downloads of the same title are only looked up when a gid is
				// known and the episode number is positive; setNextVisibility and playNextVideo
				// rely on this list for offline play.
				if (!TextUtils.isEmpty(gid) && mCurrentEpisodeIndex > 0) {
					downloads.addAll(dao.queryFinishedDownloadsAfter(gid , mCurrentEpisodeIndex));
				}
				mNeedLock = intent.getBooleanExtra("lockScreen" , false);
				mFromStarting = intent.getBooleanExtra("fromStart" , false);
				mIsSaveUri = intent.getBooleanExtra("saveUri" , true);
				mStartPos = intent.getFloatExtra("startPosition" , -1f);
				mLoopCount = intent.getIntExtra("loopCount" , 1);
				mSubPath = intent.getStringExtra("subPath");
				mSubShown = intent.getBooleanExtra("subShown" , true);
				mIsHWCodec = intent.getBooleanExtra("hwCodec" , false);
				
				//获取播放历史
				if (!TextUtils.isEmpty(historybean.eid)) {
					playPosition = dao.getPlayProgressByEid(historybean.eid);
					// For downloaded items with no saved online progress, the progress saved by
					// updateDownloadPosition is used instead.
					if (historybean.offlineType == 1 && playPosition.currentTime == 0) {
						playPosition = dao.getDownloadProgress(historybean.eid);
					}
				}
				Logger.info("播放器" ,"mNeedLock="+mNeedLock+"   mDisplayName="+mDisplayName+"   mFromStarting="+mFromStarting+"    mStartPos="+mStartPos+"    mLoopCount="+mLoopCount+"    adCount="+adIndex);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * Fills the controller's episode and definition lists for online play (mPlayType 0) and then
	 * refreshes the title, next button, list toggles and battery level. Data model 4 uses the list
	 * adapter, models 2 and 3 use the grid adapter, and definition lists are only loaded for
	 * models 1, 2 and 3.
	 */
	private void playResourceTypeForGetData(){
		Logger.debug("播放器", "playResourceTypeForGetData");
		if (mPlayType == 0){//如果是在线视频
			lvAnthology = mMediaController.lv_Anthology;//正片列表
			lvDefinition = mMediaController.lv_Defs;//清晰度列表
			gv_episodes = mMediaController.gv_Episodes;
		
			if(historybean != null){
				//设置收藏
				if (dao.hasFavorite(gid)) {
					mMediaController.setFavoriteChecked(true);
				} else {
					mMediaController.setFavoriteChecked(false);
				}
				
				if(historybean.dataModel == 4){
					adpAnthology = new EpisodeListAdapter(this, episodeBeanList,historybean.eid,historybean.dataModel);
					PlayerUtils.getAnthologyEpisodeList(this, historybean, adpAnthology, adpTvAnthology, lvAnthology, gv_episodes, episodeBeanList, mMediaController);
				}else if(historybean.dataModel == 2 || historybean.dataModel == 3){
					adpTvAnthology = new EpisodeAdapter(this, episodeBeanList, historybean.eid,historybean.dataModel);
					PlayerUtils.getAnthologyEpisodeList(this, historybean, adpAnthology, adpTvAnthology, lvAnthology, gv_episodes, episodeBeanList, mMediaController);
				}
				
				// 非综艺获取清晰度列表
				if(historybean.dataModel == 2 || historybean.dataModel == 3 ||
				   historybean.dataModel == 1 ) {
					adpTvDefinition = new DefinitionAdapter(mContext , sourceDefList);
					PlayerUtils.getDefinitionSource(mContext,historybean,adpTvDefinition,lvDefinition, sourceDefList, mMediaController);
				}
			}
		}
		//获取文件名
		setFileName();
		//设置下一集隐藏显示
		setNextVisibility();
		//设置正片分集是否显示
		setAnthologyVisibility();
		//设置清晰度是否显示
		 setDefinitionVisibility();
		 
		//初始电量
		setBatteryLevel(batteryLevel);
	}
	
	/**
	 * Writes the current position and duration to the database and reports early-exit or finished
	 * statistics. Nothing is saved while an ad plays or without a service and a URI; with the
	 * "check_traceless" setting on, only the download position is updated, not the play history
	 * time.
	 */
	void savePlayPosition() 
	{
		Logger.debug("播放器" , "savePlayPosition   adplaying="+adIsPlaying());
		
		
		if (!adIsPlaying() && mPlayerService != null && mUri != null) 
		{
			//退出时保存当前播放点
			if (historybean != null && !TextUtils.isEmpty(historybean.eid)) 
			{
				if (!SettingPrefs.getBoolean("check_traceless", false)) 
				{
					dao.updatePlayTime(historybean.eid , mPlayerService.getCurrentPosition() , mPlayerService.getDuration());
				}
				dao.updateDownloadPosition(historybean.eid ,  mPlayerService.getCurrentPosition() , mPlayerService.getDuration());
			}
			
			//上报快速播放跟播放完统计
			try 
			{
				if (mPlayerService.getDuration() != 0)
				{
					// Watched share in whole percent. Example: position 4000 of 100000 gives 4,
					// reported as a short play; 95000 gives 95, reported as a full play; values 5
					// to 89 report nothing.
					int lang = (int) ((1.0F * mPlayerService.getCurrentPosition() / mPlayerService.getDuration()) * 100.0F);
					if(lang < 5) 
					{
						StatisticalUtil.getInstance(mContext).reportEvent("v_play_shortly" , "即离次数");
					}
					else if (lang >= 90) 
					{
						StatisticalUtil.getInstance(mContext).reportEvent("v_play_full" , "播放超过剩余进程90%及以上才退出播放器的次数");
					}
				}
			} catch (Exception e) {
				 e.printStackTrace();
			}
		}
	}

	/**
	 * 正片分集选择的显示隐藏
	 */
	private void setAnthologyVisibility(){
		// Neither this method nor setDefinitionVisibility ever hides the toggle; they only show it
		// for online play when the matching flag is set.
		if(mMediaController != null)
		if(mPlayType != 1){
			 if(mPlayType == 0 && mHasAnthology){
				mMediaController.setAnthologyVisibility(true);
			 }
		}
	}
	
	/**
	 * 清晰度选择的显示隐藏
	 */
	private void setDefinitionVisibility(){
		 if(mMediaController != null)
		if(mPlayType != 1){
		 if(mPlayType == 0 && mHasDefinition){
				mMediaController.setDefinitionVisibility(true);
			}
		}
	}
	
	@SuppressWarnings("deprecation")
	private void setTextViewStyle(OutlineTextView textView) 
	{
		int color ;
		color = -1;
		textView.setTextColor(color);
		textView.setTypeface(PlayerConstants.getTypeface(0) , Typeface.BOLD);
		textView.setShadowLayer(2, 0, 0, Color.BLACK);
	}
	

	protected boolean adIsPlaying() {
		// isAdplayover is inherited; an ad counts as playing only while hasAd is 1 and that flag
		// is still false.
		return hasAd == 1 && !isAdplayover;
	}

	/**
	 * Builds the result intent (file path, position fraction and duration) and sets the activity
	 * result. When the user was picking a definition or episode, the code -8 replaces the given
	 * one. Position is saved here when the player is initialized.
	 */
	protected void applyResult(int resultCode) {
		try {
			if (mVideoHandler != null)
			{
				mVideoHandler.removeMessages(12);
			}
			Intent result = new Intent();
			if (mUri != null) {
				result.putExtra("filePath", mUri.toString());
			}
			if (isInitialized()) {
				// Position is sent as a fraction: 30000 ms of 120000 ms gives 0.25.
				result.putExtra("position", (double) mPlayerService.getCurrentPosition() / mPlayerService.getDuration());
				result.putExtra("duration", mPlayerService.getDuration());
				savePlayPosition();
			}
			switch (resultCode) {
			case -7:
				Logger.debug("播放器", "result_failed");
				if(mPlayType == 0){
				Uri uri =mUri;
			
				}
				// For the failure code the loading views are cleared and touch is re-enabled, so
				// the user can reach the controller or the error view.
				mVideoLoadingLayout.setVisibility(View.GONE);
				rl_loading.setVisibility(View.GONE);
				if (mMediaController != null) {
					mMediaController.setIsListenTouchEvent(true);
				}
				if (mIsChooseDefOrEpisode) {
					if(mMediaController != null){
						mMediaController.showErrorView(true);
					}
					
				}
				
				break;
			default:
				break;
			}
			if (mIsChooseDefOrEpisode) {
				setResult(-8, result);
			} else {
				setResult(resultCode, result);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

	/**
	 * Replaces any existing controller with a new one, keeping its lock state in mNeedLock so the
	 * new controller starts locked the same way. Loading of episodes and definitions is skipped
	 * while an ad plays.
	 */
	protected void attachMediaController() 
	{
		Logger.debug("播放器" , "attachMediaController");
		if (mMediaController != null) {
			mNeedLock = mMediaController.isLocked();
			mMediaController.releaseControllView();
		}
		mMediaController = new MediaController(this,mNeedLock,historybean);
		mMediaController.setMediaPlayer(this);
		mMediaController.setAnchorView(mVideoView.getRootView());
		if (!adIsPlaying()) {
			playResourceTypeForGetData();
		}
	}

	protected void autoPlayNext() {
		StatisticalUtil.getInstance(mContext).reportEvent("v_playnext_automatically" , "自动播放下一集");
		playNextVideo();
	}

	@Override
	public void back() {

		finishGc();
	}
	
	@Override
	public void cancleFavoriteForDB() 
	{
		if (dao.deleteFavorite(gid)) {
			ToastUtils.showShortCached("取消关注");
		}
	}

	@Override
	public void download() {
		
		StatisticalUtil.getInstance(this).reportEvent("v_download_player" , "播放器-下载点击");
		if (historybean != null) {
			Logger.debug("downloadstep", "setp 1 click player ui offline");
			OfflineDownloadBean offlineDownloadBean = new OfflineDownloadBean();
			offlineDownloadBean.name = historybean.name;
			offlineDownloadBean.imgUrl = historybean.imgUrl;
			offlineDownloadBean.webType= historybean.webType;
			offlineDownloadBean.gid = gid;
			offlineDownloadBean.eid= historybean.eid;
			offlineDownloadBean.num= historybean.num;
			offlineDownloadBean.def= historybean.def;
			offlineDownloadBean.dataModel= historybean.dataModel;
			if (offlineDownloadBean.dataModel == 4) {
				offlineDownloadBean.pubDate = historybean.pubDate;
				offlineDownloadBean.subTitle= historybean.subTitle;
			}
			DownloadStarter.start(mContext, mVideoHandler, offlineDownloadBean,historybean.site);
		}
		if (historybean != null) {
			StatisticalUtil.getInstance(mContext).reportDownloadSumCount(historybean.dataModel);
		}
	}
	
	protected void finishGc() {
		finish();
	}

	@Override
	public int getBufferPercentage() {

		// The service reports the buffer as a whole percent, 0 to 100.
		return isInitialized() ? (int) mPlayerService.getBufferProgress() : 0;
	}


	@Override
	public long getCurrentPosition() {
		if (mPlayerService != null) {
			if (!isInitialized()) {
				return (long) (getStartPosition() * mPlayerService.getDuration());
			} else {
				return mPlayerService.getCurrentPosition();
			}
		}

		return 0;
	}
	
	
	
	@Override
	public long getDuration() {

		return isInitialized() ? mPlayerService.getDuration() : 0;
	}
   
	
	protected void getEpisodeList(){
		if (mVideoHandler != null && historybean != null) {
			VideoApi.getEpisodeList(mVideoHandler, gid,
					historybean.site, historybean.def,historybean.dataModel);
		}
	}
	
	 /**
	  * Returns the start point as a fraction of the duration. Resuming from saved progress applies
	  * when no progress exists or more than 5000 ms remain, and fromStart is not set. Example:
	  * saved 30000 of 100000 with mStartPos -1 gives 0.3; a valid mStartPos of 0.5 wins over saved
	  * progress. With 3000 ms left, or fromStart set, the method returns 1.1, which is above the
	  * normal 0 to 1 range.
	  */
	 float getStartPosition() 
	{
		if ((playPosition == null
				|| (playPosition.totalTime - playPosition.currentTime >= 5000)) && !mFromStarting) 
		{
			if (playPosition != null && (mStartPos <= 0 || mStartPos >= 1)) 
			{
				return playPosition.currentTime * 1.0f / playPosition.totalTime;
			}
			return mStartPos;
		} else {
			// 跳过开始，比如续播
			return 1.1f;
		}
	}

	@Override
	public void goSourceWeb() {
		
		// Only online items have a source page; it opens in ActWebView when the bean carries a
		// URL.
		if (mPlayType == 0) {
			if(historybean != null && !TextUtils.isEmpty(historybean.url)) {
				Intent intent = new Intent();
				intent.putExtra("url", historybean.url);
				intent.setClass(this, ActWebView.class);
				startActivity(intent);
		}
		}
	}


	@Override
	public void initControllerView() {
		Logger.info("播放器" , "initControllerView   isCoopenNeedTouch="+isCoopenNeedTouch);
		if (mMediaController != null) {
			if (isCoopenNeedTouch) {
				mMediaController.setIsListenTouchEvent(true);
			}else {
				mMediaController.setIsListenTouchEvent(false);
			}
		}
	}

	@Override
	public void insertToFavoriteDB() {
		
		if (historybean != null) {
			final FavoriteBean favorite = new FavoriteBean();
			// Series models 2, 3 and 4 need name and update information from the network before
			// inserting; other models are saved at once from local fields.
			if(historybean.dataModel == 2 || historybean.dataModel == 3
					|| historybean.dataModel == 4){
				//需要从网络获取名称等信息
				VideoApi.getChaseInfo(historybean.dataModel , gid , new ResultCallback() {
					
					@Override
					public void onSuccess(Object bean) {
						if (bean != null ) {
							FavoriteChaseBean chaseBean =  (FavoriteChaseBean) bean;
							if (chaseBean != null && chaseBean.code == 200 && chaseBean.video != null) {
								favorite.gid = gid;
								favorite.name = chaseBean.video.name;
								favorite.dataModel = historybean.dataModel;
								favorite.updateInfo = chaseBean.video.updateInfo;
								favorite.updateTo = chaseBean.video.updateTo;
								favorite.isFinish = chaseBean.video.isFinish;
								favorite.imgUrl = historybean.imgUrl;
								Logger.debug("播放器", "insertFav favorite="+favorite.toString());
								// A return of -1 from insertFavorite means nothing was stored, so
								// no statistics or toast follow.
								if (dao.insertFavorite(favorite) != -1) {
									StatisticalUtil.getInstance(mContext).reportFollowClick(favorite.gid , favorite.dataModel);
									ToastUtils.showShortCached("关注成功");
								}
							}
						}
					}
					
					@Override
					public void onError(Exception e) {
						
					}
				});
			}else {
				favorite.gid  = gid;
				if (historybean.dataModel == 1) {
					if (mDisplayName != null) {
						// For data model 1 only the part of the title before the first space is
						// stored, so "Title 720p" becomes "Title".
						String[] titles = mDisplayName.split(" ");
						if (titles != null && titles.length > 0) {
							favorite.name = titles[0];
						}
					}
				}else {
					favorite.name = mDisplayName;
				}
				favorite.dataModel = historybean.dataModel;
				favorite.imgUrl = historybean.imgUrl; 
				favorite.url =  historybean.url;
				if (dao.insertFavorite(favorite) != -1) {
					StatisticalUtil.getInstance(mContext).reportFollowClick(favorite.gid , favorite.dataModel);
					ToastUtils.showShortCached("关注成功");
				}
			}
		}
	}

	@Override
	public boolean isPlaying() {
		
		return isInitialized() ? mPlayerService.isPlaying() : false;
	}
	
	/**
	 * Loads the ad 2000 ms after creation through the handler; onDestroy removes the pending
	 * runnable if the activity closes first.
	 */
	protected void loadAds() 
	{
		if (mVideoHandler != null)
		mVideoHandler.postDelayed(new Runnable() 
				{
			@Override
			public void run() 
			{
				AdManager.loadAd(VideoActivity.this);
			}
		}, 2000);
	}


	protected void loadVPlayerPrefs() {
		// Applies fixed player settings and subtitle options; everything is skipped until the
		// service is initialized.
		if (isInitialized()) {
			mPlayerService.disableDeinterlace();
			mPlayerService.setFullVolume();
			mPlayerService.setLowestQuality();
			mPlayerService.setLargeBufferSize();
			mPlayerService.setSubtitleEncoding("auto");
			ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mSubtitleContainer
					.getLayoutParams();
			if (layoutParams != null)
				layoutParams.bottomMargin = 10;
			mSubtitleContainer.setLayoutParams(layoutParams);
			mPlayerService.setSubtitleShown(mSubShown);
			setTextViewStyle(mSubtitleText);
			if (!TextUtils.isEmpty(mSubPath)) {
				mPlayerService.addSubtitleSource(mSubPath);
			}
			if (mVideoView != null && isInitialized()) {
				setVideoLayout();
			}
		}
	}

	@SuppressLint("InlinedApi")
	@Override
	public void lockScreen(boolean lock) 
	{
		// When the setting allows rotation and the device supports it, locking pins the current
		// landscape side and unlocking returns to sensor landscape. The constants are Android's
		// screen orientation values: 0 is landscape, 8 reverse landscape and 6 sensor landscape.
		DeviceUtils.shouldKillProcess();
		boolean autoRotate = SettingPrefs.getBoolean("allow_orientation", true);
		
		if (autoRotate && DeviceUtils.isAutoRotateSupported()) 
		{
			if (lock) 
			{
				int orient = getResources().getConfiguration().orientation;
					
				// Rotations 0 and 90 map to normal landscape, 180 and 270 to reverse landscape; in
				// portrait no orientation is forced.
				switch (getWindowManager().getDefaultDisplay().getRotation()) 
				{
					case Surface.ROTATION_0:
					case Surface.ROTATION_90:
						if (orient == Configuration.ORIENTATION_LANDSCAPE) {
							setRequestedOrientation(0);
						}
						break;
					case Surface.ROTATION_180:
					case Surface.ROTATION_270:
						if (orient == Configuration.ORIENTATION_LANDSCAPE) {
							setRequestedOrientation(8);
						}
						break;
				}
			}
			else 
			{
				setRequestedOrientation(6);
			}
		}
	}

	@Override
	 protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	        super.onActivityResult(requestCode, resultCode, data);
	        // Request 100 returns a new intent that is parsed like a fresh launch.
	        if (requestCode == 100) {
	              parseIntent(data);
	        }
	    }
	 
	 
	@Override
	public void onBackPressed() {

		if (mMediaController != null) {
			if (!mMediaController.isLocked()) {
				long currentTime = System.currentTimeMillis();
				if (currentTime - mLastTimeBackPressed <= 2000) {
					finishGc();
				} else {
					ToastUtils.showShortCached("再按一次退出播放器");
					mLastTimeBackPressed = currentTime;
				}
			}
		} 
		else 
		{
			super.onBackPressed();
		}
	}
	

	@Override
	public void onBufferComplete() {
		if (mVideoHandler != null)
		{
			mVideoHandler.sendEmptyMessage(13);
		}
	}

	@Override
	public void onBufferStart() 
	{
		if (mVideoHandler != null)
		{
			mVideoHandler.sendEmptyMessage(11);
		}
	}

	@Override
	public void onCloseComplete() 
	{
		if (mVideoHandler != null)
		{
			mVideoHandler.sendEmptyMessage(22);
		}
	}

	@Override
	public void onCloseStart() 
	{
		if (mVideoHandler != null)
		{
			mVideoHandler.sendEmptyMessage(21);
		}
	}
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		// dao must exist before parseIntent, which queries it. parseIntent must run before
		// loadView, which passes mIsHWCodec from the intent to the video view, and before the
		// receivers are registered, which depend on the play type. The handler must exist before
		// loadAds posts to it.
		super.onCreate(savedInstanceState);
		dao = new VideoDao(this);
		parseIntent(getIntent());
		// 注册广播接收器
		manageReceivers();
		mVideoHandler = new VideoPlayerHandler(this);
		loadView();
		loadAds();
		mCreated = true;
	}

	@Override
	protected void onDestroy() {

		super.onDestroy();
		
		if (mMediaController != null) {
			mMediaController.releaseControllView();
		}
		
		//清除消息队列中的消息
		if (mVideoHandler != null)
		{
			mVideoHandler.removeCallbacksAndMessages(null);
			mVideoHandler = null;
		}
	}

	@Override
	public void onDownloadRateChanged(int kb) 
	{
		if (!MediaUtils.isNative(mUri.toString())) 
		{
			mSpeedKB = kb;
		}
		if (!MediaUtils.isNative(mUri.toString())
				&& mMediaController != null) {
			mMediaController.setDownloadRate(String.format("%dKB/s", kb));
		}
	}
	
	
	@SuppressLint("NewApi")
	@Override
	public void onHWRenderFailed() 
	{
		// Only acts on devices before Honeycomb that use the hardware codec. Message 4 is sent
		// once at once and once more after 200 ms.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB && mIsHWCodec) 
		{
			if (mVideoHandler != null) 
			{
				mVideoHandler.sendEmptyMessage(4);
				mVideoHandler.sendEmptyMessageDelayed(4, 200);
			}
		}
	}


	@Override
	public void onOpenFailed() {
		// After the toast, message 3 is delayed by 2000 ms so the text can be read.
		if(mVideoHandler !=null){
			ToastUtils.showLongCached("暂时无法播放~");
			mVideoHandler.sendEmptyMessageDelayed(3, 2000);
		}
	}


	@Override
	public void onOpenStart() 
	{
		if (mVideoHandler != null) 
		{
			mVideoHandler.sendEmptyMessage(1);
		}
	}

	@Override
	public void onOpenSuccess() 
	{
		if (mVideoHandler != null) 
		{
			mVideoHandler.sendEmptyMessage(2);
		}
	}

	@Override
	public void onPause() 
	{
		super.onPause();

		if (isInitialized()) 
		{
			savePlayPosition();
			if (mPlayerService != null && mPlayerService.isPlaying()) 
			{
				toPlayVideo(false);
			}
		}
	}

	@Override
	public void onPlaybackComplete() 
	{
		if (mVideoHandler != null) 
		{
			mVideoHandler.sendEmptyMessage(6);
		}
	}

	@Override
	protected void onRestart() 
	{
		super.onRestart();
		
		if (historybean != null) 
		{
			if (adIsPlaying()) 
			{
				isCoopenNeedTouch = false;
			}
			else
			{
				if (isLoading) 
				{
					isCoopenNeedTouch = false;
				}else {
					isCoopenNeedTouch = true;
				}
			}
		}
	}


	@Override
	public void onResume() {

		super.onResume();
		//锁屏但是没有退出播放器时
		if (historybean != null) {
			if (!TextUtils.isEmpty(historybean.eid)) {
				playPosition = dao.getPlayProgressByEid(historybean.eid);
				if (historybean.offlineType == 1 && playPosition.currentTime == 0) {
					playPosition = dao.getDownloadProgress(historybean.eid);
				}
			}
		}
		if (isInitialized()) {
			keyguardManager = (KeyguardManager)getSystemService(KEYGUARD_SERVICE);
			boolean flag = keyguardManager.inKeyguardRestrictedInputMode();
			// flag 为true：手机处于休眠或者锁屏状态
			boolean dialogShowing = alertDialog != null && alertDialog.isShowing();
			if (!flag && !dialogShowing){
				toPlayVideo(true);
			}
		}else {
			if (mCloseComplete) {
				Logger.info("播放器", "onResume   reOpenVideo");
				reOpenVideo();
			}
		}
	}


	@Override
	public void onSubChanged(String text) {
		if(mVideoHandler !=null){
			final Message msg = mVideoHandler.obtainMessage();
			final Bundle b = new Bundle();
			b.putString("sub_text", text);
			msg.setData(b);
			msg.what = 600;
			mVideoHandler.sendMessage(msg); 
		}
	}

	@Override
	public void onSubChanged(byte[] bitmap, int width, int height) {
		if(mVideoHandler !=null){
			final Message msg = mVideoHandler.obtainMessage();
			final Bundle b = new Bundle();
			b.putByteArray("sub_pixels", bitmap);
			b.putInt("sub_width", width);
			b.putInt("sub_height", height);
			msg.setData(b);
			msg.what = 601;
			mVideoHandler.sendMessage(msg); 
		}
	}

	@Override
	public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {

		if (mPlayerService != null) {
			setVideoLayout();
		}
	}

	@Override
	public void onSurfaceCreated(SurfaceHolder holder) {
		mSurfaceCreated = true;
		if (mServiceConnected && mVideoHandler !=null ) {
			Logger.debug("播放器", "onSurfaceCreated    OPEN_FILE");
			mVideoHandler.sendEmptyMessage(0);
		}
		if (mPlayerService != null) {
			mPlayerService.setDisplay(holder);
		}
	}

	@Override
	public void onSurfaceDestroyed(SurfaceHolder holder) {
		// Playback is paused and marked with state 1 before the surface is detached. It restarts
		// afterwards only when the service reports isPlaybackActive.
		if (mPlayerService != null &&
				mPlayerService.isInitialized()) 
		{
			if (mPlayerService.isPlaying()) {
				mPlayerService.pause();
				mPlayerService.setPlaybackState(1);
			}
			// The surface is released after pausing, so the player no longer renders to a
			// destroyed surface.
			mPlayerService.releaseSurface();
			if(mPlayerService.isPlaybackActive()){
				mPlayerService.start();
			}
		}

	}

	@Override
	public void onVideoSizeChanged(int width, int height) {
		setVideoLayout();
	}

	@Override
	protected void openVideoFile() 
	{
		if (mVideoHandler !=null) 
		{
			Logger.debug("播放器", "onServiceConnected    OPEN_FILE");
			mVideoHandler.sendEmptyMessage(0);
		}
	}

	
		
	@Override
	public void parseOver(VideoBean videoBean, boolean isTest) 
	{
		Logger.debug("step21" , "videoactivity parseOver");
		if (videoBean != null) 
		{
			PlayerUtils.insertPlayHistory(dao, videoBean);
			historybean = videoBean;
			if (TextUtils.isEmpty(historybean.subTitle)) {
				reOpenVideo(Uri.parse(videoBean.videoRealUrl),videoBean.name , historybean.isDefinition ? false : true , true);
			}else {
				reOpenVideo(Uri.parse(videoBean.videoRealUrl), videoBean.name+" "+historybean.subTitle , historybean.isDefinition ? false : true , true);
			}
			// Only the adapter that playResourceTypeForGetData created for this data model is
			// refreshed.
			if (historybean.dataModel == 2 || historybean.dataModel == 3) 
			{
				adpTvAnthology.notifyDataSetChanged();
			} 
			else
			{
				if (historybean.dataModel == 4) 
				{
					adpAnthology.notifyDataSetChanged();
				}
			}
		} 
		else 
		{
			ToastUtils.showShortRes(R.string.err_video);
			VideoBean failserverbean = new VideoBean();
			failserverbean.eid = eid;
			failserverbean.dataModel = mDataModel;
			failserverbean.def = def;
			new IpCheckTask(mContext ,mJarVersion, "" , failserverbean).execute();
			finishGc();
		}
	}
	

	@Override
	public void pause() 
	{
		if (isInitialized()) 
		{
			mPlayerService.pause();
			
			//弹窗广告
			long time = System.currentTimeMillis() - currentTime;
			currentTime = System.currentTimeMillis();
			
			try 
			{
				if (!mPlayerService.isBuffering() && (gv_episodes == null || !gv_episodes.isShown())  
						&& (lvAnthology == null || !lvAnthology.isShown()) && (lvDefinition == null || !lvDefinition.isShown())) 
				{
					if (time > 60000) 
					{
						AdManager.showAd();
					}
				}
			} catch (Exception e) { 
				e.printStackTrace();
			}
		}
	}
	
	
	@Override
	public void playNextVideo() 
	{
		AdManager.hideAd();
		mIsChooseDefOrEpisode = true;
		try 
		{
			// Clearing saved progress and bean times makes the next item start from the beginning.
			playPosition = null;
			if (historybean != null) 
			{
				historybean.isDefinition = false;
				historybean.currentTime = 0;
				historybean.totalTime = 0;
				
				StatisticalUtil.getInstance(mContext).reportPlay(historybean.dataModel,"p_player", historybean.gid, historybean.eid,
								historybean.def,historybean.webType, historybean.offlineType);
			}
			
			if(mPlayType == 0)
			{
				//在线视频
				if(historybean.num < historybean.totalEpisodes)
				{
					for (int i = 0; i < historybean.tvEpisodeBeanList.size(); i++) 
					{
						if (historybean.num == historybean.tvEpisodeBeanList.get(i).num) 
						{
							// The entry just before the current one in tvEpisodeBeanList becomes
							// the next episode.
							VideoEpisodeBean episode = historybean.tvEpisodeBeanList.get(i - 1);
							historybean.num = episode.num;
							historybean.eid = episode.eid;
							eid = episode.eid;
							if (historybean.dataModel == 4) 
							{
								historybean.subTitle = episode.name;
								historybean.pubDate = episode.pubDate;
							} 
							else 
							{
								if (historybean.dataModel == 2 || historybean.dataModel == 3)
									historybean.subTitle = "" + episode.num;
							}
							break;
						}
					}
					
					// If something is playing, it is paused and the loading screen shown, with the
					// controller hidden and its toggles cleared while the next episode loads.
					if (mPlayerService != null && mPlayerService.isPlaying()) 
					{
						toPlayVideo(false);
						rl_loading.setVisibility(View.VISIBLE);
						if (mMediaController != null) {
							mMediaController.setIsListenTouchEvent(false);
							mMediaController.sendFadeOut(12000000);
							mMediaController.hideBottom();
							mMediaController.cb_Anthology.setChecked(false);
							mMediaController.cb_Def.setChecked(false);
						}
					}
					// Ad data of the old episode is cleared before the play task runs, so its ads
					// are not replayed.
					releseAdBeanValue();
					isLoading = true;
					StatisticalUtil.getInstance(mContext).reportOnlinePlay(historybean,"p_player");
					PlayerUtils.executePlayTask(this , historybean);
				}
				else {
					ToastUtils.showShort("数据异常");
					finishGc();
				}
			}
			else if (mPlayType == 1) 
			{
				//离线视频
				if (downloads != null && downloads.size() > 0) 
				{
					OfflineDownloadBean offDownloadBean = downloads.get(0);
					if (offDownloadBean != null)
					{
						savePlayPosition();
						VideoBean hisBean = new VideoBean();
						hisBean.name = CommonUtils.stripFontTags(offDownloadBean.name);
						hisBean.dataModel = offDownloadBean.dataModel;
						hisBean.gid = offDownloadBean.gid;
						hisBean.subTitle = offDownloadBean.subTitle;
						hisBean.pubDate = offDownloadBean.pubDate;
						hisBean.eid = offDownloadBean.eid;
						hisBean.num = offDownloadBean.num;
						hisBean.url = offDownloadBean.url;
						hisBean.imgUrl = offDownloadBean.imgUrl;
						hisBean.time = System.currentTimeMillis();
						hisBean.def = offDownloadBean.def;
						hisBean.webType=offDownloadBean.webType;
						hisBean.offlineType = 1;
						hisBean.segTotal = offDownloadBean.segTotal;
						// Segmented downloads are joined into one "|" separated path. Example:
						// localPath "/sd/video_down/abc", eid E1 and segTotal 2 give
						// "/sd/video_down/E1/abc_0|/sd/video_down/E1/abc_1|".
						if (offDownloadBean.segTotal > 0) 
						{
							//判断是否为分段视频 如果是就拼接到一起
							int segTotal = offDownloadBean.segTotal;
							StringBuilder sb = new StringBuilder();
							String localPath = offDownloadBean.localPath;
							String[] split = localPath.split("/video_down");
							if (split.length > 1) 
							{
								localPath = split[0]+"/video_down/"+hisBean.eid+split[1];
							}
							
							for (int i = 0; i < segTotal; i++) 
							{
								sb.append(localPath+"_"+i).append("|");
							}
							hisBean.localPath = sb.toString();
						} 
						else 
						{
							hisBean.localPath = offDownloadBean.localPath;
						}
						historybean = hisBean;
						Logger.debug("播放器", "next()       "+historybean.toString());
						//满足条件时交给下载模块播放，否则在当前播放器中打开
						if (offDownloadBean.webType == 1 && SettingPrefs.getBoolean(
								AppConfig.AUTO_PLAY_KEY, false) && offDownloadBean.sdkId > 0) {
							DownloadPlayer.play(mContext, hisBean);
							finishGc();
						}else {
							PlayerUtils.insertPlayHistory(dao, hisBean);
							if (TextUtils.isEmpty(hisBean.subTitle)) {
								reOpenVideo(Uri.parse(hisBean.localPath) , hisBean.name, true, true);
							}else {
								reOpenVideo(Uri.parse(hisBean.localPath) , hisBean.name+" "+hisBean.subTitle, true, true);
							}
						}
					}
				}
			}
		} catch (Exception e) 
		{
			e.printStackTrace();
		}
	}

	
	/**
	 * 刷新播放器
	 */
	protected void reOpenVideo() {
		// Reopens the current URI and name without starting from the beginning; isCheck false
		// means no open message is sent here.
		reOpenVideo(mUri, mDisplayName, false , false);
	}

	/**
	 * 播放下一集之前刷新播放器
	 * 
	 * @param path
	 *            视频地址
	 * @param displayName
	 *            显示名称
	 * @param fromStart
	 *            是否从头播放
	 * @param isCheck
	 *            是否立即打开视频
	 */
	protected void reOpenVideo(Uri path, String displayName, boolean fromStart,boolean isCheck) 
	{
		Logger.info("播放器", "reOpen    name="+displayName+"  fromStart="+fromStart+"    isCheck="+isCheck);
		
		if (isInitialized()) {
			savePlayPosition();
			mPlayerService.close();
			mPlayerService.releasePlayer();
		}
		
		Intent i = getIntent();
		if (mMediaController != null) {
			i.putExtra("lockScreen", mMediaController.isLocked());
		}
		if (playPosition != null) {
			// Progress becomes a fraction: 45000 of 90000 gives 0.5, which getStartPosition uses
			// when it lies strictly between 0 and 1.
			i.putExtra("startPosition",1.0f * playPosition.currentTime/playPosition.totalTime);
		}
		i.putExtra("fromStart", fromStart);
		i.putExtra("displayName", displayName);
		
		Bundle bd = new Bundle();
		bd.putSerializable("playHistoryBean", historybean);
		i.putExtras(bd);
		i.setData(path);
		parseIntent(i);
		mUri= path;
		if (mViewRoot != null) {
			mViewRoot.invalidate(); 
		}
		if (mOpened != null) {
			mOpened.set(false); 
		}
		if (mSurfaceCreated && isCheck) {
			mBufferCount = -1;
			if (mVideoHandler != null) {
				mVideoHandler.sendEmptyMessage(0);
			} 
		}
	}
	
	/**
	 * 重置play历史中的广告信息
	 */
	protected void releseAdBeanValue() 
	{
		if (historybean != null) 
		{
			historybean.currentTime=0;
			historybean.totalTime=0;
			historybean.adurlList.clear();
			historybean.adTimes.clear();
			historybean.hasAd = 0;
		}
		adUrlList.clear();
		adTimes.clear();
		adIndex = 0;
		hasAd = 0;
		isAdplayover = false;
	}
	
	/**
	 * 播放视频前的处理
	 */
	protected void releseVideo2play(){
		 // Closes any current player and requests a fresh open of the same URI without reparsing
		 // the intent.
		 if(isInitialized()){
			 savePlayPosition();
			 mPlayerService.close();
			 mPlayerService.releasePlayer();
		 }
		 if (mViewRoot != null) {
				mViewRoot.invalidate();
			}
			if (mOpened != null) {
				mOpened.set(false);
			}
			if (mSurfaceCreated) {
				mBufferCount = -1;
				if (mVideoHandler != null) {
					mVideoHandler.sendEmptyMessage(0);
				}
			}
		
	}
	
	/**
	 * Points the bean at the chosen episode and gives it a copy of the loaded episode list, which
	 * playNextVideo later walks, before starting the play task.
	 */
	protected void resetBean(VideoEpisodeBean bean) {
		historybean.eid = bean.eid;
		historybean.num = bean.num;
		historybean.sdkId = bean.sdkId;
		if (historybean.tvEpisodeBeanList != null) {
			historybean.tvEpisodeBeanList.clear();
			historybean.tvEpisodeBeanList.addAll(episodeBeanList);
		}
		PlayerUtils.executePlayTask(this , historybean);
	}

	/**
	 * Sets the result and closes, unless the user was choosing a definition or episode, in which
	 * case the activity stays open. The process is killed instead of finishing when the device
	 * check asks for it and the code is not the failure code -7.
	 */
	protected void resultFinish(int code) {
		Logger.info("播放器", "resultFinish   resultCode="+code+"   mIsChooseDefOrEpisode="+mIsChooseDefOrEpisode);
		try {
			applyResult(code);
			if (!mIsChooseDefOrEpisode) {
				if (DeviceUtils.shouldKillProcess() && code != -7) {
					Process.killProcess(Process.myPid());
				} else {
					finishGc();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	

	@Override
	public void seekTo(long pos) {
	
		if (isInitialized()) {
			// Milliseconds become a fraction of the duration: 30000 of 120000 seeks to 0.25.
			mPlayerService.seekToFraction((float) ((double) pos /
					mPlayerService.getDuration()));
		}
		
	}
	
	/**
	 * Shows the remaining ad time as the sum of the segment lengths from index adIndex - 1 to the
	 * end, minus totalTime. Example: adTimes [15, 30, 20], adIndex 2 and totalTime 10 sum indexes
	 * 2 and 1 to 50 and display 40.
	 */
	protected void setAdProgress(int totalTime)
	{
		if (adTimes != null && !adTimes.isEmpty()) 
		{
			adTotalTime = 0;
			remainTime = 0;
			
			for (int i = adTimes.size() -1; i >= adIndex -1; i--) 
			{
				adTotalTime+=adTimes.get(i);
			}
			remainTime = adTotalTime-totalTime ;
			
			adTimer.setText(""+remainTime);
		}
	}


	@Override
	protected void setBatteryLevel(float batteryValue) 
	{
		if (mMediaController != null) 
			mMediaController.setBatteryLevel(batteryValue);
	}

	protected void setFileName() 
	{
		if (mUri != null) {
			
			if (historybean != null) {
				//获取视频显示名称
				mDisplayName = CommonUtils.getVideoTitle(historybean);
			}
			
			if (TextUtils.isEmpty(mDisplayName)) {
				//获取视频文件名称
				String filename;
				// Local files and scheme-less URIs use the file name, other URIs the last path
				// segment; the literal "null" is shown if neither yields a name.
				if (mUri.getScheme() == null
						|| mUri.getScheme().equals("file"))
					filename = FileUtils.getName(mUri.toString());
				else
					filename = mUri.getLastPathSegment();
				mDisplayName = (filename == null ? "null" : filename);
			}
			
			
			//获取视频来源头部
			if (mPlayType == 0 && historybean != null) {
				if(!TextUtils.isEmpty(historybean.url)){
					mWebNameAndUrl = CommonUtils.getSourceLabel(mWebType, historybean.url);
				}else {
					if (mPlayType != 2) {
						mWebNameAndUrl = "来源："+"未知来源";
					}else{
						mWebNameAndUrl = "来源："+"本地视频";
					}
				}
			}else {
				if (mIsLive) {
					mWebNameAndUrl = "来源："+"直播视频";
				}else {
					if (mPlayType == 1) {
						mWebNameAndUrl = "来源："+"离线视频";
					}else {
						mWebNameAndUrl = "来源："+"本地视频";
					}
				}
			}
			
			//赋到控制器上
			mMediaController.setFileName(mDisplayName,mWebNameAndUrl);
		}
	}

	/**
	 * Shows the next button and sets mHasNext. Offline play needs a later download; online series
	 * (models 2, 3 and 4) need totalEpisodes above num, so 20 of 20 hides it. Other cases leave
	 * both unchanged.
	 */
	public void setNextVisibility(){
		if(mMediaController != null){
			if(mPlayType == 1){
				if(downloads != null && downloads.size() > 0){
					mMediaController.setNextVisibility(true);
					mHasNext = true;
				}else{
					mMediaController.setNextVisibility(false);
					mHasNext = false;
				}
			}else if(mPlayType == 0){
				//在线剧集类视频还有剩余集数时显示下一集
				if(historybean != null){
					if(historybean.dataModel == 2 || historybean.dataModel == 3 || historybean.dataModel == 4){
						int episodeCount = historybean.totalEpisodes - historybean.num;
						if(episodeCount > 0){
							mMediaController.setNextVisibility(true);
							mHasNext = true;
						}else{
								mMediaController.setNextVisibility(false);
								mHasNext = false;
						}
					}
				}
			}
		}
				
	}

	protected void setVideoLayout() 
	{
		if (mVideoView != null)
		{
			mVideoView.setVideoLayout(mVideoMode, 0.0f,
					mPlayerService.getVideoWidth(),
					mPlayerService.getVideoHeight(),
					mPlayerService.getVideoAspectRatio());
		}
	}

	@Override
	protected void show3GNetDialog() {
		toPlayVideo(false);
		if (alertDialog != null) {
			if (!alertDialog.isShowing()) {
				alertDialog.show();
			}
		}else {
			alertDialog = new AlertDialog.Builder(
					this).setTitle("网络提示")
					.setMessage("继续播放将消耗您2G/3G/4G流量,是否继续？")
					.setPositiveButton("取消播放",new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							finishGc();
						}
					}).setNegativeButton("继续播放",new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							toPlayVideo(true);
						}
					})  .create();
			if (!alertDialog.isShowing()) {
				alertDialog.show();
			}
		}
	}
	
	@Override
	public void showDefinitionListView() {
		AdManager.hideAd();
		if( mMediaController !=null && mPlayType == 0 &&  lvDefinition != null && historybean != null){
			lvDefinition.post(new Runnable() {
				
				@Override
				public void run() {
					if (sourceDefList != null && sourceDefList.size() > 0) {
						for (ParseSourceDefitionBean defEpisode: sourceDefList) {
							if(historybean.webType == defEpisode.webType 
									&& historybean.def.equals(defEpisode.def))
							{
								defEpisode.isSelected = true;
								lvDefinition.setSelection(sourceDefList.indexOf(defEpisode));
							}else {
								defEpisode.isSelected = false;
							}
						}
						adpTvDefinition.notifyDataSetChanged();
					}
				}
			});
			// The click listener is created once and reused across calls.
			if(defItemClickListener == null){
				defItemClickListener = new IListener.DefinitionOnItemListener(this);
			}
			
			lvDefinition.setOnItemClickListener(defItemClickListener);
		}
	}

	/**
	 * 显示数字集列表
	 */
	@Override
	public void showNumberTvListView() {
		AdManager.hideAd();
		//需要显示集数列表并且是在线视频
		if( mMediaController !=null && mPlayType == 0 &&  gv_episodes != null){
			gv_episodes.post(new Runnable() {
				@Override
				public void run() {
					if (episodeBeanList != null && episodeBeanList.size() > 0) {
						for (VideoEpisodeBean episode : episodeBeanList) {
							if(historybean !=null){
								if(historybean.eid.equals(episode.eid)){
									int index = episodeBeanList.indexOf(episode);
									gv_episodes.setSelection(index);
									break;
								}
							}
						}
					}
				}
			});
			if(numBerItemClickListener == null){
				numBerItemClickListener = new IListener.NumBerEpisodeOnItemClickListener(this);
			}
			
			gv_episodes.setOnItemClickListener(numBerItemClickListener);
		}
	}

	@Override
	public void showVarietyListView() {
		AdManager.hideAd();
		if(mMediaController != null && mPlayType == 0 && lvAnthology != null){
			lvAnthology.post(new Runnable() {
				
				@Override
				public void run() {
					//集数和列表数要相等
					if (episodeBeanList != null && episodeBeanList.size() > 0 
							&& episodeBeanList.size() == lvAnthology.getCount()) {
						for (VideoEpisodeBean episode : episodeBeanList) {
							if(historybean.eid.equals(episode.eid)){
								int index = episodeBeanList.indexOf(episode);
								lvAnthology.setSelection(index);
								break;
							}
						}
						
					}
					
				}
			});
			// The listener is created only once, and attached to the list of the current controller.
			if(varietyItemClickListener == null){
				varietyItemClickListener = new IListener.VarietyEpisodeOnItemClickListener(this);
			}
			lvAnthology.setOnItemClickListener(varietyItemClickListener);
		}
	}

	@Override
	public void start() {
		if (isInitialized()) {
			AdManager.hideAd();
			mPlayerService.start();
		}
	}

	@Override
	public void stop() 
	{
		finishGc();
	}

	@Override
	protected void toPlayVideo(boolean isPlay) {
		if(isInitialized()){
			Logger.info("播放器", "toPlayVideo   YES="+isPlay+"    isBuffering="
					+mPlayerService.isBuffering()+"   isPlaying="+mPlayerService.isPlaying());
			
			if(isPlay){
				if (!mPlayerService.isBuffering() && !mPlayerService.isPlaying()) {
					AdManager.hideAd();
					mPlayerService.start();
				}
			}else{
				mPlayerService.pause();
			}
		}
	}

	/**
	 * 播放过程中失败重试
	 */
	@Override
	public void tryPlay() {
		// Retries with the bean saved at the last failure; without it, or without a controller,
		// the failure is only logged.
		StatisticalUtil.getInstance(mContext).reportEvent("v_playfail_retry" , "播放器中失败重试");
		if (mMediaController != null && temp_error_historybean != null) {
			mVideoLoadingText.setText(R.string.downloadrate);
			mVideoLoadingLayout.setVisibility(View.VISIBLE);
			PlayerUtils.executePlayTask(this, temp_error_historybean);
			mMediaController.showErrorView(false);
		}else {
			Logger.info("播放器", "temp_error_historybean is null");
		}
	}

}
