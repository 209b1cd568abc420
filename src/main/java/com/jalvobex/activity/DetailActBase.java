/*
 * Base activity for a video detail screen. On create it reads the video id and type from the
 * launching Intent, binds the shared header, cover, bottom bar, intro page and relevant page, and
 * then asks VideoApi for the detail, with uiHandler as the reply target. Subclasses fill in the
 * rest through hooks: initContent during onCreate, loadSources when no source is chosen, and
 * onDataBound at the end of refreshPlayState. State is shared through protected fields: the chosen
 * currentDefinition, playHistory, the source lists, and tabViews, the page list handed to the
 * pager adapter. The source picker returns through onActivityResult, which either requests
 * playback or refreshes the play state.
 */
package com.jalvobex.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.fennelin.users.analysis.DataCollect;
import com.jalvobex.R;
import com.jalvobex.adapter.MyPagerAdapter;
import com.jalvobex.adapter.CommentAdapter;
import com.jalvobex.adapter.SameShowAdapter;
import com.jalvobex.adapter.StringListAdapter;
import com.jalvobex.bean.FavoriteBean;
import com.jalvobex.bean.ParseSourceBean;
import com.jalvobex.bean.ParseSourceDefitionBean;
import com.jalvobex.bean.VideoBean;
import com.jalvobex.bean.VideoDetailInfoBean.VideoDetailBean;
import com.jalvobex.bean.VideoDetailInfoBean.VideoDetailBean.CommentsBean;
import com.jalvobex.bean.VideoDetailInfoBean.VideoDetailBean.RelevantBean.SameInfoBean;
import com.jalvobex.bean.VideoEpisodeBean;
import com.jalvobex.bean.VideoInfoBean;
import com.jalvobex.cache.ImageCacheManager;
import com.jalvobex.customviews.CustomViewPager_channel;
import com.jalvobex.customviews.StickyNavLayout;
import com.jalvobex.customviews.StickyNavLayout.MyCallBack;
import com.jalvobex.customviews.StickyScrollView;
import com.jalvobex.customviews.UnderlinePageIndicator;
import com.jalvobex.customviews.dialogs.SelectSrcPop;
import com.jalvobex.customviews.image.BlurNetworkImageView;
import com.jalvobex.customviews.image.FadeInNetworkImageView;
import com.jalvobex.dao.VideoDao;
import com.jalvobex.log.Logger;
import com.jalvobex.api.VideoApi;
import com.jalvobex.util.ActivitySkipUtil;
import com.jalvobex.util.CommonUtils;
import com.jalvobex.util.DeviceUtils;
import com.jalvobex.util.FormatUtils;
import com.jalvobex.util.NetworkUtils2;
import com.jalvobex.util.SettingPrefs;
import com.jalvobex.util.StatisticalUtil;
import com.jalvobex.util.ToastUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * The activity is its own listener for pager page changes, clicks, the favorite checkbox and the
 * sticky layout's MyCallBack, whose showView method drives the header bar.
 */
public abstract class DetailActBase extends Activity implements
		OnPageChangeListener, OnClickListener, OnCheckedChangeListener,
		MyCallBack {
    
	/**
	 * Set to this activity in onCreate, so it is an Activity context, not the application context.
	 */
	protected Context appContext;
    protected LayoutInflater layoutInflater;
    /**
     * One VideoDao serves favorite, play-history and download-status lookups, all keyed by
     * videoGid.
     */
    protected VideoDao favoriteDao;

    /**
     * Receives VideoApi replies and delayed messages. It is set to null in onDestroy, so every
     * delayed post here checks it for null first.
     */
    protected UiHandler uiHandler;
    protected View rootView;

    protected MyPagerAdapter pagerAdapter;
    protected CustomViewPager_channel viewPager;
    protected UnderlinePageIndicator pageIndicator;
    
    protected StickyNavLayout stickyNavLayout;
    protected RelativeLayout indicatorContainer;
    protected RelativeLayout contentContainer;
    protected RelativeLayout coverContainer;
    protected LinearLayout tabLayout;
    protected RelativeLayout tabHeader;    
    protected LinearLayout headerBar;
    protected View closeTipView;    
    protected LinearLayout bottomBar;
    protected View loadingView;

    protected CheckBox favoriteCheckBox;
    protected RelativeLayout favoriteContainer;
    protected TextView favoriteLabel;
    protected TextView lastPlayedText;
    protected TextView metaText1;
    protected TextView metaText2;
    protected TextView metaText3;
    protected TextView metaText4;
    protected Button headerBackButton;
    protected Button topBackButton;
    protected FadeInNetworkImageView coverImage;
    protected BlurNetworkImageView blurCover;
    protected TextView headerTitleText;
    protected TextView topTitleText;
    protected TextView introTitleText;
    protected TextView introDescText;
    protected TextView introUrlText;
    protected TextView introCastText;
    protected TextView introDateText;    
    protected TextView tabTextFirst;
    protected TextView tabTextSecond;
    protected TextView tabTextThird;
    protected TextView tabTextFourth;
    private TextView loadingText;
    protected Button retryButton;
    private ImageView loadingIcon;
    protected ImageView headerHomeIcon;
    protected ImageView topHomeIcon;
    protected ImageView actionIcon;
    
    protected TextView sourceLogo;
    protected TextView sourceNameText;
    protected TextView playButtonText;
    protected TextView actionText;
    protected TextView downloadStateText;
    protected LinearLayout actionButton;
    protected LinearLayout downloadButton;
    protected RelativeLayout sourceButton;

	protected StickyScrollView introScrollView;
	protected StickyScrollView relevantScrollView;
	protected StickyScrollView listScrollView;

	protected LinearLayout favoriteLayout;
	protected ListView listView;
	
	protected GridView tagGrid;
	protected GridView sameInfoGrid;
	
	protected LinearLayout tagsLayout;
	protected LinearLayout sameInfoLayout;
	protected TextView tagMoreText;
    
    /**
     * Spinner shown while a request is in flight; playVideo shows it, and refreshPlayState and
     * refreshLoadingView hide it.
     */
    protected View progressView; // loading数据的菊花

    protected CommentAdapter episodeAdapter;

    /**
     * Pages of the ViewPager in tab order. showRelevantTabs rebuilds the list, and the same list
     * object is passed to pagerAdapter in onCreate.
     */
    protected ArrayList<View> tabViews = new ArrayList<View>();
    /**
     * When this list is empty, refreshPlayState shows play state 4 and skips the downloaded check.
     */
    protected ArrayList<ParseSourceBean> parseSources = new ArrayList<ParseSourceBean>();
    /**
     * Passed to the source picker. It is replaced by the list the picker returns, not refilled, so
     * any reference to the old list is stale afterwards.
     */
    protected ArrayList<ParseSourceDefitionBean> sourceDefinitions = new ArrayList<ParseSourceDefitionBean>();
    
    protected ArrayList<CommentsBean> comments = new ArrayList<CommentsBean>();

    protected ArrayList<VideoEpisodeBean> episodes = new ArrayList<VideoEpisodeBean>();
    protected List<String> tags  = new ArrayList<String>();
     
    protected ArrayList<SameInfoBean> sameInfos  = new ArrayList<SameInfoBean>();
    
    protected ArrayList<VideoEpisodeBean> episodeList = new ArrayList<VideoEpisodeBean>();
    
    /**
     * Read from the "gid" Intent extra; used as the key for every DAO call and API request.
     */
    protected String videoGid; // 影片gid
    /**
     * Read from the "dataModel" extra, or -1 if it is absent. The value 1 enables episode download
     * status and a different tab choice, and 4 makes episode subtitles use names.
     */
    protected int dataModel; // 影片类型
    protected String keyWord;
    /**
     * Read from the "index" extra, or -1 if it is absent; it is only forwarded to the detail
     * request.
     */
    protected int index;

    protected VideoInfoBean videoInfo;
    /**
     * Null until a source is chosen. While it is null, playVideo falls back to loadSources, and
     * the prepare methods do nothing.
     */
    protected ParseSourceDefitionBean currentDefinition; // 当前选择的视频源
    protected VideoEpisodeBean currentEpisode;
    protected VideoBean playHistory; // 当前影片的播放记录
    protected Animation lastPlayedAnim;
    protected LinearLayout.LayoutParams itemLayoutParams;

    protected boolean hasDownloaded = false;
    protected boolean fromMyPush; // 是否通过我的推送进入
    protected boolean fromSearchResult; // 是否通过搜索结果进入
    /**
     * Starts true and is cleared by refreshPlayState. While it is true, onCheckedChanged undoes
     * any favorite toggle.
     */
    protected boolean dataLoaded = true;
    /**
     * Only the first refreshPlayState that has a play history posts message 301; every later call
     * finds this false.
     */
    protected boolean firstLoad = true;
    /**
     * Set when the source picker is launched, so the next setupViewPager skips rebinding the pager
     * once.
     */
    protected boolean sourcePickerOpen = false; // 选择视频源界面是否在打开状态
    protected int spareIndexA = 0;
    protected int spareIndexB = 0;
    protected int paddingOffset;
    protected int statusBarHeight;
    
    protected StatusBarTint statusBarTint;
    protected boolean statusBarTranslucent;

    protected VideoDetailBean.RelevantBean relevantInfo;

    protected SameShowAdapter sameInfoAdapter;

    
    /**
     * Called last in refreshPlayState, after the bottom bar is made visible.
     */
    protected abstract void onDataBound();
    protected abstract void onLayoutReady();
    /**
     * Called by playVideo when no definition is chosen, just before refreshPlayState.
     */
    protected abstract void loadSources();
    /**
     * Called in onCreate after all shared views are bound but before itemLayoutParams is built, so
     * itemLayoutParams is still null inside it.
     */
    protected abstract void initContent();
    protected void onAfterLoad() {}

    /**
     * 首次进入时显示详情页引导
     */
    static void showDetailGuide(DetailActBase activity) {
        // The preference defaults to true, so the guide shows on the first call and the flag is
        // then turned off for all later visits.
        if (SettingPrefs.getBoolean("detail_guide", true)) {
            activity.closeTipView.setVisibility(View.VISIBLE);
            SettingPrefs.setBoolean("detail_guide", false);
        }
    }

    /**
     * 显示当前视频源
     *
     * @param item 视频源
     */
    private void showSourceDefinition(ParseSourceDefitionBean item) {

        // A null item leaves the bottom bar and intro link as they were.
        if (item != null) {

            sourceLogo.setBackgroundResource(CommonUtils.getSourceIconRes(item.webType));

            // Label is the site name, a dash, then the definition name; for example, site "A" with
            // name "HD" shows "A-HD".
            sourceNameText.setText(CommonUtils.getSourceName(item.webType) + "-" + item.name);

            // The label is HTML. When it is empty, introUrlText keeps whatever text it already
            // had.
            if (!TextUtils.isEmpty(CommonUtils.getSourceLabel(item.webType, item.url))) {
                introUrlText.setText(Html.fromHtml(CommonUtils.getSourceLabel(item.webType, item.url)));
            }

            // Marks the shown definition so that the list passed to the picker carries the current
            // choice.
            item.isSelected = true;
        } 
    }

    private void showNetworkState(boolean error) {

        // On error the loading or error view is shown, and the favorite controls are hidden and
        // made unclickable, so nothing can be followed before data arrives.
        if (error) {
            refreshLoadingView();

            favoriteCheckBox.setVisibility(View.GONE);
            favoriteLayout.setVisibility(View.GONE);
            favoriteLayout.setClickable(false);

        } else {
            // On success only the overlay is hidden; the spinner stays as it was, and
            // refreshPlayState hides it later.
            loadingView.setVisibility(View.GONE);

            favoriteCheckBox.setVisibility(View.VISIBLE);
            favoriteLayout.setVisibility(View.VISIBLE);
            favoriteLayout.setClickable(true);
        }
    }

    /**
     * 显示上次播放位置的提示
     */
    static void showLastPlayedTip(DetailActBase activity) {
        // Without a play history nothing is shown and no message is posted.
        if (activity.playHistory != null) {
            activity.lastPlayedText.setVisibility(View.VISIBLE);
            activity.lastPlayedAnim = AnimationUtils.loadAnimation(activity, 2130968597);
            // The stored currentTime is formatted by FormatUtils and appended to the prefix text.
            activity.lastPlayedText.setText("上次播放至：" + FormatUtils.formatDuration(activity.playHistory.currentTime));
            activity.lastPlayedText.startAnimation(activity.lastPlayedAnim);
            if (activity.uiHandler != null) {
                // Message 300 is posted 2000 ms after the animation starts, and only if the
                // handler still exists.
                activity.uiHandler.sendMessageDelayed(activity.uiHandler.obtainMessage(300), 2000);
            }
        }
    }

    /**
     * 执行获取视频信息的网络请求
     */
    private void requestDetail() {

        // When offline, no request is sent; the error view's retry button calls this method again.
        if (!NetworkUtils2.isNetworkConnected(appContext)) {
            showNetworkState(true);
        } else {
            showNetworkState(false);
            VideoApi.requestVideoDetail(uiHandler, videoGid, dataModel, keyWord, index);
        }
    }

    /**
     * 获取影片在线源
     */
    final void playVideo() {

        // Stays visible until a reply leads to refreshPlayState, which hides it.
        progressView.setVisibility(View.VISIBLE);

        if (null != currentDefinition) {
            // Requests the playable address for the chosen site and definition; the reply goes to
            // uiHandler.
            VideoApi.requestPlaySource(uiHandler, videoGid, currentDefinition.site,
                    currentDefinition.def, dataModel);
        } else {
            // With no definition, the subclass loads sources and the UI is refreshed at once, with
            // the playback state taken from the current fields.
            loadSources();
            refreshPlayState();
        }
    }

    /**
     * 刷新Loading View的显示状态
     */
    final void refreshLoadingView() {

        // Connection state is checked again at display time. Offline gives a toast plus the
        // network-error text and icon; online gives the loading text and icon.
        if (!NetworkUtils2.isNetworkConnected(appContext)) {

            ToastUtils.showShortResCached(R.string.connect_network_hint);

            loadingText.setText(R.string.network_connect_error_hint);
            loadingIcon.setImageResource(R.drawable.icon_network_error);
        } else {
            loadingText.setText(R.string.data_loading_hint);
            loadingIcon.setImageResource(R.drawable.icon_loading);
        }

        // The spinner is hidden in both cases so it does not show under the full-screen overlay.
        progressView.setVisibility(View.GONE);
        
		loadingView.setVisibility(View.VISIBLE);
	}

    /**
     * Looks up the platform's internal status_bar_height dimension id by reflection and converts
     * it to pixels. Any failure returns 0, which leaves the cover and header with a zero top
     * margin.
     */
    private int getStatusBarHeight() { 

        int statusBarHeight = 0; 

        Class<?> c = null;  

        Object obj = null; 

        Field field = null;  

        int x = 0;  

        try {  

             c = Class.forName("com.android.internal.R$dimen"); 

        obj = c.newInstance(); 

        field = c.getField("status_bar_height"); 

        x = Integer.parseInt(field.get(obj).toString());  

        statusBarHeight = getResources().getDimensionPixelSize(x); 

         } catch (Exception e) { 

             e.printStackTrace(); 

         }  

         return statusBarHeight; 

     } 
    /**
     * 刷新影片信息
     */
	protected void bindVideoInfo() {

        // With no videoInfo, the cover and titles keep their current content.
        if (videoInfo != null) {
            coverImage.setBackgroundResource(R.drawable.icon_default_detail);
            // The image URL is also stored as the view's tag before loading starts.
            coverImage.setTag(videoInfo.imgUrl);
            coverImage.setImageUrl(videoInfo.imgUrl, ImageCacheManager.getInstance().getImageLoader());
            // The same URL feeds both the sharp cover and the blurred backdrop through the shared
            // image loader.
            blurCover.setImageUrl(videoInfo.imgUrl, ImageCacheManager.getInstance().getImageLoader());
    
            topTitleText.setText(videoInfo.fullName);
            headerTitleText.setText(videoInfo.fullName);
        }

    }

    /**
     * 刷新播放状态
     *
     * @param index
     */
    protected final void showPlayState(int index) {

        // Codes: 1 is play, 2 is watch now, 3 and 4 are download, and 4 also swaps the source name
        // for the download-status text; 5 is queued, with an animated icon. Any other value
        // changes nothing.
        switch (index) {
            case 1:
                actionIcon.setBackgroundResource(R.drawable.icon_play);
                actionText.setText(R.string.play);
                break;
            case 2:
                actionIcon.setBackgroundResource(R.drawable.icon_download);
                actionText.setText(R.string.watch_immediately);
                break;
            case 3:
                actionIcon.setBackgroundResource(R.drawable.icon_video_play_add);
                actionText.setText(R.string.download);
                break;
            case 4:
                actionIcon.setBackgroundResource(R.drawable.icon_video_play_add);
                actionText.setText(R.string.download);
                downloadStateText.setVisibility(View.VISIBLE);
                sourceNameText.setVisibility(View.GONE);
                break;
            case 5:
                // The background must be the animation-list resource for the cast to
                // AnimationDrawable below; the animation starts right after it is set.
                actionIcon.setBackgroundResource(R.anim.video_play_downloading);

                ((AnimationDrawable) actionIcon.getBackground()).start();
                actionText.setText(R.string.queued);
                break;
        }
    }

    /**
     * 加载内容tab
     */
    @SuppressLint("InflateParams")
	protected final void inflateTabHeader() {

        // Inflated without a parent and then added to contentContainer with no explicit params.
        tabHeader = (RelativeLayout) layoutInflater.inflate(
                R.layout.video_info_indicator, null);

        // This layout binds the second, third and fourth tabs; tabTextFirst is not assigned here.
        tabLayout = (LinearLayout) tabHeader.findViewById(R.id.header_tab_layout);
        tabTextSecond = (TextView) tabHeader.findViewById(R.id.header_tab_second);
        tabTextThird = (TextView) tabHeader.findViewById(R.id.header_tab_third);
        tabTextFourth = (TextView) tabHeader.findViewById(R.id.header_tab_fourth);
        pageIndicator = (UnderlinePageIndicator) tabHeader
                .findViewById(R.id.detail_indicator);
        pageIndicator.setSelectedColor(getResources().getColor(
                R.color.indicator_selected_color));
        indicatorContainer = (RelativeLayout) tabHeader
                .findViewById(R.id.bottom_layout);
        // The indicator forwards page changes to this activity. viewPager is given the same
        // listener in onCreate.
        pageIndicator.setOnPageChangeListener(this);

        tabTextSecond.setOnClickListener(this);
        tabTextThird.setOnClickListener(this);
        tabTextFourth.setOnClickListener(this);
        contentContainer.addView(tabHeader);    
    }
  

    /**
     * 加载内容tab
     */
    @SuppressLint("InflateParams")
	protected final void inflateTabHeaderAlt() {

        // This variant binds the first, second and fourth tabs, which are the ones
        // showRelevantTabs makes visible.
        tabHeader = (RelativeLayout) layoutInflater.inflate(
                R.layout.video_info_indicator_alt, null);

        tabLayout = (LinearLayout) tabHeader.findViewById(R.id.header_tab_layout);
        tabTextFirst = (TextView) tabHeader.findViewById(R.id.header_tab_first);
        tabTextSecond = (TextView) tabHeader.findViewById(R.id.header_tab_second);
        tabTextFourth = (TextView) tabHeader.findViewById(R.id.header_tab_fourth);
        pageIndicator = (UnderlinePageIndicator) tabHeader
                .findViewById(R.id.detail_indicator);
        pageIndicator.setSelectedColor(getResources().getColor(
                R.color.indicator_selected_color));
        indicatorContainer = (RelativeLayout) tabHeader
                .findViewById(R.id.bottom_layout);
        pageIndicator.setOnPageChangeListener(this);

        tabTextFirst.setOnClickListener(this);
        tabTextSecond.setOnClickListener(this);
        tabTextFourth.setOnClickListener(this);
        contentContainer.addView(tabHeader);    
    }
    
    
    @SuppressLint("InflateParams")
	protected final void inflateListView() {
    	
    	// Inflates the episode page; listView is the list inside it.
    	listScrollView = (StickyScrollView)layoutInflater.inflate(R.layout.fragment_detail_episode_list, null);
    	listView = (ListView) listScrollView.findViewById(R.id.episode_list);
    }
    
    
    /**
     * 刷新播放状态
     */
    protected final void refreshPlayState() {

        // On the first refresh only, and only with a play history, message 301 is posted after 200
        // ms.
        if (firstLoad && playHistory != null && uiHandler != null) {
            uiHandler.sendMessageDelayed(
            		uiHandler.obtainMessage(301), 200);
        }

        firstLoad = false;
        // From here on, favorite toggles are handled for real instead of being undone.
        dataLoaded = false;

        // Syncs the checkbox with the DAO. If the state changes, onCheckedChanged fires; its
        // hasFavorite check prevents a second insert.
        if (favoriteDao.hasFavorite(videoGid)) {
            favoriteCheckBox.setChecked(true);
        }else{
            favoriteCheckBox.setChecked(false);
        }
        
        showSourceDefinition(currentDefinition);

        // Button text is "continue playing" when a history exists, otherwise "play".
        if (playHistory != null) {
            playButtonText.setText("继续播放");
        }else{
            playButtonText.setText("播放");
        }
        
        if(parseSources != null && parseSources.size() > 0){
        	sourceButton.setVisibility(View.VISIBLE);
        	sourceNameText.setVisibility(View.VISIBLE);
        	downloadStateText.setVisibility(View.GONE);
        	hasDownloaded = false;
        	// The video counts as downloaded when a source has the same webType as the current
        	// definition and isDownLoad == 1. For example, current webType 3 and a source with
        	// webType 3 and isDownLoad 1 gives state 1; with no match it gives state 3.
        	for(ParseSourceBean sourceBean : parseSources ){
        		if(currentDefinition!= null && currentDefinition.webType == sourceBean.webType && sourceBean.isDownLoad == 1){
        			hasDownloaded = true;
        			break;
        		}
        	}
        	if(hasDownloaded){
        		showPlayState(1);
        	}else{
        		showPlayState(3);
        	}

            // For dataModel 1, the stored download status overrides the state chosen above.
            if (dataModel == 1){
                updateEpisodeStatus();
            }
        }else{
        	// With no sources, the source name is swapped for the download-status text.
        	showPlayState(4);
        }

        progressView.setVisibility(View.GONE);
        bottomBar.setVisibility(View.VISIBLE);
        // The hook runs after the favorite, source and play controls are all set.
        onDataBound();
    }


    /**
     * 选择当前默认播放的源
     */
    protected final void selectCurrentDefinition() {
    	
        try {
            // Runs only with a history whose def is non-empty. A definition matches when both
            // webType and def equal the history's; for example, a history of webType 2 and def
            // "hd" selects the bean with webType 2 and def "hd".
            if (sourceDefinitions != null && playHistory != null && !TextUtils.isEmpty(playHistory.def)) {
                for (ParseSourceDefitionBean bean : sourceDefinitions) {

                    if (playHistory.webType == bean.webType && playHistory.def.equals(bean.def)) {
                        // Every other bean is marked unselected. If none matches,
                        // currentDefinition keeps its previous value.
                        currentDefinition = bean;
                    } else {
                        bean.isSelected = false;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    
    /**
     * 刷新关联数据
     */
    protected final void bindRelevantData() {
    	
    	// Sections are shown only when relevantInfo exists. An empty tags or sameInfos list leaves
    	// that section in its layout-defined visibility.
    	if(relevantInfo != null){
    		if(tags != null && tags.size()>0 ){
    			tagsLayout.setVisibility(View.VISIBLE);
    			tagGrid.setVisibility(View.VISIBLE);
    			tagGrid.setAdapter(new StringListAdapter(this, tags));
    		}
    		
    		if(sameInfos != null && sameInfos.size()>0){
    			sameInfoLayout.setVisibility(View.VISIBLE);
    			sameInfoGrid.setVisibility(View.VISIBLE);
    			// A new adapter is built on each call and kept in sameInfoAdapter.
    			sameInfoAdapter = new SameShowAdapter(appContext, sameInfos) ;
    			sameInfoGrid.setAdapter(sameInfoAdapter); 
    		} 		
    	}
    }

    /**
     * 绑定ViewPager和指示器
     */
    protected final void setupViewPager() {

        // Skipped once right after the source picker, so returning from it does not reset the
        // pager or the selected tab.
        if (!sourcePickerOpen) {
            viewPager.setAdapter(pagerAdapter);
            // Keeps every page alive: three tabs give a limit of 2, and an empty list gives 0.
            viewPager.setOffscreenPageLimit(tabViews.size() == 0 ? 0 : tabViews.size() - 1);
            pagerAdapter.notifyDataSetChanged();
            pageIndicator.setViewPager(viewPager);
            pageIndicator.setFades(false);
            // For dataModel 1, the relevant page (index 1) is selected when relevant info exists,
            // otherwise the first page. Other types call this activity's onPageSelected(0) without
            // moving the pager.
            if (dataModel == 1) {
                if (relevantInfo != null) {
                    pageIndicator.setCurrentItem(1);
                } else {
                    pageIndicator.setCurrentItem(0);
                    viewPager.setCurrentItem(0);
                }
            } else {
                onPageSelected(0);
            }
        }
        // Cleared on every call, so only the first call after opening the picker is skipped.
        sourcePickerOpen = false;
    }

    /**
     * 根据下载状态刷新下载按钮
     */
    protected final void updateEpisodeStatus() {

        // Status 0 or below gives play, 5 gives watch now, and any other value gives the queued
        // animation; for example, status 3 gives state 5.
        int status = favoriteDao.getDownloadStatus(videoGid);
        if (status <= 0) {
            showPlayState(1);
        } else if (status == 5) {
            showPlayState(2);
        } else {
            showPlayState(5);
        }
    }
    
    /**
     * 刷新tab选项卡
     */
    protected  final void showRelevantTabs(View listView){
    	
    	// Rebuilds the order: episode list when episodes exist, relevant page when relevantInfo
    	// exists, then the intro page, which is always last. With both present there are three
    	// pages, and the intro is at index 2.
    	tabViews.clear();
    	if(episodeList != null && episodeList.size()>0){
    		indicatorContainer.setVisibility(View.GONE);
    		pageIndicator.setVisibility(View.VISIBLE);
    		tabLayout.setVisibility(View.VISIBLE);
    		// Needs tabTextFirst, which is bound only by inflateTabHeaderAlt.
    		tabTextFirst.setVisibility(View.VISIBLE);
    		tabViews.add(listView);
    	}

    	if(relevantInfo != null){
    		indicatorContainer.setVisibility(View.GONE);
    		pageIndicator.setVisibility(View.VISIBLE);
    		tabLayout.setVisibility(View.VISIBLE);
    		tabTextFourth.setVisibility(View.VISIBLE);
    		tabViews.add(relevantScrollView);
    	}
    	
       tabViews.add(introScrollView);
    }
    
    /**
     * 初始化提示框动画
     */
    protected final void scheduleTipAnimation(View closeTipView,TextView lastPlayedText){
    	
    	if(uiHandler != null){
            // Posted with a 5 ms delay rather than run inline, and skipped once the handler has
            // been cleared in onDestroy.
            uiHandler.postDelayed(new TipAnimRunnable(this, closeTipView, lastPlayedText), 5);
    	}
     
    }
    
    /**
     * 准备播放参数
     */
    protected final void prepareVideoBean(VideoBean bean){
    	
        // Does nothing without a bean or a chosen definition. videoInfo is dereferenced below, so
        // it must be loaded before this is called.
        if (bean != null && currentDefinition != null) {
            bean.gid = videoGid;
            bean.dataModel = dataModel;
            // For a whole film, the episode id is set to the film's gid.
            bean.eid = videoGid;

            bean.def = currentDefinition.def;
            bean.site = currentDefinition.site;
            bean.webType = currentDefinition.webType;
            bean.offlineType = 0;
            bean.imgUrl = videoInfo.imgUrl;
        	// The name has its font tags stripped before it is handed to the player.
        	bean.name = CommonUtils.stripFontTags(videoInfo.fullName);	
        	CommonUtils.playVideoFromDetail(appContext, bean);
        	Logger.debug("mybean", "startplay "+ bean.toString());
        }
    }
    
    /**
     * 准备播放参数
     */
    protected final void prepareEpisodeBean(VideoBean bean,VideoEpisodeBean episode){
    	
        // Needs a bean, an episode and a chosen definition; otherwise nothing is played.
        if (bean != null && episode != null && currentDefinition != null) {
            bean.gid = videoGid;
            bean.dataModel = dataModel;
            bean.eid = episode.eid;
            
        	// dataModel 4 uses the episode's name as the subtitle; other types use its number as
        	// text, so num 12 gives "12".
        	if(dataModel == 4){
        		bean.subTitle = episode.name;
        	}else{
        		bean.subTitle = episode.num + "" ;
        	}
 
            bean.num = episode.num;
            bean.year = episode.year;
            bean.sdkId = episode.sdkId;
            bean.pubDate = episode.pubDate;
            bean.def = currentDefinition.def;
            bean.site = currentDefinition.site;
            bean.webType = currentDefinition.webType;
            bean.offlineType = 0;
            bean.imgUrl = videoInfo.imgUrl;
        	bean.name = CommonUtils.stripFontTags(videoInfo.fullName);
        	CommonUtils.playVideoFromDetail(appContext, bean);	
        	Logger.info("mybean", "startplay "+ bean.toString());    	
        }
    }
    
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        
    	// Request 20 is the source picker started in onClick, and result 30 carries back the whole
    	// list under "totalDefLists". The first entry marked selected becomes current.
    	if(30 == resultCode && requestCode == 20){
    	
            sourceDefinitions.clear();
            sourceDefinitions = (ArrayList<ParseSourceDefitionBean>) data.getSerializableExtra("totalDefLists");

            if (sourceDefinitions != null && sourceDefinitions.size() > 0) {

                for (ParseSourceDefitionBean bean : sourceDefinitions) {
                    if (bean.isSelected) {
                        currentDefinition = bean;
                        showSourceDefinition(currentDefinition);
                        break;
                    }
                }
                
                // For dataModel 1 the new source is only shown; every other type requests playback
                // at once.
                if(dataModel != 1){
                    playVideo();
                }
            }
    	}else if (6001 == resultCode && 6000 == requestCode){
    		playHistory = favoriteDao.getPlayHistoryFull(videoGid);
    		selectCurrentDefinition();
    		refreshPlayState();
    	}

        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void onBackPressed() {

        super.onBackPressed();

        // When opened from the push list, the main page is started after this screen finishes.
        if (fromMyPush) {
            ActivitySkipUtil.startMainPage(appContext);
        }  
    }
    
    
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        // Before the first refreshPlayState, any toggle is undone and the user is told to wait for
        // loading.
        if (dataLoaded) {
            favoriteCheckBox.setChecked(false);
            Toast.makeText(this, "亲,加载完毕再关注吧...", Toast.LENGTH_SHORT).show();
        } else {
            if (isChecked) {
                // Inserts only when the video is not already a favorite, and only when videoInfo
                // is loaded. The statistics are reported whenever this branch runs, even if no row
                // is written.
                if (!favoriteDao.hasFavorite(videoGid)) {

                    FavoriteBean bean = new FavoriteBean();

                    if (videoInfo != null) {
                        bean.gid = videoGid;
                        bean.dataModel = dataModel;
                        bean.imgUrl = videoInfo.imgUrl;
                        bean.updateInfo = videoInfo.updateInfo;
                        bean.updateTo = videoInfo.updateTo;
                        bean.isFinish = videoInfo.isFinish;
                        bean.name = videoInfo.fullName;

                        long id = favoriteDao.insertFavorite(bean);
                        // An insert result of -1 shows no success toast.
                        if (id != -1) {
                            Toast.makeText(appContext, "关注成功", Toast.LENGTH_SHORT).show();
                        }
                    }
                    StatisticalUtil.getInstance(appContext).reportCollect(true, dataModel);
                    StatisticalUtil.getInstance(appContext).reportDetailClick(dataModel, 4, false);
                    StatisticalUtil.getInstance(appContext).reportFollowClick(videoGid, dataModel);
                }
            } else {
                // Unfollow statistics are reported only when the DAO reports a deletion.
                if (favoriteDao.deleteFavorite(videoGid)) {
                    ToastUtils.showShortCached( "取消关注");
                    StatisticalUtil.getInstance(appContext).reportCollect(false, dataModel);
                }
            }
        }
    }


    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.video_play:

                // This first report is sent for every tap. The second report and the picker follow
                // only for a tap that is not a fast double click and when definitions exist.
                StatisticalUtil.getInstance(appContext).reportDetailClick(dataModel, 6, true);   
                if (!CommonUtils.isFastDoubleClick() && sourceDefinitions != null && sourceDefinitions.size() > 0){
                    StatisticalUtil.getInstance(appContext).reportDetailClick(dataModel, 6, false);
                    StatisticalUtil.getInstance(appContext).reportEvent("v_detail_source_click", "详情页-来源点击");
                    Intent intent = new Intent(this, SelectSrcPop.class);
                    intent.putExtra("totalDefLists", sourceDefinitions);
                    // Request code 20 is matched in onActivityResult.
                    startActivityForResult(intent, 20);
	
	                sourcePickerOpen = true;
	            }
	
	            break;
	            
	        case R.id.goto_tag:
	        	 Intent intent = new Intent(this,ActTag.class);
                 startActivity(intent);	        	
	            break;
	        case R.id.bottom_url:
	        	
	               // Opens the current source's page in ActWebView, but only if the definition has
	               // a non-empty URL.
	               if(currentDefinition != null && !TextUtils.isEmpty(currentDefinition.url)){
	                   intent = new Intent();
	                   intent.putExtra("url", currentDefinition.url);                        
	                   intent.setClass(this, ActWebView.class);
	                   startActivity(intent);
	               }
	               break;
            case R.id.header_back_button:
            case R.id.top_back_button:
                // 返回按钮
                onBackPressed();
                break;
            case R.id.top_home_icon:
            case R.id.header_home_icon:
                // 首页图标
            	StatisticalUtil.getInstance(appContext).reportDetailClick(dataModel, 3, true);
                // The home icon opens ActMain with "willTab" set to 3 and finishes this screen.
                Intent intent1 = new Intent(this, ActMain.class);
                intent1.putExtra("willTab", 3);
                startActivity(intent1);
                this.overridePendingTransition(R.anim.zoom_enter_1, R.anim.zoom_exit);
                this.finish();
                break;
            case R.id.hot_data_retry_button:
            	StatisticalUtil.getInstance(appContext).reportRefreshClick();
                // Retry swaps the error overlay for the spinner, then runs the connectivity check
                // and request again.
                progressView.setVisibility(View.VISIBLE);
                loadingView.setVisibility(View.GONE);
                requestDetail();
                break;
            case R.id.hide_tip:
            	closeTipView.setVisibility(View.GONE);
            default:
                break;
        }
    }

	@Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // The statistics session timeout is set before any views are built.
        StatService.setSessionTimeOut(30);
        
       // On devices with translucent status support, the window draws under the status bar. Its
       // height is measured first and the tint starts cleared (resource 0) until showView colors
       // it.
       statusBarTranslucent = DeviceUtils.supportsTranslucentStatus();
       if(statusBarTranslucent){
    	   statusBarHeight = getStatusBarHeight();
           getWindow().addFlags(
                   WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
           statusBarTint = new StatusBarTint(this);
           statusBarTint.setup();
           statusBarTint.setTintColorRes(0);
       }
      
        
        setContentView(R.layout.activity_detail);

        this.rootView = findViewById(R.id.video_root);
        // Every later use of appContext sees this activity.
        appContext = DetailActBase.this;
        favoriteDao = new VideoDao(appContext);

        uiHandler = new UiHandler(this);

        // Missing extras default to null strings, -1 for numbers and false for flags.
        videoGid = getIntent().getStringExtra("gid");
        dataModel = getIntent().getIntExtra("dataModel", -1);
        keyWord = getIntent().getStringExtra("keyWord");
        index = getIntent().getIntExtra("index", -1);
        fromMyPush = getIntent().getBooleanExtra("isFromMyPush", false);
        fromSearchResult = getIntent().getBooleanExtra("is_from_searchresult", false);
        layoutInflater = getLayoutInflater();
       
        stickyNavLayout = (StickyNavLayout) findViewById(R.id.sticy_layout);
        stickyNavLayout.setCallBack(this);
        
        viewPager = (CustomViewPager_channel) findViewById(R.id.content_paper);
        // Tells the sticky layout which child is the scrolling content.
        stickyNavLayout.setChildId(R.id.content_paper);
        lastPlayedText = (TextView)findViewById(R.id.last_play_text);
        progressView = findViewById(2131361851);
        
        blurCover = (BlurNetworkImageView) findViewById(R.id.blur_view);
        coverImage = (FadeInNetworkImageView) findViewById(R.id.image_cover);
        
        favoriteCheckBox = (CheckBox) findViewById(R.id.check_favorite);
        favoriteContainer = (RelativeLayout) findViewById(R.id.detail_favorite_container);
        favoriteLabel = (TextView)findViewById(R.id.favorite_text);
        
        metaText1 = (TextView)findViewById(R.id.meta_text1);
        metaText2 = (TextView)findViewById(R.id.meta_text2);
        metaText3 = (TextView)findViewById(R.id.meta_text3);
        metaText4 = (TextView)findViewById(R.id.meta_text4);
        favoriteLayout = (LinearLayout)findViewById(R.id.detail_favorite);
       
       topTitleText = (TextView) findViewById(R.id.top_video_title);
       topBackButton = (Button) findViewById(R.id.top_back_button);
       topHomeIcon = (ImageView)findViewById(R.id.top_home_icon);
       topBackButton.setOnClickListener(this);   
       
       favoriteCheckBox.setOnCheckedChangeListener(this);
       topHomeIcon.setOnClickListener(this);

       
       coverContainer = (RelativeLayout)findViewById(R.id.cover_container);
       
       // Under a translucent status bar, the cover and header bar are pushed down by the bar's
       // height so they are not drawn beneath it.
       if (statusBarTranslucent) {
           LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) coverContainer.getLayoutParams();
           params.topMargin = statusBarHeight;
           coverContainer.setLayoutParams(params);
       }
       
       headerBar = (LinearLayout) findViewById(R.id.header_bar);
       headerBackButton = (Button) headerBar.findViewById(R.id.header_back_button);
       headerTitleText = (TextView) headerBar.findViewById(R.id.header_video_title);
       headerHomeIcon = (ImageView)headerBar.findViewById(R.id.header_home_icon);
       headerBackButton.setOnClickListener(this);
       headerHomeIcon.setOnClickListener(this);
       
       if(statusBarTranslucent){
           FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) headerBar.getLayoutParams();
           params.topMargin = statusBarHeight;
           headerBar.setLayoutParams(params);
       }
          
        contentContainer = (RelativeLayout) findViewById(R.id.indicator_container);
  
        // The intro and relevant pages are inflated now but reach the pager only when a subclass
        // lists them in tabViews.
        introScrollView = (StickyScrollView)layoutInflater.inflate(R.layout.fragment_detail_intro, null);

        introTitleText = (TextView) introScrollView.findViewById(R.id.intro_title);
        introDescText = (TextView) introScrollView.findViewById(R.id.intro_desc);
        introCastText = (TextView) introScrollView.findViewById(R.id.intro_cast);
        introDateText = (TextView) introScrollView.findViewById(R.id.update_date_text);
        introUrlText = (TextView) introScrollView.findViewById(R.id.bottom_url);
        
        introUrlText.setOnClickListener(this);
        
        relevantScrollView = (StickyScrollView)layoutInflater.inflate(R.layout.fragment_detail_relevant, null);

        tagMoreText = (TextView)relevantScrollView.findViewById(R.id.goto_tag);
        tagsLayout = (LinearLayout)relevantScrollView.findViewById(R.id.tag_layout);
        tagGrid = (GridView)relevantScrollView.findViewById(R.id.tag_grid);
        tagGrid.setOnItemClickListener(new TagClickListener(this));
        
        sameInfoLayout = (LinearLayout)relevantScrollView.findViewById(R.id.same_content_list);
        sameInfoGrid = (GridView)relevantScrollView.findViewById(R.id.same_grid);
        sameInfoGrid.setOnItemClickListener(new SameInfoClickListener(this));
        
        tagMoreText.setOnClickListener(this);

        bottomBar = (LinearLayout) findViewById(R.id.layout_bottom);
  
        sourceButton = (RelativeLayout)bottomBar.findViewById(R.id.video_play);
       
        sourceLogo = (TextView)bottomBar.findViewById(R.id.video_source_icon);
        sourceNameText = (TextView) bottomBar.findViewById(R.id.video_source_text);
        downloadStateText = (TextView) bottomBar.findViewById(R.id.download_status_text);
        downloadButton = (LinearLayout) bottomBar.findViewById(R.id.video_download);
        playButtonText = (TextView) bottomBar.findViewById(R.id.video_play_text);
        actionButton = (LinearLayout) bottomBar.findViewById(R.id.video_play_download);
        actionIcon = (ImageView) bottomBar.findViewById(R.id.download_icon);
        actionText = (TextView) bottomBar.findViewById(R.id.download_text);
        
        sourceButton.setOnClickListener(this);
        downloadButton.setOnClickListener(this);
        actionButton.setOnClickListener(this);
        
        closeTipView = findViewById(R.id.hide_tip);
        closeTipView.setOnClickListener(this);
        
        // The loading overlay covers the whole root view and stays hidden until refreshLoadingView
        // shows it.
        loadingView = layoutInflater.inflate(R.layout.common_loading_view, null);
        loadingText = (TextView) loadingView.findViewById(R.id.loading_msg);
        loadingIcon = (ImageView) loadingView.findViewById(R.id.loading_icon);
        loadingView.setVisibility(View.GONE);

        ((ViewGroup) rootView).addView(loadingView,
                new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));

        retryButton = (Button) loadingView.findViewById(R.id.hot_data_retry_button);

        retryButton.setOnClickListener(this);

        // Runs after every shared view and listener above is set up.
        initContent();
        
        itemLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,(int) appContext.getResources().getDimension(R.dimen.profile_textview_height));
        itemLayoutParams.setMargins((int) appContext.getResources().getDimension(R.dimen.linear_layout_item_padding_horizontal),
                (int) appContext.getResources().getDimension(R.dimen.linear_layout_item_padding_vertical),
                (int) appContext.getResources().getDimension(2131296312),
                (int) appContext.getResources().getDimension(2131296313));
        
        // When opened from the push list, the video's favorite click mark is cleared and the
        // push-click statistics are sent.
        if (fromMyPush && favoriteDao != null) {
        	favoriteDao.clearFavoriteClick(videoGid);
            StatisticalUtil statisticalUtil = StatisticalUtil.getInstance(appContext);
            statisticalUtil.reportEvent("v_push_update_view", "更新推送点击-查看详情");
            statisticalUtil.reportPushUpdateClick(dataModel);
        }

        viewPager.setOnPageChangeListener(this);
        // The adapter wraps the tabViews list; setupViewPager attaches it to the pager later.
        pagerAdapter = new MyPagerAdapter(tabViews);
        
        // The detail request comes last, once the handler and every view it may touch exist.
        requestDetail();
    }

    @Override
    protected void onDestroy() {

        try {
            if (uiHandler != null) {
                // Drops pending messages and runnables, such as messages 300 and 301 and the tip
                // animation, so none run after destroy. Nulling the field makes later checks skip
                // posting.
                uiHandler.removeCallbacksAndMessages(null);
                uiHandler = null;
            }

            System.gc();
            System.gc();
        } catch (Exception e) {
        }

        super.onDestroy();
    }
    
    @Override
    protected void onPause() {
    	 super.onPause();
         // The statistics libraries are told about pause and resume so they can time the page.
         DataCollect.onPause(this);
         StatService.onPause(this);
    }
    
    @Override
    protected void onResume() {
    	 super.onResume();
         DataCollect.onResume(this);
         StatService.onResume(this);
    }
    
    
	@SuppressLint("ResourceAsColor")
	@Override
	public void showView(boolean isScrollDown) {

		// Scrolling down shows the fixed header bar and tints the status bar with the indicator
		// color. Otherwise the header is hidden and the tint is cleared.
		if(isScrollDown){
			headerBar.setVisibility(View.VISIBLE);
	    	if(statusBarTranslucent && statusBarTint != null){
                statusBarTint.setTintColorRes(R.color.indicator_selected_color);
        	}  
		}else{
			headerBar.setVisibility(View.GONE);
	    	if(statusBarTranslucent && statusBarTint != null){
                statusBarTint.setTintColorRes(0);
        	}  
		}
	}
	
}
