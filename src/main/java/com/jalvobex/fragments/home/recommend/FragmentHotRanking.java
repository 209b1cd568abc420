/*
 * Shows a ranked video list, with a header RadioGroup that picks one of four categories. Choosing
 * a category reports a statistics event, resets to page 1 and reloads. Scrolling to the bottom
 * asks for the next page until page reaches maxPage. Requests go to VideoApi.getRanking with a
 * RankingLoadCallback, which is given this fragment and whether the request is a load-more. The
 * adapter is bound to the same rankItems list those loads work on.
 */
package com.jalvobex.fragments.home.recommend;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.jalvobex.R;
import com.jalvobex.adapter.RankAdapter;
import com.jalvobex.bean.VideoShowBean;
import com.jalvobex.api.VideoApi;
import com.jalvobex.fragments.FgBase;
import com.jalvobex.util.ActivitySkipUtil;
import com.jalvobex.util.NetworkUtils2;
import com.jalvobex.util.StatisticalUtil;
import com.jalvobex.util.ToastUtils;

import java.util.ArrayList;

/**
 * 热播排行榜
 */
public class FragmentHotRanking extends FgBase implements AbsListView.OnScrollListener, AdapterView.OnItemClickListener,RadioGroup.OnCheckedChangeListener {
	/**当前页面标识*/
	private int page = 1;
	/**每页显示记录数*/
	private int pageSize = 20;
	/**最大页数*/
	private int maxPage = 3;
	/**排行类型*/
	private int rankType;
	/**排行榜*/
	ArrayList<VideoShowBean> rankItems = new ArrayList<VideoShowBean>();
	/**适配器*/
	RankAdapter adapter;
	/**显示列表*/
	private ListView listView;
	/**头部视图*/
	private View headerView;
	/**加载中提示*/
	View loadingView;
	/**加载更多*/
	LinearLayout loadMoreView;
	/**类型*/
	private RadioGroup rankGroup;
	/**标记加载更多*/
	boolean loading;
	/**网络异常显示布局*/
	View errorView;
	/**重试按钮*/
	private Button retryButton;
	/**错误提示*/
	TextView errorText;
	/**错误图片*/
	ImageView errorImage;
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Maps the checked button to a rankType from 1 to 4; an unknown id keeps the previous
		// type.
		switch (checkedId) {
		case R.id.rank_movie_ui:
			rankType = 1;
			break;
		case R.id.rank_drama_ui:
			rankType = 2;
			break;
		case R.id.rank_comic_ui:
			rankType = 3;
			break;
		case R.id.rank_variety_ui:
			rankType = 4;
			break;

		default:
			break;
		}
		StatisticalUtil statistics = StatisticalUtil.getInstance(context);
		// Reports one statistics event for the selected type.
		switch (rankType) {
		case 1:
			statistics.reportEvent("v_rank_movie", "排行榜-电影点击");
			break;
		case 2:
			statistics.reportEvent("v_rank_tv", "排行榜-电视剧点击");
			break;
		case 3:
			statistics.reportEvent("v_rank_animation", "排行榜-动漫点击");
			break;
		case 4:
			statistics.reportEvent("v_rank_variety", "排行榜-综艺点击");
			break;

		default:
			break;
		}
		// A category change always starts again from page 1 with the loading view shown.
		loadingView.setVisibility(View.VISIBLE);
		page = 1;
		loadRanking(false);
	}
	/**加载排行榜*/
	private void loadRanking(final boolean loadingMore) {
		// The request uses the current page, pageSize and rankType fields, so callers set page
		// before calling.
		RankingLoadCallback callback = new RankingLoadCallback(this, loadingMore);
		VideoApi.getRanking(page, pageSize, rankType, callback);
	}

	/**显示错误信息*/
	final void showError() {
		// The error text and icon depend on whether the device is online when the error is shown.
		errorView.setVisibility(View.VISIBLE);
		if (NetworkUtils2.isNetworkConnected(context)) {
			errorText.setText(R.string.error_normal);
			errorImage.setImageResource(R.drawable.handpick_error_icon);
		} else {
			errorText.setText(R.string.error_network);
			errorImage.setImageResource(R.drawable.network_error_icon);
		}
	}

	@Override
	protected int setFragmentView() {
		return R.layout.fragment_hot_ranking;
	}

	@Override
	protected void initData() {
		// Category 1 is the default. The adapter wraps rankItems directly, so changes to that list
		// appear once the adapter is notified.
		rankType = 1;
		adapter = new RankAdapter(context, rankItems);
		listView.setAdapter(adapter);

		// 显示加载中
		loadingView.setVisibility(View.VISIBLE);
		loadRanking(false);
	}

	@Override
	protected void initListener() {
		rankGroup.setOnCheckedChangeListener(this);
		listView.setOnItemClickListener(this);
		listView.setOnScrollListener(this);
		retryButton.setOnClickListener(this);
	}

	@Override
	protected void initView(View view) {
		headerView = inflater.inflate(R.layout.layout_rank_header, null);
		rankGroup = (RadioGroup) headerView.findViewById(R.id.rank_segment_ui);
		listView = (ListView) view.findViewById(R.id.not_title_pop_list);
		loadingView = view.findViewById(R.id.content_load_tip);
		errorView = view.findViewById(R.id.content_error_tip);
		loadMoreView = (LinearLayout) view.findViewById(R.id.list_load_to_more);
		retryButton = (Button) errorView.findViewById(R.id.bn_retry_load);
		errorText = (TextView) errorView.findViewById(R.id.txt_error_info);
		errorImage = (ImageView) errorView.findViewById(R.id.img_error_icon);
		// The category header becomes list position 0, so item positions are shifted by one.
		listView.addHeaderView(headerView);
	}

	@Override
	public void onClick(View v) {
		// Retry does nothing while offline; when online it hides the error, shows loading and
		// reloads the current page.
		super.onClick(v);
		switch (v.getId()) {
		//重试
		case R.id.bn_retry_load:
			if (NetworkUtils2.isNetworkConnected(context)) {
				errorView.setVisibility(View.GONE);
				loadingView.setVisibility(View.VISIBLE);
				loadRanking(false);
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Taps on the header are ignored. Items are read at position - 1, so position 1 opens
		// rankItems[0]; a non-empty name opens the search page for the current rankType.
		if (position < listView.getHeaderViewsCount()) {
			return;
		}
		VideoShowBean show = rankItems.get(position - 1);
		if (show != null && !TextUtils.isEmpty(show.name)) {
			ActivitySkipUtil.startSearchResultPage((Activity) context, show.name, rankType);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// While offline, every scroll-state change shows the cached no-network toast instead of
		// loading.
		if (!NetworkUtils2.isNetworkConnected(getActivity())) {
			ToastUtils.showShortResCached(R.string.hint_toast_network_none);
		} else {
			// 到最底部，需要加载更多
			if (page != maxPage && view.getLastVisiblePosition() == view.getCount() - 1 && !loading && loadMoreView.getVisibility() != View.VISIBLE) {
				if (NetworkUtils2.isNetworkConnected(context)) {
					// The visible load-more view and the loading flag block repeat triggers while
					// a page loads. page is raised before the request; for example, going from
					// page 2 to 3 reaches maxPage and stops further loads.
					loadMoreView.setVisibility(View.VISIBLE);
					page++;
					loading = true;
					loadRanking(true);
				}
			}
		}
	}
}
