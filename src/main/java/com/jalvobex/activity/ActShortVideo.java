/*
 * Shows one channel's genres as tabs over a ViewPager. The channel id, showModel and the start
 * index come from the extras before the base setup runs. initData parses the cached channel JSON
 * with Gson and finds the channel whose cid matches. It takes that channel's name, dataModel,
 * searchModel and genre list, attaches a ChannelPagerAdapter to the pager and tab strip, and
 * selects the tab at index. On each page selection, genreValue is taken from the genre at that
 * position and a "channel-genre" label is sent to statistics.
 */
package com.jalvobex.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.TextUtils;
import android.view.View;

import com.jalvobex.R;
import com.jalvobex.bean.ChannelBean;
import com.jalvobex.bean.ChannelBean.Channel;
import com.jalvobex.bean.ChannelBean.ChannelGenre;
import com.jalvobex.customviews.PagerSlidingTabStrip;
import com.jalvobex.api.ChannelJsonParser;
import com.jalvobex.log.Logger;
import com.jalvobex.util.ChannelPrefs;
import com.jalvobex.util.ScreenUtils;
import com.jalvobex.util.StatisticalUtil;
import com.jalvobex.views.InnerNavigationBar;
import com.google.gson.Gson;

import java.util.ArrayList;

import org.json.JSONException;

public class ActShortVideo extends ActBase implements OnPageChangeListener{
	private InnerNavigationBar navBar;
	// Tab标题滚动条
	private PagerSlidingTabStrip tabStrip;
	private ViewPager viewPager;
	private ChannelPagerAdapter pagerAdapter;
	
	int searchModel;
	
	private String title;
	int cid;
	int showModel;
	private int index;
	
	/**
	 * Replaced by the matching channel's genre list and left empty when no channel matches;
	 * onPageSelected indexes it by tab position.
	 */
	ArrayList<ChannelGenre> genres=new ArrayList<ChannelGenre>();
	
	/**
	 * Stays -1 until a page is selected; buildChannelTitle compares it with each genre's value.
	 */
	int genreValue = -1;
	int sortValue=-1;
	int areaValue=-1;
	int yearValue=-1;
	
	int genreFilter=-1;
	int pageFilter=-1;
	private ChannelBean channelBean;
	int dataModel;
	
	@Override
	protected void initData() {
		// The default is null here; TextUtils.isEmpty covers both null and an empty string.
		String channelJson = ChannelPrefs.getString(
				"channelFilterData", null);
		if (!TextUtils.isEmpty(channelJson)) {
			channelBean = new Gson().fromJson(
					channelJson, ChannelBean.class);
		}
		
		if (channelBean != null && channelBean.channel != null&& channelBean.channel.size() > 0) {
			for (Channel bean : channelBean.channel) {
				// Only the first channel with a matching cid is used.
				if (cid == bean.cid) {
					title = bean.name;
					navBar.setTitle(title);
					dataModel=bean.dataModel;
					searchModel=bean.searchModel;
					genres = bean.genre;
					break;
				}
			}
		}
		// The pager adapter gets this activity, so it is created only after the channel fields
		// above are set.
		pagerAdapter = new ChannelPagerAdapter(this,
				getSupportFragmentManager());
		viewPager.setAdapter(pagerAdapter);
		tabStrip.setViewPager(viewPager);
		// Only for cid 14 the indicator gets padding of one eighth of the screen width, e.g. 135
		// px on a 1080 px wide screen.
		if(cid==14){
			tabStrip.setIndicatorPadding(ScreenUtils.getScreenWidth() / 8);
		}
		tabStrip.setTextColorResource(R.color.tabstrip_tab_text_color_selected,
				R.color.tabstrip_tab_text_color_normal);
		// Both text sizes are read as pixel sizes from dimension resources.
		tabStrip.setTextSize(
				getResources().getDimensionPixelSize(R.dimen.sp_size_14),
				getResources().getDimensionPixelSize(R.dimen.sp_size_16));
		// Page changes are heard through the tab strip, which is bound to the pager.
		tabStrip.setOnPageChangeListener(this);
		// Selects the tab chosen by the caller; without an index extra it is 0.
		viewPager.setCurrentItem(index);
	}

	@Override
	protected void initListener() {

	}

	@Override
	protected void initView() {
		navBar = (InnerNavigationBar) findViewById(R.id.nav_bar);
		navBar.setup();
		tabStrip = (PagerSlidingTabStrip) findViewById(R.id.pager_sliding_tab_strip);
		viewPager = (ViewPager) findViewById(R.id.vp_channel);
	}

	@Override
	protected int setContentLayout() {
		return R.layout.act_short_video;
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		// The extras are read before super.onCreate so cid and index are set before the base class
		// setup.
		cid=getIntent().getIntExtra("cid", 0);
		showModel=getIntent().getIntExtra("showModel", 0);
		index=getIntent().getIntExtra("index", 0);
		Logger.debug("channel", "index:"+index);
		
		super.onCreate(savedInstanceState);
	}


	

	@Override
	public void onPageScrollStateChanged(int arg0) {
		
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		
	}

	@Override
	public void onPageSelected(int position) {
		ChannelGenre bean = genres.get(position);
		// A null entry leaves genreValue at its previous value.
		if (bean != null) {
			genreValue = bean.value;
		}
		StatisticalUtil.getInstance(context).reportShortVideoClick(buildChannelTitle());
	}

	/**
	 * Parses the cached channel JSON again on each call. It returns an empty string when the JSON
	 * is absent, "X" when channel X has no genre matching genreValue, and "X-Y" when genre Y
	 * matches; the labelled break stops both loops at the first match.
	 */
	final String buildChannelTitle(){
		StringBuilder titleBuilder=new StringBuilder();
		try {
			String channelJson = ChannelPrefs.getString(
					"channelFilterData", "");
			if (TextUtils.isEmpty(channelJson)) {
				return titleBuilder.toString();
			}
			ChannelBean channels = ChannelJsonParser.parseChannels(channelJson);
			channelLoop:
			for (Channel bean : channels.channel) {
				if (cid == bean.cid) {
					titleBuilder.append(bean.name);
					for(ChannelGenre temp:bean.genre){
						if(genreValue==temp.value){
							titleBuilder.append("-").append(temp.name);
							break channelLoop;
						}
					}
				}
			}
		} catch (JSONException e) {
			// If parsing fails, whatever was built so far is logged and returned.
			e.printStackTrace();
		}
		Logger.debug("ActShortVideo", titleBuilder.toString());
		return titleBuilder.toString();
	}
}
