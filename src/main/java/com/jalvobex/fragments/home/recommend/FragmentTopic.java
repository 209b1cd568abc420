/*
 * Shows a list of topics with pull-to-refresh, cache and paging. initData binds the adapter,
 * schedules TopicDelayedTask 1.5 seconds later and registers a connectivity receiver.
 * loadCachedTopics shows topics from ChannelCache if they are valid and then reloads when online;
 * otherwise it shows loading and either fetches or shows the error. Each load sends page, pageSize
 * and cacheVersion to VideoApi.getTopics with a TopicLoadCallback that is given this fragment.
 * footerAdded, loadingMore, isLastPage and noMoreShown together control the load-more footer and
 * the one-time "no more" toast.
 */
package com.jalvobex.fragments.home.recommend;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvobex.R;
import com.jalvobex.activity.ActTopicDetail;
import com.jalvobex.adapter.VideoPosterAdapter;
import com.jalvobex.bean.TopicListBean;
import com.jalvobex.bean.VideoShowBean;
import com.jalvobex.cache.ChannelCache;
import com.jalvobex.api.VideoApi;
import com.jalvobex.custom.pulltorefresh.ListRefreshListener;
import com.jalvobex.custom.pulltorefresh.PullToRefreshListView;
import com.jalvobex.fragments.FgBase;
import com.jalvobex.util.NetworkUtils2;
import com.jalvobex.util.SettingPrefs;
import com.jalvobex.util.StatisticalUtil;
import com.jalvobex.util.ToastUtils;

import java.util.ArrayList;

/**
 * 专题视图
 */
public class FragmentTopic extends FgBase implements AbsListView.OnScrollListener, AdapterView.OnItemClickListener {
	/**刷新控件*/
	PullToRefreshListView refreshList;
	/**列表控件*/
	private ListView listView;
	/**列表底部脚部*/
	protected View footerView;
	/**加载中显示*/
	View loadingView;
	/**主题适配器*/
	VideoPosterAdapter adapter;
	/**列表数据 */
	ArrayList<VideoShowBean> topics = new ArrayList<VideoShowBean>();
	/** 当前页面标识 */
	int page = 1;
	/** 每页个数  */
	int pageSize = 8;
	/** 是否最后一页 */
	boolean isLastPage;
	/** 是否已经加载过数据 */
	boolean dataLoaded;
	/**是否已提示没有更多*/
	protected boolean noMoreShown;
	/**滑动加载*/
	protected boolean loadingMore;
	/**是否已添加底部加载视图*/
	protected boolean footerAdded;
	/**缓存版本*/
	long cacheVersion = 0L;

	/**网络异常显示布局*/
	View errorView;
	/**提示文字*/
	private TextView errorText;
	/**提示图标*/
	private ImageView errorImage;
	/**重试按钮*/
	private Button retryButton;
	/**提示控件*/
	View tipView;
	/**下拉刷新监听器*/
	private ListRefreshListener<ListView> refreshListener = new TopicPullListener(this);
	/**网络状态变化*/
	private TopicNetworkReceiver networkReceiver;
	/**网络异常*/
	boolean errorShown;

	@Override
	protected int setFragmentView() {
		return R.layout.fragment_topic;
	}

	/**移除尾部加载*/
	public final void removeFooter() {
		// footerAdded keeps removal in step with the add in onScrollStateChanged, so the footer is
		// removed only when it was added.
		if (footerAdded) {
			listView.removeFooterView(footerView);
			footerAdded = false;
		}
	}

	/**加载缓存专题*/
	final void loadCachedTopics() {
		// A valid cached list replaces topics in place and records its version, which later
		// requests send to the server.
		TopicListBean bean = ChannelCache.getTopicList();
		if (isValidBean(bean)) {
			removeFooter();
			dataLoaded = true;
			cacheVersion = bean.cversion;
			topics.clear();
			topics.addAll(bean.topics);
			adapter.notifyDataSetChanged();
			if (NetworkUtils2.isNetworkConnected(context)) {
				loadTopics(false);
			}
		} else {
			loadingView.setVisibility(View.VISIBLE);
			// With no valid cache, the stored data tag is reset to 0 before fetching.
			SettingPrefs.setLong("home_hot_data_tag", 0L);
			if (NetworkUtils2.isNetworkConnected(context)) {
				loadTopics(false);
			} else {
				showError();
			}
		}
	}

	/**显示提示信息*/
	final void showToast(String msg) {
		try {
			// Same top-of-screen, full-width toast as the other fragments; failures are printed
			// and swallowed.
			Toast toast = new Toast(context);
			DisplayMetrics dm = context.getResources().getDisplayMetrics();
			View toastView = inflater.inflate(R.layout.layout_show_toast, null);
			toastView.setMinimumWidth(dm.widthPixels);
			((TextView) toastView.findViewById(R.id.show_nums_notify)).setText(msg);
			toast.setGravity(Gravity.TOP, 0, 0);
			toast.setDuration(Toast.LENGTH_SHORT);
			toast.setView(toastView);
			toast.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**打开系统方法*/
	private void openAction(String action) {
		try {
			Intent intent = new Intent();
			intent.setAction(action);
			startActivity(intent);
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		}
	}

	/**加载最新专题*/
	void loadTopics(final boolean loadingMore) {
		// Uses the current page field, so a load-more must raise page before calling.
		TopicLoadCallback callback = new TopicLoadCallback(this, loadingMore);
		VideoApi.getTopics(page, pageSize, cacheVersion, callback);
	}

	/**显示错误信息*/
	final void showError() {
		// Once data has been loaded, failures leave the list in place and keep the error layout
		// hidden.
		if (dataLoaded) {
			errorView.setVisibility(View.GONE);
		} else {
			errorShown = true;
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

	/**验证数据是否有效*/
	static boolean isValidBean(TopicListBean bean) {
		// Valid means response code 200 with a non-null, non-empty topics list.
		return bean != null && bean.code == 200 && bean.topics != null && !bean.topics.isEmpty();
	}

	@Override
	protected void initData() {
			// The adapter wraps the shared topics list, so changes made in place show up after
			// notifyDataSetChanged.
			adapter = new VideoPosterAdapter(context, topics);
			listView.setAdapter(adapter);
			
		// 延迟1.5秒执行
		new Handler().postDelayed(new TopicDelayedTask(this), 1500L);		
		// 监听网络改变
		try {
			// The receiver is unregistered in onDestroy; registration failures are only printed.
			IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
			intentFilter.addCategory("android.intent.category.DEFAULT");
			networkReceiver = new TopicNetworkReceiver(this);
			context.registerReceiver(networkReceiver, intentFilter);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void initListener() {
		// The listeners are set on the pull-to-refresh wrapper rather than on the inner ListView.
		refreshList.setOnItemClickListener(this);
		refreshList.setOnScrollListener(this);
		retryButton.setOnClickListener(this);
		tipView.setOnClickListener(this);
	}

	@Override
	protected void initView(View view) {
		refreshList = (PullToRefreshListView) view.findViewById(R.id.fg_right_listview);
		refreshList.setOnRefreshListener(refreshListener);
		listView = (ListView) refreshList.getRefreshableView();
		tipView = view.findViewById(R.id.cate_network_tip);
		errorView = view.findViewById(R.id.content_error_tip);
		errorText = (TextView) errorView.findViewById(R.id.txt_error_info);
		errorImage = (ImageView) errorView.findViewById(R.id.img_error_icon);
		retryButton = (Button) view.findViewById(R.id.bn_retry_load);
		loadingView = view.findViewById(R.id.content_load_tip);
		// The footer is inflated once here and added or removed on demand.
		footerView = inflater.inflate(R.layout.listview_item_footer, null);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		//重试
		case R.id.bn_retry_load:
			// Retry reloads with loadingMore false, using the current page.
			loadTopics(false);
			break;
			//去设置网络
		case R.id.cate_network_tip:
			if (Build.VERSION.SDK_INT > 10) {
				openAction(Settings.ACTION_SETTINGS);
			} else {
				openAction(Settings.ACTION_WIRELESS_SETTINGS);
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Unregistering is guarded because the receiver may be missing or already unregistered.
		if (networkReceiver != null && context != null) {
			try {
				context.unregisterReceiver(networkReceiver);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Positions are treated as 1-based against topics: position 1 opens topics[0], and
		// positions past topics.size() are ignored.
		if (topics != null && topics.size() > 0 && position <= topics.size()) {
			VideoShowBean topic = topics.get(position - 1);
			if (topic != null) {
				StatisticalUtil.getInstance(context).reportEvent("v_wv_topics_click", "专题-专题点击");
				Intent intent = new Intent(context, ActTopicDetail.class);
				// The detail screen receives the topic's name and tid as extras.
				intent.putExtra("name", topic.name);
				intent.putExtra("tid", topic.tid);
				context.startActivity(intent);
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		//有网络连接隐藏网络异常提示
		if (tipView != null && NetworkUtils2.isNetworkConnected(context)) {
			tipView.setVisibility(View.GONE);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		//滑到最底部
		if (view.getLastVisiblePosition() == view.getCount() - 1 && isLastPage && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
			// The "no more" toast appears only once while noMoreShown stays true.
			if (!noMoreShown) {
				ToastUtils.showShortRes(R.string.information_no_more);
				noMoreShown = true;
			}
		} else if (view.getLastVisiblePosition() == view.getCount() - 1 && !loadingMore && !isLastPage && !refreshList.isRefreshing()) {
			// Loading more requires being online, not on the last page, not already loading and
			// not refreshing. The footer is added once, then page is raised before the request.
			if (NetworkUtils2.isNetworkConnected(context)) {
				if (!footerAdded) {
					listView.addFooterView(footerView);
					footerAdded = true;
				}
				page++;
				loadingMore = true;
				loadTopics(true);
			}
		}
	}
}
