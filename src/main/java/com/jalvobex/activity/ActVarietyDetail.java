/*
 * Shows a detail page for a show whose episodes are grouped by year, with a tab strip of years and
 * an episode list that loads in chunks of 10. initContent inflates the sticky scroll view, the
 * year strip and the episode list, and registers this activity as the scroll listener.
 * onLayoutReady groups the inherited episodeList by year and builds one tab per group. It picks
 * the year of the play-history episode, or else the first one, narrows episodeList to that year
 * and fills the inherited episodes list with its first chunk. onDataBound passes that list to the
 * adapter. Each time the scroll view reaches the bottom, onAfterLoad appends the next chunk.
 */
package com.jalvobex.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jalvobex.R;
import com.jalvobex.adapter.EpisodeSelectAdapter;
import com.jalvobex.bean.VideoBean;
import com.jalvobex.bean.VideoEpisodeBean;
import com.jalvobex.customviews.ListViewShowAll;
import com.jalvobex.customviews.StickyScrollView;
import com.jalvobex.customviews.StickyScrollView.OnScrollListener;
import com.jalvobex.util.StatisticalUtil;
import com.jalvobex.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Implements the sticky scroll view's listener so that reaching the bottom pages in more episodes.
 */
public class ActVarietyDetail extends DetailActBase implements OnScrollListener {

	protected LinearLayout tabLayout2;
	protected HorizontalScrollView tabScrollView;
	protected StickyScrollView scrollView;
	protected ListView episodeList2;
	
	EpisodeSelectAdapter episodeAdapter2;
	/**
	 * Year string to that year's episodes; EpisodeYearComparator sets the key order, which is also
	 * the order of the year tabs. Cleared and rebuilt on every onLayoutReady.
	 */
	Map<String, List<VideoEpisodeBean>> episodesByYear = new TreeMap<String, List<VideoEpisodeBean>>(new EpisodeYearComparator(this));
	/**
	 * Key of the year tab chosen in onLayoutReady; read back from the tab's tag.
	 */
	String selectedYear = "";
	/**
	 * Eid of the selected year's first episode; onDataBound uses it as the highlighted eid when
	 * there is no play history.
	 */
	private String firstEid;
	/**
	 * Adapter count captured at the start of onAfterLoad; it is the index where the next chunk
	 * starts.
	 */
	private int loadedCount;
	// 没有年代的剧集归入此分组
	private String defaultYear = "" + org.a.a.a.b().a();
	/**
	 * True when the selected year's first episode has an image URL; it switches the adapter
	 * between card mode and plain rows.
	 */
	private boolean hasImage = true;
	
	/**
	 * Appends at most the first 10 entries of episodeList to episodes without clearing it, so the
	 * caller must clear episodes first, as onLayoutReady does. With 23 episodes it adds indices 0
	 * to 9; with 4 it adds all four.
	 */
	final void requestDetail() {
		if(episodeList.size() >= 10){
			for (int i = 0; i < 10; i++) {
				episodes.add(episodeList.get(i));
			}
		}else{
			for (int i = 0; i < episodeList.size(); i++) {
				episodes.add(episodeList.get(i));
			}
		}
		
	}
	
	@Override
	protected final
	void bindVideoInfo() {
		// The base binding runs first, then the meta and intro fields are overwritten with area,
		// genres, year and description; nothing is changed when videoInfo is null.
		super.bindVideoInfo();
		if(videoInfo != null){
			metaText1.setText(videoInfo.updateInfo); // 更新信息
			//更多详情信息
			metaText2.setText("地区：" + videoInfo.getArea());
			metaText3.setText("类型：" + videoInfo.genres);
			metaText4.setText("年代：" + videoInfo.year);
			//详细简介信息
			introTitleText.setText("地区：" + videoInfo.getArea());
			introDescText.setText("类型：" + videoInfo.genres);
			introCastText.setText("年代：" + videoInfo.year);
			introDateText.setText("简介：" + videoInfo.getDesc());
		}
	}

	@Override
	protected final void initContent() {
		//视频概要信息
		inflateTabHeaderAlt();
		//加载布局
		scrollView = (StickyScrollView) layoutInflater.inflate(R.layout.frag_detail_alt_1_2, null);
		// The lookups go through scrollView because these views belong to the layout just
		// inflated, not to the activity's own view tree.
		tabScrollView = (HorizontalScrollView) scrollView.findViewById(R.id.hs_tabs);
		tabLayout2 = (LinearLayout) scrollView.findViewById(R.id.ll_tabs);
		episodeList2 = (ListViewShowAll) scrollView.findViewById(R.id.lv_episodes);
		episodeList2.setOnItemClickListener(new EpisodeItemClickListener(this));
		episodeList2.setVisibility(View.VISIBLE);
		// Registering this activity routes isScrollBottom here, which drives the chunked loading.
		scrollView.setOnScrollListener(this);
		episodeAdapter2 = new EpisodeSelectAdapter(appContext);
		// The adapter starts empty; onDataBound supplies the data once episodes has been filled.
		episodeList2.setAdapter(episodeAdapter2);
	}

	@Override
	protected final void loadSources() {
		//1. 显示相关tab页
		showRelevantTabs(scrollView);
		setupViewPager();
	}

	@Override
	protected final
	void onDataBound() {
		//3. 显示剧集列表
		if (playHistory != null && !TextUtils.isEmpty(playHistory.eid)) {
			// The play-history eid, when present and non-empty, takes precedence as the
			// highlighted eid; otherwise the first episode of the selected year is used.
			episodeAdapter2.setData(playHistory.eid, episodes);
		} else
		{
			episodeAdapter2.setData(firstEid, episodes);
		}
	}
	
  @Override
	protected final
	void onLayoutReady() {
		// Both the map and the tab views are cleared so that a repeated call does not duplicate
		// groups or tabs.
		episodesByYear.clear();
		tabLayout2.removeAllViews();
		
		// Index of the tab to select. It stays 0, the first key in map order, when there is no
		// play history or no episode matches it.
		int playedYearPosition = 0;
		//对数据进行分组
		for (int i = 0; i < episodeList.size(); i++) {
			VideoEpisodeBean episode = episodeList.get(i);
			//判断是否有年代节点，没有就归入默认年代分组
			if(!TextUtils.isEmpty(episode.year)){
				if(episodesByYear.containsKey(episode.year)){
					episodesByYear.get(episode.year).add(episode);
				}else{
					List<VideoEpisodeBean> yearEpisodes = new ArrayList<VideoEpisodeBean>();
					yearEpisodes.add(episode);
					episodesByYear.put(episode.year, yearEpisodes);
				}
			}else{
				if(episodesByYear.containsKey(defaultYear)){
					episodesByYear.get(defaultYear).add(episode);
				}else{
					List<VideoEpisodeBean> yearEpisodes = new ArrayList<VideoEpisodeBean>();
					yearEpisodes.add(episode);
					episodesByYear.put(defaultYear, yearEpisodes);
				}
			}
		}

		//添加年代选项到Layout中
		int yearcount = 0;
		for (String year : episodesByYear.keySet()) {
			TextView tabYear = new TextView(appContext);
			tabYear.setWidth((int) appContext.getResources().getDimension(R.dimen.topic_tab_width));
			tabYear.setHeight((int) appContext.getResources().getDimension(R.dimen.topic_tab_height));
			tabYear.setTextSize(12);
			tabYear.setSingleLine(true);
			tabYear.setGravity(Gravity.CENTER);
			tabYear.setTextColor(appContext.getResources().getColor(R.color.text_topic_year_default));
			tabYear.setText(year);
			tabYear.setTag(year);
			//如果是播放状态，则选中播放的年代
			if(playHistory != null){
				List<VideoEpisodeBean> list = episodesByYear.get(year);
				for (int j = 0; j < list.size(); j++) {
					VideoEpisodeBean videoEpisodeBean = list.get(j);
					if(videoEpisodeBean.eid.equals(playHistory.eid)){
						playedYearPosition = yearcount;
					}
				}
			}
			yearcount++;
			tabYear.setOnClickListener(new YearTabClickListener(this));
			// The tag carries the year string so that the selection code and YearTabClickListener
			// can read it back.
			tabLayout2.addView(tabYear, itemLayoutParams);// 将年份添加进入HorizontalScrollView
		}
		// The tab at playedYearPosition gets the selected background and colour and becomes
		// selectedYear, and scheduleTipAnimation receives the scroll view and the tab.
		if(tabLayout2.getChildCount() > 0){
			TextView year = (TextView) tabLayout2.getChildAt(playedYearPosition);
			if(year != null){
				selectedYear = (String) year.getTag();
				year.setBackgroundResource(R.drawable.shape_alt_year_selected);
			  	year.setTextColor(appContext.getResources().getColor(R.color.text_topic_year_selected));
				scheduleTipAnimation(tabScrollView, year);
			}
			
			//只有一组数据时隐藏年代栏
			if(episodesByYear.size()> 1){
				tabLayout2.setVisibility(View.VISIBLE);
			}else{
				tabLayout2.setVisibility(View.GONE);
			}
			
			//选中当前年代
			year.setSelected(true);
		}
		
		//2.查询对应年代下面的列表数据
		episodeList.clear();
		// From here on, episodeList holds only the selected year, so paging and the play-history
		// lookup in onClick see only that year.
		episodes.clear();
		if(selectedYear != null && episodesByYear.containsKey(selectedYear)){
			//添加选中年代的列表数据
			episodeList.addAll(episodesByYear.get(selectedYear));
		}
		// The first episode becomes currentEpisode, and its imgUrl alone decides the card mode for
		// the whole list.
		if(episodeList != null && episodeList.size() > 0){
			currentEpisode = episodeList.get(0);
			if(TextUtils.isEmpty(currentEpisode.imgUrl)){
				hasImage = false;
			}else{
				hasImage = true;
			}
			episodeAdapter2.setCardMode(hasImage);
			firstEid = episodeList.get(0).eid;
			this.requestDetail();
		}
		
	}
	
	
	@Override
	protected final
	void onAfterLoad() {
		// Appends the next chunk of up to 10 entries. Example with 25 episodes: when 10 are
		// loaded, 10+10 < 25, so 10 to 19 are added; on the next call 20 are loaded, 30 is not
		// below 25, so the else branch adds 20 to 24.
		loadedCount = episodeAdapter2.getCount();
		if(episodeList.size() > loadedCount){
			//添加数据
			if(loadedCount + 10 < episodeList.size()){
				for (int i = loadedCount; i < loadedCount +10; i++) {
					episodes.add(episodeList.get(i));
				}
			}else{
				//剩余不足10条时全部添加
				for (int i = loadedCount; i < loadedCount + (episodeList.size() - loadedCount); i++) {
					episodes.add(episodeList.get(i));
				}
			}
			episodeAdapter2.notifyDataSetChanged();
		}

		// The base hook runs whether or not anything was appended.
		super.onAfterLoad();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		if(episodeList2 != null){
			episodeList2.setFocusable(false);
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// With a play history, currentEpisode is the entry in the selected year with the history
		// eid. If none matches, a toast is shown and the previous currentEpisode is still used.
		// Without a history, a new VideoBean is prepared.
		case R.id.video_download:
			StatisticalUtil.getInstance(appContext).reportSeriesDetailClick(dataModel);
			// 判断当前是否已经有播放历史，无则走默认逻辑
			if (playHistory != null) {
				if(episodeList != null && episodeList.size() > 0){
					boolean hasPlayedEp = false;
					//检查剧集列表中是否存在这一部剧，如果存在，则继续，如果不存在，则弹出提示
					for (int i = 0; i < episodeList.size(); i++) {
						if(episodeList.get(i).eid.equals(playHistory.eid)){
							currentEpisode = episodeList.get(i);
							hasPlayedEp = true;
							break;
						}
					}
					if(!hasPlayedEp){
						ToastUtils.showShortCached("无法继续播放，建议切换播放源试试");
					}
				}
				prepareEpisodeBean(playHistory, currentEpisode);
			} else {
				playHistory = new VideoBean();
				prepareEpisodeBean(playHistory, currentEpisode);
			}
			break;
		case R.id.header_tab_second:
			StatisticalUtil.getInstance(appContext).reportSynopsisClick();
			// The synopsis page is the last page: index 1 when there are 2 pages and 2 when there
			// are 3; any other count leaves the pager unchanged.
			if(viewPager.getAdapter().getCount() == 2){
				viewPager.setCurrentItem(1);
			}else if(viewPager.getAdapter().getCount() == 3){
				viewPager.setCurrentItem(2);
			}
			break;
		case R.id.header_tab_first:
			if(viewPager.getChildCount()>0){
				episodeList2.setFocusable(false);
				viewPager.setCurrentItem(0);
			}
			break;
		case R.id.header_tab_fourth:
			StatisticalUtil.getInstance(appContext).reportDetailRecommendClick();
			if(viewPager.getChildCount()>1){
				tagGrid.setFocusable(false);
				sameInfoGrid.setFocusable(false);
				viewPager.setCurrentItem(1);
			}
			break;
		case R.id.video_play_download:
			// Opens the offline screen only after a definition is known; these extra keys are the
			// ones ActVarietyOffline.onCreate reads.
			if (hasDownloaded && currentDefinition != null) {
				StatisticalUtil.getInstance(appContext).reportOfflineCacheClick();
				StatisticalUtil.getInstance(appContext).reportDetailClick(dataModel,5,true);
				Intent intent = new Intent(this, ActVarietyOffline.class);
				intent.putExtra("gid", videoGid);
				intent.putExtra("isFromMyPush", fromMyPush);
				intent.putExtra("dataModel", dataModel);
				intent.putExtra("webType", currentDefinition.webType);
				intent.putExtra("def", currentDefinition.def);
				if(videoInfo != null){
					intent.putExtra("name", videoInfo.name);
					intent.putExtra("img_url", videoInfo.imgUrl);
				}
				startActivity(intent);
			}
			break;
		default:
			break;
		}
		// The shared base handler runs after every case, including default.
		super.onClick(v); // delegate common click event processor
	}
	
	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}
	 
	/**
	 * Every tab is reset to the deselected colour before one is highlighted. When relevantInfo is
	 * null, page 1 maps to tab index 2; otherwise page n maps to tab n.
	 */
	@Override
	public void onPageSelected(int pageIndex) {
		// Reset the appearance of all the tabs.
		for (int i = 0; i < tabLayout.getChildCount(); i++) {
			TextView textView = (TextView) tabLayout.getChildAt(i);
			textView.setTextColor(appContext.getResources().getColor(R.color.text_detail_tab_deselect));
		}
		TextView selectTab = null;
		if(relevantInfo == null && pageIndex == 1){
			selectTab = (TextView) tabLayout.getChildAt(pageIndex + 1);
		}else{
			selectTab = (TextView) tabLayout.getChildAt(pageIndex);
		}
		if (selectTab != null) {
			selectTab.setTextColor(appContext.getResources().getColor(R.color.text_detail_tab_select));
		}
	}

	@Override
	public void onScroll(int top) {
	}

	@Override
	public void isScrollBottom(boolean flag) {
		// Only a true flag, meaning the bottom was reached, loads the next chunk.
		if(flag){
			//底部滚动，添加数据
			onAfterLoad();
		}
	}
  
   
}
