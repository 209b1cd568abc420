/*
 * Shows one channel's videos as a paged poster grid, filtered by values taken from the launch
 * extras. onCreate reads the filters, builds a "channel-genre-group" label from the cached channel
 * JSON and reports it to statistics before the base setup runs. initData attaches a
 * PosterGridAdapter over the shared videos list and requests page 1. loadChannelVideos builds a
 * URL from the filters and the page number, reads a cached result for that URL, and asks VideoApi
 * only on a cache miss. onVideosLoaded appends each result to the grid. Scrolling to the last cell
 * moves to the next page, guarded by the loading and hasMore flags.
 */
package com.jalvobex.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvobex.adapter.PosterGridAdapter;
import com.jalvobex.R;
import com.jalvobex.bean.ChannelBean;
import com.jalvobex.bean.ChannelBean.Channel;
import com.jalvobex.bean.ChannelBean.ChannelGenre;
import com.jalvobex.bean.ChannelListBean;
import com.jalvobex.bean.VideoShowBean;
import com.jalvobex.cache.CacheKeyUtil;
import com.jalvobex.cache.CacheType;
import com.jalvobex.cache.ChannelCache;
import com.jalvobex.api.ChannelJsonParser;
import com.jalvobex.api.ChannelUrlBuilder;
import com.jalvobex.api.VideoApi;
import com.jalvobex.log.Logger;
import com.jalvobex.util.ChannelPrefs;
import com.jalvobex.util.NetworkUtils2;
import com.jalvobex.util.StatisticalUtil;
import com.jalvobex.util.StorageUtils;
import com.jalvobex.util.ToastUtils;
import com.jalvobex.views.InnerNavigationBar;

import java.util.ArrayList;

import org.json.JSONException;

public class ActShortChannelDetail extends ActBase implements
		OnClickListener, OnScrollListener {
	
	private InnerNavigationBar navBar;
	private GridView gridView;
	LinearLayout loadingLayout;
	private RelativeLayout errorLayout;
	private Button retryButton;
	private TextView errorText;
	private ImageView errorImage;
	LinearLayout bottomLoading;
	/**
	 * The grid adapter is built over this same list, so appending here and notifying the adapter
	 * grows the grid.
	 */
	ArrayList<VideoShowBean> videos=new ArrayList<VideoShowBean>();
	private PosterGridAdapter adapter;
	
	int channelId;
	/**
	 * The filters default to -1 here and when they are missing from the extras. For genre, -1
	 * makes the title use the channel name alone.
	 */
	private int sort=-1;
	private int genre=-1;
	private int area=-1;
	private int year=-1;
	
	int currentNav;
	
	/**
	 * Starts at 1 and is only incremented by scrolling. onVideosLoaded uses page==1 to tell a
	 * first-load failure (error view) from a later-page failure (toast).
	 */
	private int page=1;
	private int runtime=1;
    private String title;
	private String groupName;
    /**
     * Set true when a request starts and back to false only after a successful result in
     * onVideosLoaded; scroll loading is skipped while it is true.
     */
    boolean loading;
	/*
	 * 是否还有更多数据
	 */
	private boolean hasMore=true;
	/**
	 * Number of videos asked for per page, passed to ChannelUrlBuilder.
	 */
	private int pageSize=18;
	
	/**
	 * searchModel, dataModel and subgValue come from the extras and go into the URL unchanged.
	 */
	private int searchModel;
	private int dataModel;
	private int subgValue=0;

	@Override
	protected void initData() {
		// title and groupName are filled in onCreate before the base class setup, so they are
		// ready here.
		navBar.setTitle(title);
		navBar.setSubTitle(" - " + groupName);
		adapter=new PosterGridAdapter(context,videos);
		gridView.setAdapter(adapter);
		
		// The first load shows the bottom loading bar.
		loadChannelVideos(true);
	}

	@Override
	protected void initListener() {
		retryButton.setOnClickListener(this);
		gridView.setOnScrollListener(this);
		gridView.setOnItemClickListener(new ChannelItemClickListener(this));
	}

	@Override
	protected void initView() {
		navBar=(InnerNavigationBar)findViewById(R.id.nav_bar);
		navBar.setup();
		retryButton=(Button)findViewById(R.id.btn_tip_err_retry);
		errorText=(TextView)findViewById(R.id.tv_err_tip);
		errorImage=(ImageView)findViewById(R.id.iv_err_bg);
		bottomLoading=(LinearLayout)findViewById(R.id.ll_bottom_loading);
		errorLayout=(RelativeLayout)findViewById(R.id.layout_load_error);
		gridView=(GridView)findViewById(R.id.gv_poster);
		loadingLayout=(LinearLayout)findViewById(R.id.loading_layout);
	}

	@Override
	protected int setContentLayout() {
		return R.layout.act_short_channel_detail;
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_tip_err_retry:
			errorLayout.setVisibility(View.GONE);
			// The retry reuses the current page value and filters.
			loadChannelVideos(true);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The extras are read before super.onCreate so the fields are set before the base class
		// setup.
		Bundle bundle=getIntent().getExtras();
		if(bundle!=null){
			groupName = bundle.getString("groupName");
			channelId=bundle.getInt("cid");
			genre=bundle.getInt("genre", -1);
			area=bundle.getInt("area", -1);
			year=bundle.getInt("year", -1);
			sort=bundle.getInt("sort", -1);
			currentNav=bundle.getInt("currentNav");
			searchModel=bundle.getInt("searchModel");
            dataModel=bundle.getInt("dataModel");
          	runtime=bundle.getInt("runtime");
            subgValue = bundle.getInt("subg");
			
			try {

				String channelJson = ChannelPrefs.getString(
						"channelFilterData", "");
				// With no cached channel JSON, the title is empty: group G gives the label "--G".
				if (!TextUtils.isEmpty(channelJson)) {
					ChannelBean channels = ChannelJsonParser.parseChannels(channelJson);
					channelLoop:
					for (Channel bean : channels.channel) {
						if (channelId == bean.cid) {
							// The channel name starts the statistics label, e.g. "X" for channel
							// X.
							titleBuilder.append(bean.name);
							// With genre -1 the title is the channel name itself, and the break
							// ends the channel loop: channel X in group G gives "X-X-G".
							if(genre==-1){
							  title = bean.name;
							  break;
							}
							
							// A matching genre value supplies the title, and the labelled break
							// ends both loops: genre Y in channel X gives "X-Y-G".
							for (ChannelGenre temp : bean.genre) {
								if (genre == temp.value) {
									 title = temp.name;
									break channelLoop;
								}
							}
						}
					}
				}else{
					title = "";
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			titleBuilder.append("-").append(title).append("-").append(groupName);
			Logger.debug("channel", titleBuilder.toString());
			StatisticalUtil.getInstance(this).reportShortVideoClick(titleBuilder.toString());
		}
		super.onCreate(savedInstanceState);
		
	}
	
	private void refreshAdapter(){
		// The adapter is null until initData creates it.
		if(adapter!=null){
			adapter.notifyDataSetChanged();
		}
	}
	
	private void loadChannelVideos(boolean showLoadingDialog){
		try{
			errorLayout.setVisibility(View.GONE);
		if(showLoadingDialog){
			// Only the first load and the retry pass true; scroll loads show loadingLayout
			// instead.
			bottomLoading.setVisibility(View.VISIBLE);
		}
		loading=true;
		// The page number is part of the URL, so each page gets its own cache key.
		String url=ChannelUrlBuilder.buildUrl(channelId,genre, area, year, sort, currentNav, page, pageSize,searchModel,dataModel,runtime,subgValue);
		Logger.debug("ActShortChannelDetail", url);
		// Cache file path = cache dir + key of the URL + result suffix; a hit skips the network
		// request.
		ChannelListBean result=ChannelCache.load(
				StorageUtils.getCacheDir()+CacheKeyUtil.getKey(url)+CacheType.CACHE_RESULT.suffix);
		if(result==null){
			VideoApi.getChannelVideos(url, new ChannelVideosCallback(this));
		}else{
			// On a cache hit this hides the loadingLayout that a scroll load turned on.
			loadingLayout.setVisibility(View.GONE);
			onVideosLoaded(result);
		}
		}catch(Exception e){
			// Exceptions from building the URL, reading the cache or the request are only printed.
			e.printStackTrace();
		}
		
	}

	/**
	 * 网络错误。
	 */
	final void showNetworkError(){
		// The connectivity check picks the offline message or the load-error message; the grid
		// stays as it is behind the error layout.
		if (!NetworkUtils2.isNetworkConnected(this)) {
			ToastUtils.showShortResCached(R.string.network_unavailabel_tips);
			errorText.setText(R.string.hint_network_error_tips);
			errorImage.setImageResource(R.drawable.mz_l_img_network_unavailable);
		} else {
			errorText.setText(R.string.hint_load_data_error_tips);
			errorImage.setImageResource(R.drawable.mz_l_img_load_error);
		}
		errorLayout.setVisibility(View.VISIBLE);
	}
	
	
	public final void onVideosLoaded(final ChannelListBean result){
		if(result!=null){
			// A failed first page stops further paging and shows the error view.
			if(page==1&&result.code!=200){
				hasMore=false;
				//首次加载 数据获取失败
				showNetworkError();
			}else if(page>1&&result.code!=200){
				//更多加载 数据获取失败
				hasMore=false;
				ToastUtils.showShortCached("没有更多搜索结果");
			}else{
				//数据获取成功
				if(result.code==200&&result.videos!=null&&result.videos.size()>0){
					hasMore=true;
				}
				if(result.videos!=null){
					for(VideoShowBean video:result.videos){
						videos.add(video);
					}
				}
				
				//渲染数据
				if(videos!=null&&videos.size()>0){
					bottomLoading.setVisibility(View.GONE);
				}
				refreshAdapter();
				// Clearing the flag lets the next scroll-to-end load another page.
				loading=false;
			}
		}else{
			//数据获取失败
			showNetworkError();
		}
	}
	
	/**
	 * Initialised when the object is created, so it can be used in onCreate before super.onCreate.
	 */
	private StringBuilder titleBuilder=new StringBuilder();

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		
		
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// When offline, scrolling only shows a toast.
		if (!NetworkUtils2.isNetworkConnected(context)) {
			ToastUtils.showShortResCached(R.string.network_unavailabel_tips);
		}else if (view.getLastVisiblePosition() == view.getCount()-1&& loadingLayout.getVisibility()!=View.VISIBLE && !loading&& hasMore) {
			loadingLayout.setVisibility(View.VISIBLE);
			loading = true;
			// The page is advanced before the request, so the URL and its cache key point at the
			// next page.
			page++;
			if(1==page){
				videos.clear();
				refreshAdapter();
			}
			loadChannelVideos(false);
		}
		
	}
	
}
