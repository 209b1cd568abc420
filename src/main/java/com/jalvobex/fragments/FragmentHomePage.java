package com.jalvobex.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvobex.R;
import com.jalvobex.activity.ActChannelDetail;
import com.jalvobex.activity.ActShortVideo;
import com.jalvobex.adapter.ChoiceAdapter;
import com.jalvobex.app.ProApplication;
import com.jalvobex.bean.ChannelBean;
import com.jalvobex.bean.HomePageBean;
import com.jalvobex.bean.VideoShowBean;
import com.jalvobex.custom.pulltorefresh.PullToRefreshExpandableListView;
import com.jalvobex.custom.pulltorefresh.PullToRefreshListener;
import com.jalvobex.customviews.AutoScrollViewPager;
import com.jalvobex.customviews.ImagePagerAdapter;
import com.jalvobex.data.DataLoader;
import com.jalvobex.livetv.ActLiveTV;
import com.jalvobex.log.Logger;
import com.jalvobex.utils.CacheTimeUtils;
import com.jalvobex.utils.CollectionUtils;
import com.jalvobex.utils.FeatureSwitch;
import com.jalvobex.utils.IntentUtils;
import com.jalvobex.utils.NetworkUtils;
import com.jalvobex.utils.PrefUtils;
import com.jalvobex.utils.StatisticsManager;
import com.jalvobex.utils.ToastUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * 推荐
 */
@SuppressLint("InflateParams")
public class FragmentHomePage extends FgBase implements ViewPager.OnPageChangeListener {

	boolean showingError;
	boolean hasCache;
	private AutoScrollViewPager bannerPager;
	private ArrayList<VideoShowBean> slides;
	private View headerView;
	private View footerView;
	PullToRefreshExpandableListView listView;
	private ExpandableListView expandableList;
	private int bannerInterval = 3000;
	private FrameLayout bannerContainer;
	private LinearLayout indicatorContainer;
	private TextView slideTitle;
	private RelativeLayout goddessEntry;
	private RelativeLayout liveTvEntry;
	View errorView;
	View loadingView;
	View settingsView;
	private TextView errorText;
	private ImageView errorIcon;
	private Button retryButton;
	private LinearLayout recommendLayout;
	private TextView firstChoiceName;
	private TextView secondChoiceName;
	private ArrayList<HomePageBean.ChoiceBean> choices;
	private ChoiceAdapter choiceAdapter;
	private List<ImageView> indicators;
	private Drawable dotNormal, dotSelected;
	private int slideCount = 8;
	long cacheVersion = 0;
	private HomePageBean homeData;
	private NetworkReceiver networkReceiver;
	private PullToRefreshListener refreshListener;

	/**
	 * Takes preloaded home data. initData shows it at once if it passes isValidHomeData, then
	 * refreshes from the network. The no-arg constructor leaves homeData null, so initData starts
	 * with the loading view instead.
	 */
	public FragmentHomePage(HomePageBean homePageData) {
		super();
		choices = new ArrayList<HomePageBean.ChoiceBean>();
		refreshListener = new PullRefreshListener(this);
		this.homeData = homePageData;
	}

	public FragmentHomePage() {
		super();
		choices = new ArrayList<HomePageBean.ChoiceBean>();
		refreshListener = new PullRefreshListener(this);
	}

	/**
	 * The error panel appears only when nothing cached is on screen. With cache it is hidden so
	 * the old content stays visible. Text and icon tell "no network" apart from "network up but no
	 * usable data".
	 */
	final void updateErrorView() {
		if (hasCache) {
			errorView.setVisibility(View.GONE);
		} else {
			showingError = true;
			if (!NetworkUtils.isNetworkAvailable(getActivity())) {
				ToastUtils.showToast(R.string.net_error);
				errorText.setText(R.string.common_retry_text);
				errorIcon.setImageResource(R.drawable.no_net_icon);
			} else {
				errorText.setText(R.string.no_cache_text);
				errorIcon.setImageResource(R.drawable.server_error);
			}
			errorView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Navigation happens only when the channel filter JSON is already stored in prefs. Otherwise
	 * channel data is requested through ChannelLoadCallback and nothing opens here. The channel
	 * statistic is reported only on the navigation path.
	 */
	final void skipToChannel(int channelId, String cname) {
		ChannelBean filterData = null;
		String data = PrefUtils.getString("channelFilterData", null);
		if (!TextUtils.isEmpty(data)) {
			Logger.log("ActivitySkipUtil", "skipToChannelPage");
			StatisticsManager.getInstance(context).reportChannel(channelId, cname);
			String json = PrefUtils.getString("channelFilterData", null);
			if (!TextUtils.isEmpty(json)) {
				filterData = new Gson().fromJson(json, ChannelBean.class);
			}
			// the cached channel filter tells which page layout this channel uses
			int showModel = 0;
			// If the filter is missing, empty or has no entry for channelId, showModel stays 0 and
			// falls to the default case.
			if (filterData != null) {
				List<ChannelBean.Channel> channels = filterData.channel;
				if (channels != null && channels.size() > 0) {
					for (ChannelBean.Channel channel : channels) {
						if (channel.cid == channelId) {
							showModel = channel.showModel;
							break;
						}
					}
				}
			}
			Intent intent = new Intent();
			intent.putExtra("cid", channelId);
			// showModel 1 opens ActChannelDetail at index 0. Models 2 and 3 both open
			// ActShortVideo, which receives the model to pick its layout.
			switch (showModel) {
			case 1:
				intent.setClass(context, ActChannelDetail.class);
				intent.putExtra("index", 0);
				break;
			case 2:
			case 3:
				intent.setClass(context, ActShortVideo.class);
				intent.putExtra("showModel", showModel);
				break;
			default:
				return;
			}
			context.startActivity(intent);
			((Activity) context).overridePendingTransition(2130968578, 2130968579);
			return;
		}
		DataLoader.loadChannelData(new ChannelLoadCallback(this), false);
	}

	/**
	 * Ids 1 to 9 are channels routed through skipToChannel, and 69, 79 and 89 open their own
	 * pages. The statistics switch below lists the same ids, so both switches must change
	 * together.
	 */
	private void onChoiceMoreClick(HomePageBean.ChoiceBean choiceBean) {
		switch (choiceBean.cid) {
		case 1:
		case 2:
		case 3:
		case 4:
		case 5:
		case 6:
		case 7:
		case 8:
		case 9:
			skipToChannel(choiceBean.cid, choiceBean.cname);
			break;
		case 69:
			IntentUtils.skipToShowPage(context);
			break;
		case 79:
			IntentUtils.skipToStarPage(context);
			break;
		case 89:
			IntentUtils.skipToTagPage(context);
			break;
		default:
			break;
		}
		// Statistics run after navigation and for every id. reportDataModel is sent even when the
		// id matched neither switch.
		StatisticsManager statisticsManager = StatisticsManager.getInstance(context);
		switch (choiceBean.cid) {
		case 1:
			statisticsManager.onEvent("v_wv_pick_movie_more_click", "\u7cbe\u9009-\u7535\u5f71\u66f4\u591a\u70b9\u51fb");
			break;
		case 2:
			statisticsManager.onEvent("v_wv_pick_tv_more_click", "\u7cbe\u9009-\u7535\u89c6\u5267\u66f4\u591a\u70b9\u51fb");
			break;
		case 3:
			statisticsManager.onEvent("v_wv_pick_cartoon_more_click", "\u7cbe\u9009-\u52a8\u6f2b\u66f4\u591a\u70b9\u51fb");
			break;
		case 4:
			statisticsManager.onEvent("v_wv_pick_variety_more_click", "\u7cbe\u9009-\u7efc\u827a\u66f4\u591a\u70b9\u51fb");
			break;
		case 5:
			statisticsManager.onEvent("v_wv_pick_sport_more_click", "\u7cbe\u9009-\u4f53\u80b2\u66f4\u591a\u70b9\u51fb");
			break;
		case 6:
			statisticsManager.onEvent("v_wv_pick_game_more_click", "\u7cbe\u9009-\u6e38\u620f\u66f4\u591a\u70b9\u51fb");
			break;
		case 7:
			statisticsManager.onEvent("v_wv_pick_funny_more_click", "\u7cbe\u9009-\u641e\u7b11\u66f4\u591a\u70b9\u51fb");
			break;
		case 8:
			statisticsManager.onEvent("v_wv_pick_mMovie_more_click", "\u7cbe\u9009-\u5fae\u7535\u5f71\u66f4\u591a\u70b9\u51fb");
			break;
		case 9:
			statisticsManager.onEvent("v_wv_pick_docu_more_click", "\u7cbe\u9009-\u7eaa\u5f55\u7247\u66f4\u591a\u70b9\u51fb");
			break;
		case 69:
			statisticsManager.onEvent("v_xiu_home", "\u79c0\u573a\u9996\u9875\u5165\u53e3");
			break;
		case 79:
			statisticsManager.onEvent("v_star_home", "\u660e\u661f\u9996\u9875\u5165\u53e3");
			break;
		case 89:
			statisticsManager.onEvent("v_tag_home", "\u6807\u7b7e\u9996\u9875\u5165\u53e3");
			break;
		default:
			break;
		}
		statisticsManager.reportDataModel(choiceBean.dataModel);
	}

	// full-width toast shown at the top of the screen
	private void showTopToast(String message) {
		// The view's minimum width is the screen width so the toast spans the display. Any failure
		// is printed and no toast is shown.
		try {
			Toast toast = new Toast(context);
			DisplayMetrics metrics = context.getResources().getDisplayMetrics();
			View toastView = inflater.inflate(2130903159, null);
			toastView.setMinimumWidth(metrics.widthPixels);
			((TextView) toastView.findViewById(2131362322)).setText(message);
			toast.setGravity(Gravity.TOP, 0, 0);
			toast.setDuration(Toast.LENGTH_SHORT);
			toast.setView(toastView);
			toast.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * If no activity handles the action, the exception is printed and nothing opens.
	 */
	private void startSettingsAction(String action) {
		try {
			Intent intent = new Intent();
			intent.setAction(action);
			startActivity(intent);
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Both names are read, so at least two entries are needed. With fewer entries or the feature
	 * off, the layout and the choices list stay unchanged. onClick reads choices for the live TV
	 * and goddess entries.
	 */
	private void showRecommendNames(
			ArrayList<HomePageBean.ChoiceBean> choiceBeans) {
		if (FeatureSwitch.isRecChannelOn() && choiceBeans != null && choiceBeans.size() > 1) {
			choices.clear();
			choices.addAll(choiceBeans);
			recommendLayout.setVisibility(View.VISIBLE);
			firstChoiceName.setText(choiceBeans.get(0).cname);
			secondChoiceName.setText(choiceBeans.get(1).cname);
		}
	}

	private void loadHomeData(boolean cacheLoad) {
		DataLoader.requestHomeData(new HomeDataCallback(this, cacheLoad));
	}

	/**
	 * Auto scroll stops before the adapter is swapped and restarts only when there are slides.
	 * With no slides the banner stays stopped on its previous content.
	 */
	private void bindHomeData(HomePageBean homeData) {
		bannerPager.stopAutoScroll();
		slides = homeData.slides;
		if (slides != null && slides.size() > 0) {
			VideoShowBean showBean1 = slides.get(0);
			if (showBean1 != null && !TextUtils.isEmpty(showBean1.title)) {
				slideTitle.setText(showBean1.title);
			}
			bannerPager.setAdapter(new ImagePagerAdapter(context, slides)
					.setInfiniteLoop(true));
			bannerPager.setOnPageChangeListener(this);
			bannerPager.setInterval(bannerInterval);

			// slideCount must equal the slide count, because onPageSelected loops over indicators
			// up to slideCount.
			slideCount = slides.size();

			// getResources needs the fragment attached. When detached, the dots are not rebuilt
			// but the banner still scrolls.
			if (isAdded()) {
				if (indicatorContainer != null)
					indicatorContainer.removeAllViews();
				dotNormal = getResources().getDrawable(R.drawable.dot_normal);
				dotSelected = getResources().getDrawable(R.drawable.dot_select);
				indicators = new ArrayList<ImageView>();
				for (int i = 0; i < slideCount; i++) {
					ImageView imageView = new ImageView(context);
					imageView.setImageDrawable(dotNormal);
					indicators.add(i, imageView);
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
							-2, -2);
					params.rightMargin = 20;
					indicatorContainer.addView(imageView, params);
				}
				// The first dot is selected to match the title of slide 0 set above.
				indicators.get(0).setImageDrawable(dotSelected);
			}
			bannerPager.startAutoScroll();
		}
	}

	/**
	 * Every group is expanded and the group arrow removed. Group clicks go to GroupClickListener
	 * with the same list as the adapter.
	 */
	private void bindChoices(ArrayList<HomePageBean.ChoiceBean> choiceBeans) {
		choiceAdapter = new ChoiceAdapter(context, choiceBeans);
		expandableList.setAdapter(choiceAdapter);
		expandableList.setGroupIndicator(null);
		for (int i = 0; i < choiceAdapter.getGroupCount(); i++) {
			expandableList.expandGroup(i);
		}
		expandableList
				.setOnGroupClickListener(new GroupClickListener(this, choiceBeans));
	}

	/**
	 * Only code 200 with non-empty slides and choices counts as usable. Anything else is treated
	 * as no cache.
	 */
	static boolean isValidHomeData(HomePageBean homePageBean) {
		return homePageBean != null && homePageBean.code == 200
				&& homePageBean.slides != null && homePageBean.choices != null
				&& !homePageBean.choices.isEmpty()
				&& !homePageBean.slides.isEmpty();
	}

	@Override
	public void onPageScrollStateChanged(int position) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	/**
	 * The banner adapter loops without end, so position can exceed the slide count and modulo maps
	 * it back. For example, 5 slides at position 12 gives index 2. Any exception is printed so a
	 * page change never crashes the screen.
	 */
	@Override
	public void onPageSelected(int position) {
		try {
			if (indicators != null && !indicators.isEmpty()) {
				int index = position % CollectionUtils.size(indicators);
				for (int i = 0; i < slideCount; i++) {
					indicators.get(i).setImageDrawable(dotNormal);
				}
				indicators.get(index).setImageDrawable(dotSelected);
			}
			if (slides != null && slides.size() > 0) {
				int index = position % CollectionUtils.size(slides);
				VideoShowBean showBean = slides.get(index);
				if (showBean != null && !TextUtils.isEmpty(showBean.title)) {
					slideTitle.setText(showBean.title);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected final void initViews(View contentView) {
		loadingView = contentView.findViewById(R.id.loadingView);
		listView = (PullToRefreshExpandableListView) contentView
				.findViewById(R.id.homeExpandableList);
		expandableList = listView.getRefreshableView();
		errorView = contentView.findViewById(R.id.errorView);
		errorText = (TextView) errorView.findViewById(R.id.errorText);
		errorIcon = (ImageView) errorView.findViewById(R.id.errorIcon);
		retryButton = (Button) contentView.findViewById(R.id.retryButton);
		settingsView = contentView.findViewById(R.id.settingsView);

		headerView = inflater.inflate(R.layout.homepage_header_layout, null);
		bannerContainer = (FrameLayout) headerView
				.findViewById(R.id.bannerContainer);
		footerView = inflater.inflate(R.layout.homepage_footer_layout, null);
		bannerPager = (AutoScrollViewPager) headerView
				.findViewById(R.id.bannerPager);
		liveTvEntry = (RelativeLayout) headerView
				.findViewById(R.id.liveTvEntry);
		goddessEntry = (RelativeLayout) headerView
				.findViewById(R.id.goddessEntry);
		firstChoiceName = (TextView) headerView
				.findViewById(R.id.firstChoiceName);
		secondChoiceName = (TextView) headerView
				.findViewById(R.id.secondChoiceName);
		recommendLayout = (LinearLayout) headerView
				.findViewById(R.id.recommendLayout);
		indicatorContainer = (LinearLayout) headerView
				.findViewById(R.id.indicatorContainer);
		slideTitle = (TextView) headerView.findViewById(R.id.slideTitle);

		// The banner height is width / 2.18, rounded. For example, 1080 px wide gives 495 px.
		int screenWidth = ProApplication.getScreenWidth(context);
		bannerContainer.setLayoutParams(new LinearLayout.LayoutParams(
				screenWidth, Math.round(screenWidth / 2.18f)));

		// Banner, entries and recommend names live in the header so they scroll with the list.
		expandableList.addHeaderView(headerView);
		expandableList.addFooterView(footerView);

		listView.setOnRefreshListener(refreshListener);
	}

	@Override
	protected final int getLayoutId() {
		return R.layout.fragment_content_layout;
	}

	@Override
	protected final void setListeners() {
		retryButton.setOnClickListener(this);
		settingsView.setOnClickListener(this);
		liveTvEntry.setOnClickListener(this);
		goddessEntry.setOnClickListener(this);
	}

	@Override
	protected final void initData() {
		// With valid preloaded data, hasCache is set so later load failures keep this content on
		// screen, and a refresh runs only when online.
		if (isValidHomeData(homeData)) {
			cacheVersion = homeData.cversion;
			hasCache = true;
			bindHomeData(homeData);
			showRecommendNames(homeData.recChannels);
			bindChoices(homeData.choices);
			if (NetworkUtils.isNetworkAvailable(context)) {
				loadHomeData(false);
			}
		} else {
			// Without usable data the home cache time is stored as 0 and the loading view is
			// shown. When offline, the error view shows straight away.
			loadingView.setVisibility(View.VISIBLE);
			CacheTimeUtils.saveCacheTime("home_data_tag", 0L);
			if (NetworkUtils.isNetworkAvailable(context)) {
				loadHomeData(false);
			} else {
				updateErrorView();
			}
		}
		// The connectivity receiver is unregistered in onDestroy. If registration fails it is
		// printed and the fragment carries on without it.
		try {
			IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
			filter.addCategory(Intent.CATEGORY_DEFAULT);
			networkReceiver = new NetworkReceiver(this);
			context.registerReceiver(networkReceiver, filter);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.retryButton:
			loadHomeData(false);
			break;
		case R.id.settingsView:
			// API 11 and above opens the general settings screen. Older versions open wireless
			// settings.
			if (Build.VERSION.SDK_INT > 10) {
				startSettingsAction(Settings.ACTION_SETTINGS);
			} else {
				startSettingsAction(Settings.ACTION_WIRELESS_SETTINGS);
			}
			break;
		case R.id.liveTvEntry:
			StatisticsManager.getInstance(context).onEvent("v_home_tv_click", "\u63a8\u8350\u9875-\u7535\u89c6\u76f4\u64ad\u70b9\u51fb");
			if (choices != null && choices.size() > 1) {
				HomePageBean.ChoiceBean choiceBean = choices.get(0);
				if (choiceBean != null) {
					Intent intent = new Intent(context, ActLiveTV.class);
					context.startActivity(intent);
				}
			}
			break;
		case R.id.goddessEntry:
			StatisticsManager.getInstance(context).onEvent("v_home_goddess_click", "\u63a8\u8350\u9875-\u5973\u795e\u6765\u4e86\u70b9\u51fb");
			// At least two choices are required. The second choice's cid and showModel go to
			// ActShortVideo.
			if (choices != null && choices.size() > 1) {
				HomePageBean.ChoiceBean choiceBean = choices.get(1);
				if (choiceBean != null) {
					Intent intent = new Intent(context, ActShortVideo.class);
					intent.putExtra("cid", choiceBean.cid);
					intent.putExtra("showModel", choiceBean.showModel);
					context.startActivity(intent);
				}
			}
			break;
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Auto scroll is paused while the fragment is not visible and restarted in onResume.
		if (bannerPager != null) {
			bannerPager.stopAutoScroll();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (bannerPager != null)
			bannerPager.startAutoScroll();
		// The settings shortcut is hidden once the network is back. Nothing here shows it again.
		if (settingsView != null && NetworkUtils.isNetworkAvailable(context)) {
			settingsView.setVisibility(View.GONE);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Unregisters only when a receiver was created. Any exception is printed.
		if (networkReceiver != null && context != null) {
			try {
				context.unregisterReceiver(networkReceiver);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

}
