package com.jalvobex.fragments;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.jalvobex.R;
import com.jalvobex.adapter.RankingAdapter;
import com.jalvobex.bean.VideoShowBean;
import com.jalvobex.data.DataLoader;
import com.jalvobex.utils.IntentUtils;
import com.jalvobex.utils.NetworkUtils;
import com.jalvobex.utils.StatisticsManager;

import java.util.ArrayList;

/**
 * 热播
 */
public class FragmentHotRanking extends FgBase implements AbsListView.OnScrollListener, AdapterView.OnItemClickListener, RadioGroup.OnCheckedChangeListener {

	private RadioGroup rankingTabs;
	private ListView rankingList;
	private View headerView;
	private int rankingType;
	RankingAdapter adapter;
	boolean isLoading;
	View loadingView;
	View errorView;
	private Button retryButton;
	private int pageIndex = 1;
	private int pageSize = 20;
	ArrayList<VideoShowBean> videos = new ArrayList<VideoShowBean>();
	TextView errorText;
	ImageView errorIcon;
	/**
	 * Paging stops once pageIndex reaches maxPage. With pageSize 20 that is at most 60 rows.
	 */
	private int maxPage = 3;

	/**
	 * Requests the current pageIndex, pageSize and rankingType. The callback is told whether this
	 * is a next-page load.
	 */
	private void loadRanking(boolean isLoadMore) {
		DataLoader.loadRanking(pageIndex, pageSize, rankingType,
				new RankingDataCallback(this, isLoadMore));
	}

	/**
	 * When offline it shows the retry text and no-network icon. When online, the failure is shown
	 * as a server error.
	 */
	private void showErrorView() {
		errorView.setVisibility(View.VISIBLE);
		if (NetworkUtils.isNetworkAvailable(context)) {
			errorText.setText(R.string.no_cache_text);
			errorIcon.setImageResource(R.drawable.server_error);
		} else {
			errorText.setText(R.string.common_retry_text);
			errorIcon.setImageResource(R.drawable.no_net_icon);
		}
	}

	@Override
	protected final void initViews(View contentView) {
		headerView = inflater.inflate(R.layout.hot_ranking_header_layout, null);
		rankingTabs = (RadioGroup) headerView.findViewById(R.id.rankingTabs);
		rankingList = (ListView) contentView.findViewById(R.id.rankingList);
		loadingView = contentView.findViewById(R.id.loadingView);
		errorView = contentView.findViewById(R.id.errorView);
		retryButton = (Button) errorView.findViewById(R.id.retryButton);
		errorText = (TextView) errorView.findViewById(R.id.errorText);
		errorIcon = (ImageView) errorView.findViewById(R.id.errorIcon);
		rankingList.addHeaderView(headerView);
	}

	@Override
	protected final int getLayoutId() {
		return R.layout.fragment_ranking_layout;
	}

	@Override
	protected final void setListeners() {
		rankingTabs.setOnCheckedChangeListener(this);
		rankingList.setOnItemClickListener(this);
		rankingList.setOnScrollListener(this);
		retryButton.setOnClickListener(this);
	}

	@Override
	protected final void initData() {
		rankingType = 1;
		adapter = new RankingAdapter(context, videos);
		rankingList.setAdapter(adapter);
		loadingView.setVisibility(View.VISIBLE);
		loadRanking(false);
	}

	@Override
	public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
		// An unknown id keeps the previous rankingType, which is still reloaded below.
		switch (checkedId) {
		case R.id.movieRanking:
			rankingType = 1;
			break;
		case R.id.tvShowRanking:
			rankingType = 2;
			break;
		case R.id.cartoonRanking:
			rankingType = 3;
			break;
		case R.id.varietyRanking:
			rankingType = 4;
			break;
		}
		StatisticsManager statisticsManager = StatisticsManager.getInstance(context);
		switch (rankingType) {
		case 1:
			statisticsManager.onEvent("v_rank_movie", "\u6392\u884c\u699c-\u7535\u5f71\u70b9\u51fb");
			break;
		case 2:
			statisticsManager.onEvent("v_rank_tv", "\u6392\u884c\u699c-\u7535\u89c6\u5267\u70b9\u51fb");
			break;
		case 3:
			statisticsManager.onEvent("v_rank_animation", "\u6392\u884c\u699c-\u52a8\u6f2b\u70b9\u51fb");
			break;
		case 4:
			statisticsManager.onEvent("v_rank_variety", "\u6392\u884c\u699c-\u7efc\u827a\u70b9\u51fb");
			break;
		}
		loadingView.setVisibility(View.VISIBLE);
		// A tab change always restarts from page 1.
		pageIndex = 1;
		loadRanking(false);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.retryButton:
			// Retry does nothing while offline, and the error view stays.
			if (NetworkUtils.isNetworkAvailable(context)) {
				errorView.setVisibility(View.GONE);
				loadingView.setVisibility(View.VISIBLE);
				loadRanking(false);
			}
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// List position 0 is the tab header, so rows are shifted by one.
		if (position < rankingList.getHeaderViewsCount()) {
			return;
		}
		VideoShowBean showBean = videos.get(position - 1);
		if (showBean != null && !TextUtils.isEmpty(showBean.name)) {
			IntentUtils.openVideo((Activity) context, showBean.name, rankingType);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// The next page loads only when the last row is visible, no load is running and the
		// network is up. isLoading is set before the request so further scroll events do not start
		// a second one.
		if (pageIndex != maxPage
				&& view.getLastVisiblePosition() == view.getCount() - 1
				&& !isLoading) {
			if (NetworkUtils.isNetworkAvailable(context)) {
				pageIndex++;
				isLoading = true;
				loadRanking(true);
			}
		}
	}

}
