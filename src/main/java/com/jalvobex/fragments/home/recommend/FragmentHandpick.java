/*
 * Shows the curated home floor: a list header with an auto-scrolling slide pager, its dots and
 * title, an optional entrance row, and below it an expandable list of choice groups that all stay
 * open. Data comes from a bean passed to the constructor or from VideoApi.getHandpick. Either way
 * it reaches the views through applyHandpick, and network results first pass through
 * submitHandpick and VideoApi.loadHandpickRecommend with a HandpickSubmitCallback. The fields
 * dataLoaded, showingError and cacheVersion are shared state that decides whether a failure shows
 * the full error layout or only a toast. The data methods use the views that initView looks up.
 */
package com.jalvobex.fragments.home.recommend;

import android.annotation.SuppressLint;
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
import android.widget.TextView;
import android.widget.Toast;

import com.jalvobex.R;
import com.jalvobex.adapter.HandpickChoiceAdapter;
import com.jalvobex.adapter.ItemAction;
import com.jalvobex.bean.HandpickBean;
import com.jalvobex.bean.VideoShowBean;
import com.jalvobex.api.ResultCallback;
import com.jalvobex.api.VideoApi;
import com.jalvobex.custom.pulltorefresh.PullRefreshListener;
import com.jalvobex.custom.pulltorefresh.PullToRefreshExpandableListView;
import com.jalvobex.customviews.AutoScrollViewPager;
import com.jalvobex.customviews.ImagePagerAdapter;
import com.jalvobex.customviews.homepage.handpick.ExpandEntranceView;
import com.jalvobex.fragments.FgBase;
import com.jalvobex.util.DeviceUtils;
import com.jalvobex.util.ListUtils;
import com.jalvobex.util.NetworkUtils2;
import com.jalvobex.util.ScreenUtils;
import com.jalvobex.util.SettingPrefs;
import com.jalvobex.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 精选楼层
 */
@SuppressLint("InflateParams")
public class FragmentHandpick extends FgBase implements ViewPager.OnPageChangeListener, ItemAction {
	/**广告轮播控件*/
	private AutoScrollViewPager pager;
	/**轮播标题*/
	private TextView titleView;
	/**刷新控件*/
	PullToRefreshExpandableListView refreshList;
	/**显示列表*/
	private ExpandableListView expandableList;
	/**列表头部*/
	private View headerView;
	/**列表底部*/
	private View footerView;
	/**加载中提示*/
	View loadingView;
	/**广告轮播图片*/
	private ArrayList<VideoShowBean> slides;
	/**列表头部容器*/
	private FrameLayout headerContainer;
	/**轮播广告间隔*/
	private int interval = 3000;
	/**轮播切换图*/
	private List<ImageView> dots;
	/**轮播指示点容器*/
	private LinearLayout dotContainer;
	/**一般点*/
	private Drawable dotNormal;
	/**选中点*/
	private Drawable dotSelected;
	/**广告轮播数量*/
	private int slideCount = 8;
	/**缓存版本*/
	private long cacheVersion = 0;
	/**推荐频道列表*/
	private ArrayList<HandpickBean.ChoiceBean> recChannelList = new ArrayList<HandpickBean.ChoiceBean>();
	/**精选数据*/
	HandpickBean handpickData;
	/**精选列表适配器*/
	HandpickChoiceAdapter adapter;
	/**引导提示*/
	private View guideView;
	/**入口视图*/
	private ExpandEntranceView entranceView;
	/**网络异常显示布局*/
	private View errorView;
	/**提示文字*/
	private TextView errorText;
	/**提示图标*/
	private ImageView errorImage;
	/**重试按钮*/
	private Button retryButton;
	/**下拉刷新监听器*/
	private PullRefreshListener refreshListener = new PullRefreshHandler(this);
	/**网络状态变化*/
	private NetworkChangeReceiver networkReceiver;
	/**提示控件*/
	View tipView;
	/**是否已有数据*/
	boolean dataLoaded;

	/**是否正在显示错误*/
	boolean showingError;

	/**构造方法*/
	public FragmentHandpick() {
	}

	/**
	 * Takes a bean that was fetched earlier; initData uses it only if isValidBean accepts it.
	 */
	public FragmentHandpick(HandpickBean result) {
		this.handpickData = result;
	}

	/**广告轮播*/
	private void showSlides(HandpickBean hbean) {
		// Auto-scroll is stopped before the adapter is swapped. It restarts below only when there
		// are slides, so an empty slide list leaves the pager still.
		pager.stopAutoScroll();
		slides = hbean.slides;
		if (slides != null && slides.size() > 0) {
			VideoShowBean vshow = slides.get(0);
			if (vshow != null && !TextUtils.isEmpty(vshow.title)) {
				titleView.setText(vshow.title);
			}
			// The infinite-loop adapter reports positions beyond the slide count, which is why
			// onPageSelected reduces the position modulo the list size.
			pager.setAdapter(new ImagePagerAdapter(context, slides).setInfiniteLoop(true));
			pager.setOnPageChangeListener(this);
			pager.setInterval(interval);
			// slideCount is set to the real number of slides (8 is only the default), so the dot
			// loop here and the reset loop in onPageSelected match the dots list.
			slideCount = slides.size();
			// getResources needs the fragment to be attached, so the dots are rebuilt only while
			// isAdded is true.
			if (isAdded()) {
				if (dotContainer != null) {
					dotContainer.removeAllViews();
				}
				dotNormal = getResources().getDrawable(R.drawable.ad_indicator_normal);
				dotSelected = getResources().getDrawable(R.drawable.ad_indicator_focus);
				// Builds one dot per slide, each with a 20px right margin; for example, 5 slides
				// give 5 dots with dot 0 selected.
				dots = new ArrayList<ImageView>();
				for (int i = 0; i < slideCount; i++) {
					ImageView iv = new ImageView(context);
					iv.setImageDrawable(dotNormal);
					dots.add(i, iv);

					LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
					lp.rightMargin = 20;
					dotContainer.addView(iv, lp);
				}
				dots.get(0).setImageDrawable(dotSelected);
			}
			pager.startAutoScroll();
		}
	}

	/**显示提示信息*/
	private void showToast(String msg) {
		try {
			// Builds a custom toast at the top of the screen and as wide as the display; any
			// failure is printed and swallowed.
			Toast toast = new Toast(context);
			DisplayMetrics dm = context.getResources().getDisplayMetrics();
			View toastView = inflater.inflate(R.layout.layout_show_toast, null);
			toastView.setMinimumWidth(dm.widthPixels);
			TextView txt_info = (TextView) toastView.findViewById(R.id.show_nums_notify);
			txt_info.setText(msg);

			toast.setGravity(Gravity.TOP, 0, 0);
			toast.setDuration(Toast.LENGTH_SHORT);
			toast.setView(toastView);
			toast.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**显示选择模块*/
	private void showChoices(ArrayList<HandpickBean.ChoiceBean> choices) {
		// Each call builds a new adapter on the given list and passes this fragment as the
		// ItemAction.
		adapter = new HandpickChoiceAdapter(context, choices, this);
		expandableList.setAdapter(adapter);
		expandableList.setGroupIndicator(null);// 去掉分组指示器
		// 展开所有分组
		for (int i = 0; i < adapter.getGroupCount(); i++) {
			this.expandableList.expandGroup(i);
		}
		// 拦截点击事件，保持分组展开
		expandableList.setOnGroupClickListener(new GroupClickListener(this));
	}

	/**加载精选数据*/
	void loadHandpick(final boolean refresh) {
		// A success is not applied directly: it goes through submitHandpick with finish set to
		// false, which passes the refresh flag on.
		ResultCallback callback = new ResultCallback() {
			@Override
			public void onSuccess(Object result) {
				submitHandpick(false, (HandpickBean) result, refresh);
			}

			@Override
			public void onError(Exception e) {
				// On a failed refresh while online, only a toast is shown. With no data yet, the
				// error layout appears; otherwise the failure is silent. For example, a failed
				// pull while offline with data already loaded just ends the refresh spinner.
				if (refresh)
					refreshList.onRefreshComplete();
				loadingView.setVisibility(View.GONE);
				if (refresh && NetworkUtils2.isNetworkConnected(context)) {
					showToast("数据异常");
				} else if (!dataLoaded) {
					showError();
				}
			}
		};
		VideoApi.getHandpick(callback);
	}

	/**精选数据填充*/
	final void applyHandpick(final boolean refresh, HandpickBean result) {
		// The refresh spinner is stopped first, whatever the outcome, and showingError is cleared.
		if (refresh)
			refreshList.onRefreshComplete();
		showingError = false;
		// An invalid bean on refresh keeps the current views and shows a "no new updates" toast;
		// on a first load it shows the error layout.
		if (isValidBean(result)) {
			handpickData = result;
			// 下拉刷新精选
			if (refresh && handpickData.cversion > cacheVersion)
				showToast("刷新成功");
			//设置精选主题
			errorView.setVisibility(View.GONE);
			// cacheVersion is updated only after the comparison, so the next refresh compares
			// against this version. For example, a cached 5 and a new 7 show the success toast and
			// store 7.
			cacheVersion = handpickData.cversion;

			// The guide overlay appears only once: the preference is set to false as soon as it is
			// shown.
			if(SettingPrefs.getBoolean("handpick_guide", true)){
				guideView.setBackgroundResource(R.drawable.bg_handpick_guide);
				guideView.setVisibility(View.VISIBLE);
				SettingPrefs.setBoolean("handpick_guide", false);
			}
			// Fills the slides, entrance channels and choice list from the same bean.
			showSlides(handpickData);
			showRecChannels(handpickData.recChannels);
			showChoices(handpickData.choices);
		} else {
			if (refresh) {
				showToast("暂无新的更新");
			} else {
				showError();
			}
		}
	}
	/**收集精选数据*/
	final void submitHandpick(final boolean finish, final HandpickBean result, final boolean refresh) {
		// Hands the bean to VideoApi.loadHandpickRecommend; the callback gets this fragment
		// together with the finish and refresh flags.
		HandpickSubmitCallback callback = new HandpickSubmitCallback(this, finish, refresh, result);
		VideoApi.loadHandpickRecommend(result, callback);
	}
	/**显示错误信息*/
	final void showError() {
		// When data is already shown, the error layout stays hidden. dataLoaded is set in initData
		// when a preloaded bean is valid.
		if (dataLoaded) {
			errorView.setVisibility(View.GONE);
		} else {
			showingError = true;
			// Tells offline apart from other failures, changing the text and icon, and toasts the
			// offline case.
			if (!NetworkUtils2.isNetworkConnected(getActivity())) {
				ToastUtils.showShortResCached(R.string.hint_toast_network_none);
				errorText.setText(R.string.error_network);
				errorImage.setImageResource(R.drawable.network_error_icon);
			} else {
				errorText.setText(R.string.error_normal);
				errorImage.setImageResource(R.drawable.handpick_error_icon);
			}
			errorView.setVisibility(View.VISIBLE);
		}
	}

	/**打开系统方法*/
	private void openAction(String action) {
		// If no activity handles the action, the ActivityNotFoundException is printed and nothing
		// opens.
		try {
			Intent intent = new Intent();
			intent.setAction(action);
			startActivity(intent);
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		}
	}

	/**显示主题位置*/
	private void showRecChannels(ArrayList<HandpickBean.ChoiceBean> list) {
		// The entrance is filled only when the device allows it and there are at least two
		// channels. With one channel or null, the previous recChannelList stays as it was.
		if (DeviceUtils.canShowEntrance() && list != null && list.size() > 1) {
			recChannelList.clear();
			recChannelList.addAll(list);
			entranceView.setViewData(context, recChannelList);
		}
	}

	/**判断数据是否有效*/
	private static boolean isValidBean(HandpickBean bean) {
		// Valid means response code 200 with non-null, non-empty slides and choices.
		return bean != null && bean.code == 200 && bean.slides != null && bean.choices != null && !bean.choices.isEmpty() && !bean.slides.isEmpty();
	}

	@Override
	public final void run() {
		// Clears the recommendation tag and submits the current handpickData again, with finish
		// true and refresh false.
		SettingPrefs.setLong("handpick_recom_data_tag", 0L);
		submitHandpick(true, handpickData, false);
	}

	@Override
	protected void initData() {
		// 加载数据
		if (isValidBean(handpickData)) {
			// Preloaded path: views are filled at once, then a quiet background reload follows if
			// online (refresh false, so no refresh toast).
			cacheVersion = handpickData.cversion;
			dataLoaded = true;
			showSlides(handpickData);
			showChoices(handpickData.choices);
			showRecChannels(handpickData.recChannels);
			if (NetworkUtils2.isNetworkConnected(context)) {
				loadHandpick(false);
			}
		} else {
			loadingView.setVisibility(View.VISIBLE);
			// With no usable bean, both stored data tags are reset to 0 before fetching.
			SettingPrefs.setLong("handpick_data_tag", 0L);
			SettingPrefs.setLong("handpick_recom_data_tag", 0L);
			if (NetworkUtils2.isNetworkConnected(context)) {
				loadHandpick(false);
			} else {
				showError();
			}
		}
		//监听网络改变
		try {
			// Listens for connectivity changes; onDestroy unregisters the receiver, and
			// registration failures are only printed.
			IntentFilter intentFilter=new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
			intentFilter.addCategory("android.intent.category.DEFAULT");
			networkReceiver =  new NetworkChangeReceiver(this);
			context.registerReceiver(networkReceiver, intentFilter);
		} catch (Exception e) {
			e.printStackTrace();
		}	
	}

	@Override
	protected void initListener() {
		// 设置监听
		retryButton.setOnClickListener(this);
		tipView.setOnClickListener(this);
		guideView.setOnClickListener(this);
	}

	@Override
	protected void initView(View view) {
		loadingView = view.findViewById(R.id.content_load_tip);
		refreshList = (PullToRefreshExpandableListView) view.findViewById(R.id.handpick_list_ui);
		expandableList = (ExpandableListView) refreshList.getRefreshableView();
		errorView = view.findViewById(R.id.content_error_tip);
		guideView = view.findViewById(R.id.guide_view_ui);
		errorText = (TextView) errorView.findViewById(R.id.txt_error_info);
		errorImage = (ImageView) errorView.findViewById(R.id.img_error_icon);
		retryButton = (Button) view.findViewById(R.id.bn_retry_load);
		tipView = view.findViewById(R.id.cate_network_tip);
		headerView = inflater.inflate(R.layout.layout_handpick_header, null);
		headerContainer = (FrameLayout) headerView.findViewById(R.id.handpick_header_container);
		footerView = inflater.inflate(R.layout.layout_handpick_footer, null);
		pager = (AutoScrollViewPager) headerView.findViewById(R.id.fg_ad_viewpager);
		dotContainer = (LinearLayout) headerView.findViewById(R.id.ad_click_layout);
		titleView = (TextView) headerView.findViewById(R.id.txt_topic_title);
		entranceView = (ExpandEntranceView) headerView.findViewById(R.id.expand_entrance_view);
		// The header height keeps a fixed aspect ratio; for example, a width of 1080 gives
		// round(1080 / 2.769) = 390.
		int w = ScreenUtils.getScreenWidth();
		float hwRatio = 2.769F;
		int h = Math.round(w / hwRatio);//设置轮播图宽高比
		headerContainer.setLayoutParams(new LinearLayout.LayoutParams(w, h));
		// The header and footer are added here, before showChoices sets an adapter, which older
		// ListView versions require.
		expandableList.addHeaderView(headerView);
		expandableList.addFooterView(footerView);
		refreshList.setOnRefreshListener(refreshListener);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		//重试
		case R.id.bn_retry_load:
			loadHandpick(false);
			break;
			//去设置网络
		case R.id.cate_network_tip:
			// Above API 10 the general settings screen opens; on older versions the wireless
			// settings screen opens.
			if (Build.VERSION.SDK_INT > 10) {
				openAction(Settings.ACTION_SETTINGS);
			} else {
				openAction(Settings.ACTION_WIRELESS_SETTINGS);
			}
			break;
		// Tapping the guide overlay hides it.
		case R.id.guide_view_ui:
			guideView.setVisibility(View.GONE);

		default:
			break;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Unregistering a receiver that is not registered throws, so the call is guarded and
		// wrapped.
		try {
			if (networkReceiver != null && context != null) {
				context.unregisterReceiver(networkReceiver);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**轮播滑动状态变化时执行*/
	@Override
	public void onPageScrollStateChanged(int arg0) {}
	/**轮播滑动时执行*/
	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {}
	/**轮播选中事执行切换*/
	@Override
	public void onPageSelected(int position) {
		try {
			if (dots != null && !dots.isEmpty()) {
				// Maps the looping position onto a dot; for example, position 13 with 5 dots
				// selects dot 3. All dots are reset before one is selected.
				int mIndex = position % ListUtils.size(dots);
				for (int i = 0; i < slideCount; i++) {
					dots.get(i).setImageDrawable(dotNormal);
				}
				dots.get(mIndex).setImageDrawable(dotSelected);
			}
			if (slides != null && slides.size() > 0) {
				// The title follows the same modulo mapping; a slide with an empty title keeps the
				// previous text.
				int idx = position % ListUtils.size(slides);
				VideoShowBean slideBean = slides.get(idx);
				if (slideBean != null && !TextUtils.isEmpty(slideBean.title)) {
					titleView.setText(slideBean.title);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 退出时停止动画
	@Override
	public void onPause() {
		// Auto-scroll stops while the fragment is paused and resumes in onResume.
		super.onPause();
		if (pager != null)
			pager.stopAutoScroll();
	}

	// 重新进入，开启动画
	@Override
	public void onResume() {
		super.onResume();
		if (pager != null)
			pager.startAutoScroll();
		// 有网络连接，隐藏网络异常提示
		if (tipView != null && NetworkUtils2.isNetworkConnected(context)) {
			tipView.setVisibility(View.GONE);
		}
	}

	@Override
	protected int setFragmentView() {
		return R.layout.fragment_hand_pick;
	}
}
