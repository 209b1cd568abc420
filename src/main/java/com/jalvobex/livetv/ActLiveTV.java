/*
 * Shows live TV channels as three swipeable tabs, each a ListView backed by its own ChannelAdapter
 * over a list this activity owns. initView builds the pages, adapters and a hidden error view, and
 * initData starts the load and attaches the pager and tab strip. loadChannels shows the spinner,
 * posts a 15-second timeout message to timeoutHandler and asks ThinkoEnvironment for channels.
 * ChannelListListener then cancels that timeout, refills the three lists and refreshes the
 * adapters. A timeout, an empty result or a missing network all end in showError, whose retry
 * button reruns loadChannels.
 */
package com.jalvobex.livetv;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvobex.R;
import com.jalvobex.activity.ActBase;
import com.jalvobex.adapter.MyPagerAdapter;
import com.jalvobex.customviews.PagerSlidingTabStrip;
import com.jalvobex.util.NetworkUtils2;
import com.jalvobex.util.ScreenUtils;
import com.jalvobex.util.StatisticalUtil;
import com.jalvobex.util.ToastUtils;
import com.jalvobex.views.InnerNavigationBar;
import com.selnofen.media.ThinkoEnvironment;
import com.selnofen.media.ThinkoEnvironment.OnGetChannelsListener;
import com.selnofen.types.DChannel;

import java.util.ArrayList;

/**
 * LiveTV页面
 */
@SuppressLint("InflateParams")
public class ActLiveTV extends ActBase{
	/**
	 * Package-visible so that ChannelListListener can cancel message 1000. It is nulled in
	 * onDestroy, and after that loadChannels no longer starts a load.
	 */
	ActLiveTvHandler timeoutHandler;
	//root views
    private LayoutInflater inflater;
    private ViewGroup rootView;
    private RelativeLayout container;
    private InnerNavigationBar navigationBar;
    /**
     * Package-visible so that the channel listener can hide the spinner once data arrives.
     */
    View loadingLayout;
    //error view
    private View errorView;
    private Button retryButton;
    private TextView errorText;
    private ImageView errorImage;
    //tab pages
    private ViewPager viewPager;
    private View satellitePage;
    private View cctvPage;
    private View localPage;
    private ListView satelliteList;
    private ListView cctvList;
    private ListView localList;
    private PagerSlidingTabStrip tabStrip;
    private MyPagerAdapter pagerAdapter;
    
    ChannelAdapter satelliteAdapter;
    ChannelAdapter cctvAdapter;
    ChannelAdapter localAdapter;

    /**
     * Each list is shared by reference with its adapter. ChannelListListener clears and refills
     * these same objects and then only calls notifyDataSetChanged, so replacing a list would
     * detach it from its adapter.
     */
    ArrayList<DChannel> satelliteChannels=new ArrayList<DChannel>();
    ArrayList<DChannel> cctvChannels=new ArrayList<DChannel>();
    ArrayList<DChannel> localChannels=new ArrayList<DChannel>();
    

    /**
     * initView fills this in the same order as tabTitles (satellite, CCTV, local), so each page
     * gets the right title.
     */
    private ArrayList<View> pageViews = new ArrayList<View>();
    private String[] tabTitles = new String[] 
    		{ 
    			"卫视", 
    			"央视",
    			"地方台" };
    
    /**
     * Without a network it goes straight to the error view. Otherwise it shows the spinner, hides
     * any earlier error and schedules message 1000 after 15 * 1000 = 15000 ms; ActLiveTvHandler
     * turns that message into showError unless the channel callback cancels it first. An exception
     * from getChannelList is swallowed, so the timeout is what surfaces that failure. Nothing
     * happens while timeoutHandler is null.
     */
    private void loadChannels(){
    	if(!NetworkUtils2.isNetworkConnected(this)){
    		showError();	
    		
    	}else{
    		
    		if(timeoutHandler!=null){
    			loadingLayout.setVisibility(View.VISIBLE);
				errorView.setVisibility(View.GONE);
				timeoutHandler.sendEmptyMessageDelayed(1000, 15*1000);
				if(channelListener!=null){
					try{
						ThinkoEnvironment.getChannelList(channelListener);
					}catch(Exception e){
						
					}
				}
    		}
    	}
    }
    
    /**
     * The same listener serves both the first load and the refresh in onRestart, so both sort
     * channels the same way.
     */
    private OnGetChannelsListener channelListener=new ChannelListListener(this);
    
    /**
     * Picks the message by checking connectivity again at call time. When disconnected it shows a
     * toast plus the network error text and icon; otherwise it shows the generic data error.
     * Either way the retry button is shown and the spinner is hidden.
     */
    final void showError(){
    	if(!NetworkUtils2.isNetworkConnected(this)){
			ToastUtils.showShortResCached(R.string.network_disconnected);	
			errorText.setText(R.string.error_network);
			errorImage.setImageResource(R.drawable.ic_network_close);
			retryButton.setVisibility(View.VISIBLE);
		}else {
			errorText.setText(R.string.get_data_error);
			retryButton.setVisibility(View.VISIBLE);
			errorImage.setImageResource(R.drawable.ic_load_failed);
		}
		//显示错误布局，关闭其他布局
		errorView.setVisibility(View.VISIBLE);
		loadingLayout.setVisibility(View.GONE);
    }
    
	@Override
	protected int setContentLayout() {
		return R.layout.channels_frame;
	}

	@Override
	protected void initData() {	
		//加载节目单
		loadChannels();
		
		navigationBar.setTitle("直播");
		
		// The adapter takes pageViews, which initView has already filled, so the three pages must
		// exist before this runs.
		pagerAdapter = new MyPagerAdapter(pageViews);
        viewPager.setAdapter(pagerAdapter);
        pagerAdapter.setTitles(tabTitles);
        
        tabStrip.setViewPager(viewPager);
        // Indicator padding is a sixteenth of the screen width, e.g. 720 / 16 = 45 px on a 720 px
        // wide screen.
        tabStrip.setIndicatorPadding(ScreenUtils.getScreenWidth() / 16);
        tabStrip.setTextColorResource(R.color.app_red, R.color.app_tintwhite);
        tabStrip.setTextSize(
        		getResources().getDimensionPixelSize(R.dimen.tab_text_size2),
                getResources().getDimensionPixelSize(R.dimen.tab_text_size1));
        
        pagerAdapter.notifyDataSetChanged();
	}

	@Override
	protected void initListener() {	
		retryButton.setOnClickListener(this);
	}

	@Override
	protected void initView() {
        inflater=getLayoutInflater();
        
		loadingLayout=findViewById(R.id.progressbar_container_channels);
        //root views
        rootView=(ViewGroup) findViewById(R.id.rootLayout_channels);
        container = (RelativeLayout) findViewById(R.id.topContainer);
        navigationBar = (InnerNavigationBar) findViewById(R.id.innerNavigationBar1);
        navigationBar.init();
        viewPager=(ViewPager) findViewById(R.id.view_pager_tvtypes);
        tabStrip=(PagerSlidingTabStrip) findViewById(R.id.title_strip);
        
        // Inflated without a parent, then added to the top container hidden until showError runs.
        // The retry button lives inside this layout, so it can only be looked up after inflation.
        errorView=inflater.inflate(R.layout.error, null);
        errorText=(TextView) errorView.findViewById(R.id.text_error);
        errorImage=(ImageView) errorView.findViewById(R.id.img_error);
        errorView.setVisibility(View.GONE);
        container.addView(errorView, new LinearLayout.LayoutParams(-1, -1));
        
        retryButton=(Button) errorView.findViewById(R.id.button_retry);
        
        //pages
        satellitePage=inflater.inflate(R.layout.channels_list, null);
        cctvPage=inflater.inflate(R.layout.channels_list, null);
        localPage=inflater.inflate(R.layout.channels_list, null);
        
        satelliteList=(ListView) satellitePage.findViewById(R.id.listview_channels);
        cctvList=(ListView) cctvPage.findViewById(R.id.listview_channels);
        localList=(ListView) localPage.findViewById(R.id.listview_channels);
        
        satelliteAdapter=new ChannelAdapter(this, satelliteChannels);
        cctvAdapter=new ChannelAdapter(this, cctvChannels);
        localAdapter=new ChannelAdapter(this, localChannels);
        
        satelliteList.setAdapter(satelliteAdapter);
        cctvList.setAdapter(cctvAdapter);
        localList.setAdapter(localAdapter);
        
        pageViews.add(satellitePage);
        pageViews.add(cctvPage);
        pageViews.add(localPage);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		// Retry records the click, then reruns the full load, including the network check and a
		// fresh timeout.
		case R.id.button_retry:
			StatisticalUtil.getInstance(context).reportRefreshClick();
			loadChannels();
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Created before super.onCreate because loadChannels does nothing while this is null, so
		// the handler must already exist for any load started during the superclass's setup.
		timeoutHandler = new ActLiveTvHandler(this);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dropping every pending message removes a queued timeout, so showError is not called
		// after destruction.
		if(timeoutHandler!=null){
			timeoutHandler.removeCallbacksAndMessages(null);
			timeoutHandler=null;
		}
	}

    @Override
    protected void onRestart() {
        super.onRestart();

        //重新请求节目数据
        try {
            // Coming back to the activity refreshes programme data through the same listener; any
            // result it delivers rebuilds all three lists. Failures are ignored and the current
            // lists stay on screen.
            if(channelListener!=null){
                ThinkoEnvironment.refreshEpg(channelListener);
            }
        }catch(Exception e){
        }
    }
}
